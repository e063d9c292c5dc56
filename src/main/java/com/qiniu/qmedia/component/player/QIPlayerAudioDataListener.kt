/*
 * Receives raw audio buffers with their sample rate, sample format, channel count and channel
 * layout; the nested enums turn integer codes into formats and layouts.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerAudioDataListener {

    enum class QSampleFormat(val value: Int) {
        NONE(0),
        SIGN_INT_16(1);

        companion object {
            /**
             * Scans the entries in a loop; any unlisted code, such as 2, yields NONE.
             */
            fun valueOf(value: Int): QSampleFormat {
                for (type in QSampleFormat.values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return NONE
            }
        }
    }

    enum class QChannelLayout(val value: Int) {
        NONE(0),
        LAYOUT_STEREO(1);

        companion object {
            /**
             * Works like the QSampleFormat lookup: unknown codes such as 5 map to NONE.
             */
            fun valueOf(value: Int): QChannelLayout {
                for (type in QChannelLayout.values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return NONE
            }
        }
    }
    fun onAudioData(sampleRate:Int, format: QSampleFormat, channelNum:Int, channelLayout: QChannelLayout, data: ByteArray)

}
