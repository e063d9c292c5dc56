/*
 * Bridges a native media player to Kotlin. The handle returned by nativeInit is kept in
 * mNativePlayerPointer, and most control, render and setting calls forward it to a matching
 * external function, returning false while it is 0. State changes and notifications from the
 * native side are wrapped as Messages and handled on the main looper. There the current state is
 * recorded, listeners are told, and the screen render thread is started once INIT arrives. The
 * last media model handed to play is kept so decode errors can trigger a soft-decode replay and
 * quality switches can be mirrored into it. Calls follow the order init, then playback and
 * settings, then release and unInit; after unInit the guarded calls return false until init runs
 * again.
 */
package com.qiniu.qmedia.component.player

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.util.Log
import android.view.Surface

import androidx.annotation.RequiresApi

/**
 * mLogLevel is a var because setLogLevel replaces it. mLocalStorageDir and mAuthorId are only
 * handed to nativeInit, and soPath only to the library loader in the init block.
 */
class QPlayerJNI(
    private var mLogLevel: QLogLevel,
    private val mLocalStorageDir: String,
    private val mAuthorId: String,
    soPath: String?
) : QIPlayerStateChangeListenerCollection, QIPlayerControlHandler, QIPlayerRenderHandler {

    companion object {
        const val TAG = "QPlayerJNI"
        /**
         * Index into the current thread's stack trace that log uses to pick the frame whose file
         * name and line number prefix each message.
         */
        private const val LOG_STACK_TRACE_INDEX = 2
    }

    /**
     * The values are used as Message.what codes, so the two posting methods and handleMessage must
     * agree on them.
     */
    enum class MessageIdentify(val value: Int) {
        PLAYER_STATE_CHANGE(1),
        PLAYER_NOTIFIY(2)
    }

    init {
        // Kotlin runs initializers in textual order, so the native library is loaded before
        // mQScreenRenderThread below is built and before any external function can be called.
        QPlayerSoLoader.load(soPath)
    }

    /**
     * Zero means no native player exists: before init, when nativeInit fails, and after unInit.
     * Every guarded method checks it first.
     */
    private var mNativePlayerPointer: Long = 0
    private var mPlayerStateChangeListeners: MutableList<QIPlayerStateChangeListener> = ArrayList()
    /**
     * Must be assigned before the first state-change message is handled, because handleMessage
     * calls it without a check. Reading a lateinit property early throws
     * UninitializedPropertyAccessException. It is told of each state before the public listeners.
     */
    internal lateinit var mInnerPlayerStateChangeListener: QIPlayerStateChangeListener
    private var mPlayerNotifiyListeners: MutableList<QIPlayerNotifyListener> = ArrayList()
    /**
     * Written only inside handleMessage, so it changes on the main thread.
     */
    private var mCurrentPlayerState: QPlayerState = QPlayerState.NONE
    /**
     * Set by playMediaModel and playMediaItem and rebuilt by updateCurrentQuality. It is read by
     * replay and by the receive-frame error branch to check isLive.
     */
    private var mCurrentMediaModel: QMediaModel? = null
    private var mWakeLock : PowerManager.WakeLock? = null

    /**
     * Receives this instance. It is started when the INIT state is handled and stopped in release.
     */
    private val mQScreenRenderThread: QScreenRenderThread = QScreenRenderThread(this)

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private var mNetworkStateMonitor : QNetworkStateMonitor? = null
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private val mNetworkStateChangeListener: QINetworkStateChangeListener = object : QINetworkStateChangeListener{

        override fun onNetworkStateChanged(state: QINetworkStateChangeListener.QNetworkState) {
            // The handle is read when the callback fires, not when the monitor was started.
            nativeSyncNetworkType(mNativePlayerPointer, state.value)
            Log.d(TAG, "onNetworkStateChanged:" + state)
        }
    }

    // Dispatches native state changes and notifications on the main thread
    private val mPlayerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MessageIdentify.PLAYER_STATE_CHANGE.value -> {
                    // The Int from the native side was already turned into a QPlayerState by
                    // onStateChangedFromNative, so the cast matches what was posted.
                    val state = msg.obj as QPlayerState
                    mCurrentPlayerState = state
                    mInnerPlayerStateChangeListener.onStateChanged(mCurrentPlayerState)
                    mPlayerStateChangeListeners.forEach {
                        it.onStateChanged(mCurrentPlayerState)
                    }

                    // Rendering starts only after every listener has seen INIT.
                    if(state == QPlayerState.INIT){
                        mQScreenRenderThread.startRender()
                    }
                }
                MessageIdentify.PLAYER_NOTIFIY.value -> {
                    val notifyId = msg.obj as QPlayerNotify
                    val bundle = msg.data
                    // An open-codec failure is never passed on under its internal id. The player
                    // replays the current model with forced software decoding and reports
                    // NOTIFY_DECODE_VIDEO_ERROR, where DECODE_IS_RETRY holds replay's result. The
                    // bundle from the native side is dropped here.
                    if (notifyId == QPlayerNotify.NOTIFY_INTERNAL_DECODE_OPEN_CODEC_ERROR) {
                        val bundle = Bundle()
                        bundle.putBoolean(QPlayerNotifyParamKeys.DECODE_IS_RETRY.value, replay(true))
                        notifyListener(QPlayerNotify.NOTIFY_DECODE_VIDEO_ERROR, bundle)
                    } else if (notifyId == QPlayerNotify.NOTIFY_INTERNAL_UNABLE_HANDLE_RECEIVE_FRAME_ERROR) {
                        val bundle = Bundle()
                        // Only live media is replayed for this error. With no model, or isLive
                        // false, the safe call does not give true, so listeners get
                        // DECODE_IS_RETRY = false and no replay happens.
                        if (mCurrentMediaModel?.isLive == true) {
                            bundle.putBoolean(QPlayerNotifyParamKeys.DECODE_IS_RETRY.value, replay(true))
                        } else {
                            bundle.putBoolean(
                                QPlayerNotifyParamKeys.DECODE_IS_RETRY.value,
                                false
                            )
                        }
                        notifyListener(QPlayerNotify.NOTIFY_DECODE_VIDEO_ERROR, bundle)
                    } else {
                        // All other notification ids reach the listeners unchanged, with the
                        // bundle that arrived in the Message.
                        mPlayerNotifiyListeners.forEach {
                            it.onNotify(notifyId, bundle)
                        }
                    }

                }
            }
        }
    }

    /**
     * Sends a substituted notification built by the decode-error branches.
     */
    private fun notifyListener(notifyId: QPlayerNotify, bundle: Bundle) {
        mPlayerNotifiyListeners.forEach {
            it.onNotify(notifyId, bundle)
        }
    }

    override fun addPlayerStateChangeListener(listener: QIPlayerStateChangeListener) {
        mPlayerStateChangeListeners.add(listener)
    }

    override fun removePlayerStateChangeListener(listener: QIPlayerStateChangeListener) {
        mPlayerStateChangeListeners.remove(listener)
    }

    override fun removeAllPlayerStateChangeListener() {
        mPlayerStateChangeListeners.clear()
    }

    /**
     * These are internal, unlike the state-listener methods that implement the public collection
     * interface.
     */
    internal fun addPlayerNotifyListener(listener: QIPlayerNotifyListener) {
        mPlayerNotifiyListeners.add(listener)
    }

    internal fun removePlayerNotifyListener(listener: QIPlayerNotifyListener) {
        mPlayerNotifiyListeners.remove(listener)
    }

    internal fun removeAllPlayerNotifyListener() {
        mPlayerNotifiyListeners.clear()
    }

    /**
     * Mirrors a finished quality switch into mCurrentMediaModel, so a later replay uses the new
     * stream. For elements of the same userType and urlType, the one at oldQuality is copied with
     * the fifth constructor argument false and the one at newQuality with it true. All others are
     * kept as they are. Example: 720 (true) and 1080 (false), switching 720 to 1080, gives 720
     * (false) and 1080 (true).
     */
    internal fun updateCurrentQuality(userType: String, urlType: QURLType, oldQuality: Int, newQuality: Int){
        mCurrentMediaModel?.let {
            var findOldQuality = false
            var findNewQuality = false

            val newStreamElements = ArrayList<QStreamElement>()
            // Each element matches at most one branch. If oldQuality equals newQuality only the
            // first branch fires, findNewQuality stays false and the model is left unchanged.
            it.streamElements.forEach { curStreamElement ->
                if(curStreamElement.userType == userType
                    && curStreamElement.urlType == urlType.value
                    && curStreamElement.quality == oldQuality){
                    newStreamElements.add(QStreamElement(
                        curStreamElement.userType,
                        curStreamElement.urlType,
                        curStreamElement.quality,
                        curStreamElement.url,
                        false,
                        curStreamElement.backupUrl,
                        curStreamElement.referer,
                        curStreamElement.videoRenderType,
                        curStreamElement.hlsDRMKey,
                        curStreamElement.mp4DrmKey
                    ))
                    findOldQuality = true
                } else if(curStreamElement.userType == userType
                    && curStreamElement.urlType == urlType.value
                    && curStreamElement.quality == newQuality){
                    newStreamElements.add(QStreamElement(
                        curStreamElement.userType,
                        curStreamElement.urlType,
                        curStreamElement.quality,
                        curStreamElement.url,
                        true,
                        curStreamElement.backupUrl,
                        curStreamElement.referer,
                        curStreamElement.videoRenderType,
                        curStreamElement.hlsDRMKey,
                        curStreamElement.mp4DrmKey
                    ))
                    findNewQuality = true
                } else {
                    newStreamElements.add(curStreamElement)
                }
            }

            // The model is replaced only when both qualities were found; otherwise the rebuilt
            // list is discarded. Non-short-circuit `and` is harmless here because both operands
            // are plain booleans.
            if(findOldQuality and findNewQuality){
                mCurrentMediaModel = QMediaModel(
                    newStreamElements.toTypedArray(),
                    it.isLive,
                    it.subtitleElements,
                    it.isReconstructTimeLine
                )
            }
        }
    }

    /**
     * Whatever thread calls this, the state is handled later on the main looper. obtainMessage
     * takes a Message from the shared pool.
     */
    private fun onStateChangedFromNative(state: Int) {
        val msg = mPlayerHandler.obtainMessage(MessageIdentify.PLAYER_STATE_CHANGE.value)
        msg.obj = QPlayerState.valueOf(state)
        mPlayerHandler.sendMessage(msg)
    }
    /**
     * The Bundle travels as the Message data and is passed to listeners unless a decode-error
     * branch replaces it.
     */
    private fun onNotifyFromNative(notifyId: Int, data: Bundle) {
        val msg = mPlayerHandler.obtainMessage(MessageIdentify.PLAYER_NOTIFIY.value)
        msg.obj = QPlayerNotify.valueOf(notifyId)
        msg.data = data
        mPlayerHandler.sendMessage(msg)
    }

    /**
     * Returns false without re-initialising if a native player already exists. Calling init again
     * after unInit works because unInit resets the handle to 0.
     */
    override fun init(context: Context): Boolean {
        if (mNativePlayerPointer != 0L) {
            return false
        }

        val iDeviceIDHelper = QDeviceIDHelper(context)
        val sdkVersionCode = Build.VERSION.SDK_INT
        val sdkVersion = Build.VERSION.RELEASE
        val deviceModel = Build.MODEL
        val deviceManufacturer = Build.MANUFACTURER

        // A returned value of 0 means the native side failed, and the instance stays
        // uninitialised.
        mNativePlayerPointer = nativeInit(
            iDeviceIDHelper.getDeviceID(),
            deviceModel,
            deviceManufacturer,
            sdkVersion,
            sdkVersionCode,
            "1.4.0",
            getPackageName(context),
            "",
            mAuthorId,
            mLogLevel.value,
            mLocalStorageDir
        )

        // The network monitor is only created for a native player, and on API 21+, matching the
        // @RequiresApi on its fields.
        if(mNativePlayerPointer != 0L && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mNetworkStateMonitor = QNetworkStateMonitor(context)
            mNetworkStateMonitor?.start(mNetworkStateChangeListener)
        }

        // The result reports whether the native player now exists, whatever happened with the
        // network monitor.
        return mNativePlayerPointer != 0L
    }

    override fun setVideoDataCallbackEnable(enable: Boolean): Boolean {
        // Same guard as in every native-backed setter below: without a native player nothing is
        // forwarded and false is returned.
        if (mNativePlayerPointer == 0L) {
            return false
        }

        return nativeSetVideoDataCallbackEnable(mNativePlayerPointer, enable)
    }

    override fun setAudioDataCallbackEnable(enable: Boolean): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }

        return nativeSetAudioDataCallbackEnable(mNativePlayerPointer, enable)
    }

    override fun setVideoDataCallbackType(type: QVideoDataCallbackType): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }

        return nativeSetVideoDataCallbackType(mNativePlayerPointer, type.type)
    }

    override fun pauseRender(): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativePauseRender(mNativePlayerPointer)
    }

    override fun seek(position: Long): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSeek(mNativePlayerPointer, position)
    }

    override fun switchQuality(userType: String, urlType: QURLType, quality: Int, immediately: Boolean): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }
        return nativeSwitchQuality(mNativePlayerPointer, userType, urlType.value, quality, immediately)
    }

    override fun resumeRender(): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeResumeRender(mNativePlayerPointer)
    }

    override fun stop(): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }
        return nativeStop(mNativePlayerPointer)
    }

    /**
     * Releases the native player first, then stops the render thread started on INIT. The handle
     * stays set, so unInit must still be called to free it.
     */
    override fun release(): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }
        val ret = nativeRelease(mNativePlayerPointer)
        mQScreenRenderThread.stopRender()
        return ret
    }

    /**
     * Clears the handle right after nativeUninit, so later guarded calls return false. It also
     * stops and drops the network monitor on API 21 and above. The render thread is not touched
     * here.
     */
    fun unInit(): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }
        nativeUninit(mNativePlayerPointer)
        mNativePlayerPointer = 0L

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNetworkStateMonitor?.stop()
            mNetworkStateMonitor = null
        }

        Log.i(TAG, "android platform unInit")
        return true
    }

    /**
     * The media item's model is recorded before playback, so replay and quality tracking work for
     * items just as for playMediaModel.
     */
    override fun playMediaItem(mediaItem: QMediaItemContext): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }
        mCurrentMediaModel = mediaItem.mQPlayMediaJNI.mModel
        return nativePlayMediaItem(
            mNativePlayerPointer,
            mediaItem.mQPlayMediaJNI.mNativePlayMediaPointer
        )
    }

    /**
     * Needs both a native player and a model from an earlier play call; otherwise it returns
     * false. That false is what listeners then see as DECODE_IS_RETRY.
     */
    private fun replay(forceSoftDecode: Boolean): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }

        if(mCurrentMediaModel == null){
            return false
        }

        return nativeReplay(
            mNativePlayerPointer,
            mCurrentMediaModel!!,
            forceSoftDecode
        )
    }

    /**
     * The model is stored even if nativePlay then returns false.
     */
    override fun playMediaModel(mediaModel: QMediaModel, startPos: Long): Boolean {
        if (mNativePlayerPointer == 0L) {
            return false
        }

        mCurrentMediaModel = mediaModel
        return nativePlay(mNativePlayerPointer, mediaModel, startPos)
    }

    override fun setSpeed(speed: Float): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetSpeed(mNativePlayerPointer, speed)
    }

    /**
     * A null Surface is forwarded to the native side as is.
     */
    override fun setSurface(surface: Surface?): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetSurfaceHolder(mNativePlayerPointer, surface)
    }

    override fun synchSurfaceSize(width: Int, height: Int): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSynchSurfaceSize(mNativePlayerPointer, width, height)
    }

    override fun setRenderRatio(ratio: QPlayerSetting.QPlayerRenderRatio): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetRenderRatio(mNativePlayerPointer, ratio.value)
    }

    override fun setBlindType(type: QPlayerSetting.QPlayerBlind): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetBlindType(mNativePlayerPointer, type.value)
    }

    override fun setPanoramaViewRotate(rotateX: Float, rotateY: Float): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetPanoramaViewRotate(mNativePlayerPointer, rotateX, rotateY)
    }

    override fun setPanoramaViewScale(scale: Float): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetPanoramaViewScale(mNativePlayerPointer, scale)
    }

    override fun setSubtitleEnable(enable: Boolean): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetSubtitleEnable(mNativePlayerPointer, enable)
    }

    override fun setSubtitle(subtitleName: String): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetSubtitle(mNativePlayerPointer, subtitleName)
    }

    override fun setDecodeType(type: QPlayerSetting.QPlayerDecoder): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetDecoderType(mNativePlayerPointer, type.value)
    }

    override fun setStartAction(action: QPlayerSetting.QPlayerStart): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetStartAction(mNativePlayerPointer, action.value)
    }

    override fun setSeekMode(mode: QPlayerSetting.QPlayerSeek): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetSeekMode(mNativePlayerPointer, mode.value)
    }

    override fun forceAuthenticationFromNetwork(): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeForceAuthenticationFromNetwork(mNativePlayerPointer)
    }

    override fun setSEIEnable(enable: Boolean): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetSEIEnable(mNativePlayerPointer, enable)
    }

    override fun setMute(is_mute: Boolean): Boolean {
        if(mNativePlayerPointer == 0L){
            return false
        }
        return nativeSetMute(mNativePlayerPointer, is_mute)
    }

    override fun shootVideo(): Boolean {
        if(mNativePlayerPointer == 0L) return false

        return nativeShootVideo(mNativePlayerPointer, true)
    }

    /**
     * The new level is stored only when a native player exists, so a call made before init keeps
     * the constructor's level.
     */
    override fun setLogLevel(level: QLogLevel): Boolean {
        if(mNativePlayerPointer == 0L) return false

        mLogLevel = level
        return nativeSetLogLevel(mNativePlayerPointer, level.value)
    }

    fun log(level: QLogLevel, log: String): Boolean {
        if(mNativePlayerPointer == 0L) return false

        val curTrace = Thread.currentThread().stackTrace[LOG_STACK_TRACE_INDEX]
        val traceString = curTrace?.let {
            "T" + Thread.currentThread().id + " " + it.fileName + " L" + it.lineNumber + " "
        } ?: ""
        return nativeLog(mNativePlayerPointer, level.value, traceString + log)
    }

    fun renderOneFrame(frameTimeNanos: Long): Boolean {
        if(mNativePlayerPointer == 0L) return false
        return nativeRenderOneFrame(mNativePlayerPointer, frameTimeNanos)
    }

    /**
     * Sent to nativeInit as its appId argument.
     */
    private fun getPackageName(context: Context): String {
        return context.applicationInfo.packageName
    }

    /**
     * Each external function binds by name and signature to a function in the loaded native
     * library. Renaming one or changing its parameter types makes the call fail with
     * UnsatisfiedLinkError.
     */
    private external fun nativeInit(
        deviceId: String,
        deviceModel: String,
        deviceManufacturer: String,
        osVersion: String,
        apiLevel: Int,
        qplayer2Version: String,
        appId: String,
        appVersion: String,
        authorId: String,
        logLevel: Int,
        localStorageDir: String
    ): Long

    private external fun nativeUninit(nativePlayerPointer: Long): Boolean
    /**
     * Takes Any?, so setSurface can pass a Surface or null.
     */
    private external fun nativeSetSurfaceHolder(nativePlayerPointer: Long, surfaceHolder: Any?): Boolean
    private external fun nativeSetRenderRatio(nativePlayerPointer: Long, ratio: Int): Boolean
    private external fun nativeSetBlindType(nativePlayerPointer: Long, type: Int): Boolean
    private external fun nativeSetPanoramaViewRotate(nativePlayerPointer: Long, rotateX: Float, rotateY: Float): Boolean
    private external fun nativeSetPanoramaViewScale(nativePlayerPointer: Long, scale: Float): Boolean
    private external fun nativeSynchSurfaceSize(nativePlayerPointer: Long, width: Int, height: Int): Boolean
    private external fun nativeRelease(nativePlayerPointer: Long): Boolean
    private external fun nativeStop(nativePlayerPointer: Long): Boolean
    private external fun nativePause(nativePlayerPointer: Long): Boolean
    private external fun nativeResume(nativePlayerPointer: Long): Boolean
    private external fun nativePauseRender(nativePlayerPointer: Long): Boolean
    private external fun nativeResumeRender(nativePlayerPointer: Long): Boolean
    private external fun nativeSeek(nativePlayerPointer: Long, position: Long): Boolean
    private external fun nativeSwitchQuality(nativePlayerPointer: Long, userType: String, urlType: Int, quality: Int, immediately: Boolean): Boolean
    private external fun nativeSetSpeed(nativePlayerPointer: Long, speed: Float): Boolean
    private external fun nativeSetDecoderType(nativePlayerPointer: Long, type: Int): Boolean
    private external fun nativeSetSeekMode(nativePlayerPointer: Long, mode: Int): Boolean
    private external fun nativeSetStartAction(nativePlayerPointer: Long, mode: Int): Boolean
    private external fun nativeRenderOneFrame(nativePlayerPointer: Long, frameTimeNanos: Long): Boolean
    private external fun nativeForceAuthenticationFromNetwork(nativePlayerPointer: Long): Boolean
    private external fun nativeSetSEIEnable(nativePlayerPointer: Long, enable: Boolean): Boolean
    private external fun nativeShootVideo(nativePlayerPointer: Long, source: Boolean): Boolean
    private external fun nativeSetVolume(nativePlayerPointer: Long, volume: Int): Boolean
    private external fun nativeSetMute(nativePlayerPointer: Long, mute: Boolean): Boolean
    private external fun nativePlay(nativePlayerPointer: Long, mediaModel: QMediaModel, start_pos: Long): Boolean
    private external fun nativeReplay(nativePlayerPointer: Long, mediaModel: QMediaModel, force_soft_decode: Boolean): Boolean
    private external fun nativePlayMediaItem(nativePlayerPointer: Long, nativeMediaItemPointer: Long): Boolean
    private external fun nativeSetLogLevel(nativePlayerPointer: Long, level: Int): Boolean
    private external fun nativeLog(nativePlayerPointer: Long, level: Int, log: String?): Boolean
    private external fun nativeSetSubtitleEnable(nativePlayerPointer: Long, enable: Boolean): Boolean
    private external fun nativeSetSubtitle(nativePlayerPointer: Long, subtitleName: String): Boolean
    private external fun nativeSetVideoDataCallbackEnable(nativePlayerPointer: Long, enable: Boolean): Boolean
    private external fun nativeSetAudioDataCallbackEnable(nativePlayerPointer: Long, enable: Boolean): Boolean
    private external fun nativeSetVideoDataCallbackType(nativePlayerPointer: Long, type: Int): Boolean
    /**
     * Called from the network listener with the numeric value of each new network state.
     */
    private external fun nativeSyncNetworkType(nativePlayerPointer: Long, type: Int): Boolean


}
