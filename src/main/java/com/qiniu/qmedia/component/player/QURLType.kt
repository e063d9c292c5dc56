/*
 * Kinds of stream content with their integer codes; valueOf returns NONE for any unlisted code,
 * such as 3.
 */
package com.qiniu.qmedia.component.player

/**
 * 多码率资源描述
 */
enum class QURLType(val value: Int) {
    QAUDIO_AND_VIDEO(0),  //音视频混合
    QAUDIO(1),  //只有音频
    QVIDEO(2),  //只有视频
    NONE(5);

    companion object {
        fun valueOf(value: Int): QURLType {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
