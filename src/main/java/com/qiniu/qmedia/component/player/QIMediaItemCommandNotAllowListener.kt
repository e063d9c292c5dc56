/*
 * Callback reporting a media item command that was rejected in the item's current state.
 */
package com.qiniu.qmedia.component.player

interface QIMediaItemCommandNotAllowListener {

    fun onCommandNotAllow(commandName: String, state: QMediaItemState)
}
