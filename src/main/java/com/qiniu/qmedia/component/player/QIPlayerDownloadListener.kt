/*
 * Callback for download speed and buffered position updates.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerDownloadListener {
    /**
     * speed is the download speed and bufferPos the buffered position.
     */
    fun onDownloadChanged(speed: Long, bufferPos: Long)
}
