/*
 * Pairs a QQuality with an integer serial in one immutable holder.
 */
package com.qiniu.qmedia.component.player

internal class QPlayerInnerQuality(val quality: QQuality, val qualitySerial: Int)
