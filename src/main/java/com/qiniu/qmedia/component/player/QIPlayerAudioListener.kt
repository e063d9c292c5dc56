/*
 * Callback fired when the player's mute state changes, passing the new value.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerAudioListener {
    fun onMuteChanged(isMute:Boolean)
}
