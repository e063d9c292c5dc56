/*
 * Callback that receives the player's new state when it changes.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerStateChangeListener {
    fun onStateChanged(state: QPlayerState)
}
