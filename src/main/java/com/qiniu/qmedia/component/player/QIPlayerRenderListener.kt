/*
 * Callback for the first video frame the renderer draws.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerRenderListener {
    /**
     * elapsedTime is the time in milliseconds from play to the first frame on screen.
     */
    fun onFirstFrameRendered(elapsedTime: Long)
}
