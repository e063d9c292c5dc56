/*
 * The render kinds of a stream, each with an int code.
 */
package com.qiniu.qmedia.component.player

/**
 * 视频渲染类型: a plane video or a panorama video.
 */
enum class QVideoRenderType(val value: Int) {
    PLANE(0),
    PANORAMA(1)
}
