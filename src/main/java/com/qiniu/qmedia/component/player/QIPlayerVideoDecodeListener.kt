/*
 * Reports the decoder choice, unsupported codec IDs, and decode failures with a retry flag.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerVideoDecodeListener {
    fun onVideoDecodeByType(type: QPlayerDecodeType)

    fun notSupportCodecFormat(codecId: Int)

    fun onDecodeFailed(retry: Boolean)
}
