/*
 * Callback for each playback speed change the player applies.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerSpeedListener {
    fun onSpeedChanged(speed: Float)
}
