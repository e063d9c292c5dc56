/*
 * Callback for each playback position update, paired with the stream duration.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerProgressListener {
    /**
     * duration is the last one reported when the stream opened, 0 before that.
     */
    fun onProgressChanged(duration: Long, progress: Long)
}
