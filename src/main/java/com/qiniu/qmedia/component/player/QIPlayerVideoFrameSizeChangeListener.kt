/*
 * Callback for a change in the decoded video frame's width and height.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerVideoFrameSizeChangeListener {
    fun onVideoFrameSizeChanged(width: Int, height: Int)
}
