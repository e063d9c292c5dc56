/*
 * Callbacks for quality switch events on a stream keyed by userType and urlType; most of them
 * carry both the new and the old quality.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerQualityListener {
    fun onQualitySwitchStart(userType:String, urlType: QURLType, newQuality:Int, oldQuality:Int)

    fun onQualitySwitchComplete(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int)

    fun onQualitySwitchCanceled(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int)

    fun onQualitySwitchFailed(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int)

    /**
     * Carries only the requested quality, without the old one.
     */
    fun onQualitySwitchRetryLater(userType: String, urlType: QURLType, newQuality: Int)
}
