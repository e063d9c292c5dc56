/*
 * Forwards render settings to QPlayerJNI and returns its Boolean results unchanged. These settings
 * cover blind type, panorama rotation and scale, render ratio, and the surface and its size. It
 * also passes first-frame notifications on to registered render listeners. The constructor
 * subscribes to QPlayerJNI notifications once. Only NOTIFY_SCREEN_RENDER_FIRST_FRAME is acted on,
 * and its elapsed time is read from the bundle and handed to each listener in the list.
 */
package com.qiniu.qmedia.component.player

import android.os.Bundle
import android.view.Surface

class QPlayerRenderHandler(private val mQPlayerJNI: QPlayerJNI) : QIPlayerRenderHandler {
    /**
     * A plain list keeps duplicates, so a listener added twice is called twice; remove drops only
     * its first occurrence.
     */
    private val mQPlayerRenderListeners: MutableList<QIPlayerRenderListener> =
        mutableListOf()

    init {
        this.mQPlayerJNI.addPlayerNotifyListener(object : QIPlayerNotifyListener {
            override fun onNotify(id: QPlayerNotify, data: Bundle?) {
                when (id) {
                    QPlayerNotify.NOTIFY_SCREEN_RENDER_FIRST_FRAME -> {
                        // Bundle.getLong returns 0 when the key is absent.
                        val elapsedTime: Long =
                            data!!.getLong(QPlayerNotifyParamKeys.SCREEN_RENDER_FIRST_FRAME_ELAPSED_TIME.value)
                        for (listener in mQPlayerRenderListeners) {
                            listener.onFirstFrameRendered(elapsedTime)
                        }
                    }
                    else -> {
                    }
                }
            }

        })
    }

    override fun setBlindType(type: QPlayerSetting.QPlayerBlind): Boolean {
        return this.mQPlayerJNI.setBlindType(type)
    }

    override fun setPanoramaViewRotate(rotateX: Float, rotateY: Float): Boolean {
        return this.mQPlayerJNI.setPanoramaViewRotate(rotateX, rotateY)
    }

    override fun setPanoramaViewScale(scale: Float): Boolean {
        return this.mQPlayerJNI.setPanoramaViewScale(scale)
    }

    override fun setRenderRatio(ratio: QPlayerSetting.QPlayerRenderRatio): Boolean {
        return this.mQPlayerJNI.setRenderRatio(ratio)
    }

    override fun setSurface(surface: Surface?): Boolean {
        return this.mQPlayerJNI.setSurface(surface)
    }

    override fun synchSurfaceSize(width: Int, height: Int): Boolean {
        return this.mQPlayerJNI.synchSurfaceSize(width, height)
    }

    fun addPlayerRenderListener(listener: QIPlayerRenderListener) {
        mQPlayerRenderListeners.add(listener)
    }

    fun removePlayerRenderListener(listener: QIPlayerRenderListener) {
        mQPlayerRenderListeners.remove(listener)
    }

    /**
     * Clears only the listener list; the QPlayerJNI subscription made in init stays registered.
     */
    fun removeAllPlayerRenderListener() {
        mQPlayerRenderListeners.clear()
    }
}
