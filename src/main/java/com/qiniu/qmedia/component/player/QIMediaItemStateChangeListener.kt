/*
 * Callback that receives a media item's new state when it changes.
 */
package com.qiniu.qmedia.component.player

interface QIMediaItemStateChangeListener {
    fun onStateChanged(state: QMediaItemState)
}
