/*
 * Callbacks for whether a requested seek succeeded or failed.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerSeekListener {
    fun onSeekSuccess()

    fun onSeekFailed()
}
