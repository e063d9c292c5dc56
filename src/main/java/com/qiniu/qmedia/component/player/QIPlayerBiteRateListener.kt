/*
 * Callback for a newly measured bit rate of the stream.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerBiteRateListener {
    fun onBiteRateChanged(biteRate: Long)
}
