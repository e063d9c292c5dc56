/*
 * Forwards each SurfaceTexture frame-available callback to native code with the native handle
 * given at construction.
 */
package com.qiniu.qmedia.component.player

import android.graphics.SurfaceTexture

class QScreenRenderOnFrameAvailableListener(
    private val mNativeScreenRenderPointer: Long
) : SurfaceTexture.OnFrameAvailableListener {

    /**
     * The handle is passed through unchanged and never checked here.
     */
    private external fun nativeNotifyRenderOneFrame(nativeScreenRenderPointer: Long)
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        nativeNotifyRenderOneFrame(mNativeScreenRenderPointer)
    }
}
