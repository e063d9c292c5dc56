/*
 * Registration contract for player state listeners: add one, remove one, or clear all.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerStateChangeListenerCollection {
    fun addPlayerStateChangeListener(listener: QIPlayerStateChangeListener)
    fun removePlayerStateChangeListener(listener: QIPlayerStateChangeListener)
    fun removeAllPlayerStateChangeListener()
}
