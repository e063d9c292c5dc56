/*
 * Controls one native media item by forwarding commands and listener registration to
 * QMediaItemJNI. At construction it registers its own state listener, which mirrors the latest
 * state and reacts to terminal states.
 */
package com.qiniu.qmedia.component.player

class QMediaItemControlHandler(private val mMediaItemJNI: QMediaItemJNI) : QIMediaItemStateChangeListenerCollection,
    QIMediaItemControlHandler,QIMediaItemUsedHandler {

    /**
     * Starts at NONE; only the internal listener updates it, and outside code can only read it.
     */
    var currentState: QMediaItemState = QMediaItemState.NONE
        private set

    init {
        addMediaItemStateChangeListener(object : QIMediaItemStateChangeListener {
            override fun onStateChanged(state: QMediaItemState) {
                currentState = state
                // STOPED tears down the native item through unInit, while USED and DISCARD both
                // call stop on it.
                if (currentState == QMediaItemState.STOPED) {
                    mMediaItemJNI.unInit()
                } else if(currentState == QMediaItemState.USED) {
                    mMediaItemJNI.stop()
                }else if(currentState == QMediaItemState.DISCARD) {
                    mMediaItemJNI.stop()
                }
            }
        })
    }

    override fun addMediaItemStateChangeListener(listener: QIMediaItemStateChangeListener) {
        mMediaItemJNI.addMediaItemStateChangeListener(listener)
    }

    /**
     * The listener added in init lives in the same native collection, so clearing all listeners
     * can halt currentState updates.
     */
    override fun removeAllPlayMediaStateChangeListener() {
        mMediaItemJNI.removeAllPlayMediaStateChangeListener()
    }

    override fun removePlayMediaStateChangeListener(listener: QIMediaItemStateChangeListener) {
        mMediaItemJNI.removePlayMediaStateChangeListener(listener)
    }

    override fun pause(): Boolean {
        return mMediaItemJNI.pause()
    }

    override fun resume(): Boolean {
        return mMediaItemJNI.resume()
    }

    override fun start(): Boolean {
        return mMediaItemJNI.start()
    }

    override fun stop(): Boolean {
        return mMediaItemJNI.stop()
    }

    override fun used(): Boolean {
        return mMediaItemJNI.used()
    }
}
