/*
 * Registration contract for media item state listeners: add one, remove one, or clear all.
 */
package com.qiniu.qmedia.component.player

interface QIMediaItemStateChangeListenerCollection {
    fun addMediaItemStateChangeListener(listener: QIMediaItemStateChangeListener)
    fun removePlayMediaStateChangeListener(listener: QIMediaItemStateChangeListener)
    fun removeAllPlayMediaStateChangeListener()
}
