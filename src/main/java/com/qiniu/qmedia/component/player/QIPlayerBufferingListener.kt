/*
 * Callbacks marking the start and the end of a buffering period.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerBufferingListener {
    fun onBufferingStart()
    fun onBufferingEnd()
}
