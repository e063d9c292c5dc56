/*
 * Receives raw frames with width, height and pixel format; QVideoDataType maps integer codes to
 * formats.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerVideoDataListener {

    enum class QVideoDataType(val value: Int) {
        NONE(0),
        YUV_420P(1),
        RGBA(2),
        NV21(3);
        companion object {
            /**
             * Any code outside 0 to 3 yields NONE.
             */
            fun valueOf(value: Int): QVideoDataType {
                for (type in QVideoDataType.values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return NONE
            }
        }
    }
    fun onVideoData(width:Int, height:Int, type: QVideoDataType, data: ByteArray)
}
