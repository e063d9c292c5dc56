package com.qiniu.qmedia.component.player

/**
 * Pairs a quality with its serial number. Both are fixed at construction.
 */
internal class QPlayerInnerQuality(quality: QQuality, qualitySerial: Int) {
    val quality = quality
    val qualitySerial = qualitySerial
}
