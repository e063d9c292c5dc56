package com.qiniu.qmedia.component.player

/**
 * 多码率描述
 * @property userType String
 * @property urlType Int
 * @property quality Int
 * @property url String
 * @property isSelected Boolean
 * @property backupUrl String
 * @property referer String
 * @property videoRenderType Int
 * @property hlsDRMKey String
 * @property mp4DrmKey String
 * @constructor
 */
class QStreamElement(
    val userType: String,
    val urlType:Int,
    val quality:Int,
    val url: String,
    val isSelected: Boolean,
    val backupUrl: String,
    val referer: String,
    val videoRenderType: Int,
    val hlsDRMKey: String,
    val mp4DrmKey: String,
)
