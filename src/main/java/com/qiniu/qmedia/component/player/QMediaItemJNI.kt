/*
 * Wraps one native media item behind a Long handle. The constructor loads the native library and
 * creates the handle. The control and logging methods forward to native calls with that handle,
 * and unInit releases it and resets it to 0. Every forwarding method returns false while the
 * handle is 0, so calls before init or after unInit do nothing. State changes and notifications
 * enter through the two private callbacks, which post messages to a main-looper Handler that
 * records the state and passes each event to the registered listeners on the main thread.
 */
package com.qiniu.qmedia.component.player

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

class QMediaItemJNI : QIMediaItemStateChangeListenerCollection,
    QIMediaItemControlHandler, QIMediaItemUsedHandler, QIMediaItemLogHandler {

    companion object {
        /**
         * Index into the current thread's stack trace whose frame supplies the file name and line
         * number for log prefixes.
         */
        private const val LOG_STACK_TRACE_INDEX = 2

    }

    /**
     * Message what codes that let the handler tell a state change from a notification, so the two
     * values must stay distinct.
     */
    enum class MessageIdentify constructor(val value: Int) {
        PLAY_MEDIA_STATE_CHANGE(1),
        PLAY_MEDIA_NOTIFIY(2),
    }

    internal val mModel: QMediaModel
    private val mStartPos: Long
    /**
     * Handle to the native media item; 0 means not created or already released, and every
     * native-forwarding method checks it first.
     */
    internal var mNativePlayMediaPointer: Long = 0

    /**
     * Written only by the handler on the main thread, so it lags the native state until the posted
     * message runs.
     */
    private var mCurrentState: QMediaItemState = QMediaItemState.NONE
    private val mMediaItemStateChangeListeners: MutableList<QIMediaItemStateChangeListener> =
        ArrayList()
    private val mMediaItemNotifiyListeners: MutableList<QIMediaItemNotifyListener> =
        ArrayList()

    private var mLogLevel: QLogLevel

    /**
     * Runs on the main looper, so listener callbacks and mCurrentState updates happen on the main
     * thread whichever thread posted. The lists are iterated directly, so a listener that adds or
     * removes listeners inside its callback would trigger a ConcurrentModificationException.
     */
    @SuppressLint("HandlerLeak")
    private val mPlayerHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MessageIdentify.PLAY_MEDIA_STATE_CHANGE.value) {
                val newState = msg.obj as QMediaItemState
                mCurrentState = newState
                for (s in mMediaItemStateChangeListeners) {
                    s.onStateChanged(mCurrentState)
                }
            } else if (msg.what == MessageIdentify.PLAY_MEDIA_NOTIFIY.value) {
                val notifyId = msg.obj as QMediaItemNotify
                val data = msg.data
                for (notify in mMediaItemNotifiyListeners) {
                    notify.onNotify(notifyId, data)
                }
            }
        }
    }

    internal constructor(
        mediaModel: QMediaModel,
        startPos: Long,
        logLevel: QLogLevel,
        localStorageDir: String,
        soPath: String?
    ) {
        mModel = mediaModel
        mStartPos = startPos
        mLogLevel = logLevel
        // The library has to be loaded before nativeInit, because an external function cannot be
        // resolved until its library is loaded.
        QPlayerSoLoader.load(soPath)


        // Passes the device model, manufacturer, OS release and API level from Build, plus the log
        // level and storage directory; the returned handle is stored and checked by every later
        // call.
        mNativePlayMediaPointer = nativeInit(
            "",
            Build.MODEL,
            Build.MANUFACTURER,
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            "",
            "",
            "",
            logLevel.value,
            localStorageDir
        )
    }

    override fun start(): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        // The model and start position fixed at construction are handed over again on every start.
        return nativeStart(mNativePlayMediaPointer, mModel, mStartPos)
    }

    override fun pause(): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        return nativePause(mNativePlayMediaPointer)
    }

    override fun resume(): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        return nativeResume(mNativePlayMediaPointer)
    }

    override fun stop(): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        return nativeStop(mNativePlayMediaPointer)
    }

    override fun used(): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        return nativeUsed(mNativePlayMediaPointer)
    }

    override fun setLogLevel(level: QLogLevel): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        // The field is updated before the native call, so it holds the new level even when the
        // native side returns false.
        mLogLevel = level
        return nativeSetLogLevel(mNativePlayMediaPointer, level.value)
    }

    override fun log(level: QLogLevel, log: String): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        // For thread 12 the prefix reads like 'T12 Player.kt L40 ', so the message 'buffering' is
        // sent as 'T12 Player.kt L40 buffering'.
        val logPrefix = Thread.currentThread().stackTrace[LOG_STACK_TRACE_INDEX]?.let {
            'T' + Thread.currentThread().id.toString() + ' ' + it.fileName + " L" + it.lineNumber + ' '
        } ?: ""
        return nativeLog(mNativePlayMediaPointer, level.value, logPrefix + log)
    }

    fun unInit(): Boolean {
        if (mNativePlayMediaPointer == 0L) {
            return false
        }
        nativeUnInit(mNativePlayMediaPointer)
        // Resetting the handle makes a second unInit return false and stops every other method
        // from passing the released handle to native code.
        mNativePlayMediaPointer = 0L
        return true
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per change, and remove drops
     * one entry at a time.
     */
    override fun addMediaItemStateChangeListener(listener: QIMediaItemStateChangeListener) {
        mMediaItemStateChangeListeners.add(listener)
    }

    override fun removePlayMediaStateChangeListener(listener: QIMediaItemStateChangeListener) {
        mMediaItemStateChangeListeners.remove(listener)
    }

    override fun removeAllPlayMediaStateChangeListener() {
        mMediaItemStateChangeListeners.clear()
    }

    internal fun addPlayerNotifyListener(listener: QIMediaItemNotifyListener) {
        mMediaItemNotifiyListeners.add(listener)
    }

    internal fun removePlayerNotifyListener(listener: QIMediaItemNotifyListener) {
        mMediaItemNotifiyListeners.remove(listener)
    }

    internal fun removeAllPlayerNotifyListener() {
        mMediaItemNotifiyListeners.clear()
    }

    private external fun nativeInit(
        deviceId: String, deviceModel: String, deviceManufacturer: String, osVersion: String,
        apiLevel: Int, appId: String, appVersion: String, authorId: String, logLevel: Int,
        localStorageDir: String
    ): Long

    private external fun nativeUnInit(nativeMediaItemPointer: Long): Boolean

    private external fun nativeStart(
        nativeMediaItemPointer: Long, mediaModel: QMediaModel, startPos: Long
    ): Boolean

    private external fun nativeStop(nativeMediaItemPointer: Long): Boolean

    private external fun nativePause(nativeMediaItemPointer: Long): Boolean

    private external fun nativeResume(nativeMediaItemPointer: Long): Boolean

    private external fun nativeUsed(nativeMediaItemPointer: Long): Boolean

    private external fun nativeSetLogLevel(nativeMediaItemPointer: Long, level: Int): Boolean

    private external fun nativeLog(nativeMediaItemPointer: Long, level: Int, log: String?): Boolean

    /**
     * Has no Kotlin caller in this class; whatever thread invokes it, the code is converted and
     * queued to the main-thread handler, and an unknown code arrives as NONE.
     */
    private fun onStateChangedFromNative(newState: Int) {
        val message = mPlayerHandler.obtainMessage(MessageIdentify.PLAY_MEDIA_STATE_CHANGE.value)
        message.obj = QMediaItemState.valueOf(newState)
        mPlayerHandler.sendMessage(message)
    }

    /**
     * Same hand-off as the state callback; the Bundle rides as message data and may be null, in
     * which case Message.getData gives listeners an empty Bundle.
     */
    private fun onNotifyFromNative(notifyId: Int, data: Bundle?) {
        val message = mPlayerHandler.obtainMessage(MessageIdentify.PLAY_MEDIA_NOTIFIY.value)
        message.obj = QMediaItemNotify.valueOf(notifyId)
        message.data = data
        mPlayerHandler.sendMessage(message)
    }
}
