/*
 * Video-data formats, each keeping its numeric callback code.
 */
package com.qiniu.qmedia.component.player

/**
 * The data formats a video-data callback can ask for, with the codes of
 * QIPlayerVideoDataListener.QVideoDataType.
 */
enum class QVideoDataCallbackType(val type: Int) {
    YUV_420P(1),
    RGBA(2),
    NV21(3)
}
