package com.qiniu.qmedia.component.player

import android.graphics.SurfaceTexture

class QScreenRenderOnFrameAvailableListener(
    private val mNativeScreenRnederPointer: Long
) : SurfaceTexture.OnFrameAvailableListener {

    private external fun nativeNotifyRenderOneFrame(nativeScreenRnederPointer: Long)
    /**
     * Each new texture frame tells the native renderer behind the pointer given at construction.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        nativeNotifyRenderOneFrame(mNativeScreenRnederPointer)
    }
}
