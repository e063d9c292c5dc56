/*
 * Lets a caller mark a media item as taken by a player.
 */
package com.qiniu.qmedia.component.player

interface QIMediaItemUsedHandler {
    /**
     * Marks the media item as used by a player.
     */
    fun used(): Boolean
}
