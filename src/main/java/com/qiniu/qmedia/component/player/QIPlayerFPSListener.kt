/*
 * Callback for a newly detected frame rate of the video.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerFPSListener {
    fun onFPSChanged(fps: Int)
}
