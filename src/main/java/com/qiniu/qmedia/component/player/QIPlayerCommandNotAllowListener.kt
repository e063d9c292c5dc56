/*
 * Callback reporting a player command that was rejected in the given player state.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerCommandNotAllowListener {

    fun onCommandNotAllow(commandName: String, state: QPlayerState)
}
