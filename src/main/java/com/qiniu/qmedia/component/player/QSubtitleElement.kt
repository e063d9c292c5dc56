package com.qiniu.qmedia.component.player

/**
 * 字幕描述
 * @property name String
 * @property url String
 * @property backupUrl String
 * @property isSelected Boolean
 * @constructor
 */
class QSubtitleElement(
    val name: String,
    val url: String,
    val backupUrl: String,
    val isSelected: Boolean
)
