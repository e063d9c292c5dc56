/*
 * Playback commands for one media item, each returning a Boolean result.
 */
package com.qiniu.qmedia.component.player

interface QIMediaItemControlHandler {
    fun start(): Boolean

    fun pause(): Boolean

    fun resume(): Boolean

    fun stop(): Boolean


}
