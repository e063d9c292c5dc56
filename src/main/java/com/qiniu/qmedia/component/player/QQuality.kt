package com.qiniu.qmedia.component.player

/**
 * 清晰度描述
 * @property userType String
 * @property urlType QURLType
 * @property quality Int
 * @constructor
 */

class QQuality(
    val userType: String,
    val urlType: QURLType,
    val quality: Int
)
