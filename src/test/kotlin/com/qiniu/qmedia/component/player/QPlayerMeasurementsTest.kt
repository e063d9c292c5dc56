/*
 * Feeds engine notices into the player by reflection and checks both the listener lines and the
 * getters that keep the last reported values.
 */
package com.qiniu.qmedia.component.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** What the engine measures from real media, delivered as its notices. */
class QPlayerMeasurementsTest : PlayerTestSupport() {

    @Test
    fun progressBufferingAndRates() {
        initPlayer()
        engineNotice(QPlayerNotify.NOTIFY_INPUT_STREAM_OPEN, "stream_duration" to 60000L)
        // The progress line uses the duration from the stream-open notice.
        engineNotice(QPlayerNotify.NOTIFY_RENDER_PROGRESS, "current_progress" to 1500L)
        assertEquals(listOf("progress 1500/60000"), events["progress"])
        assertEquals(60000L, control.duration)

        // Right after init the player counts as buffering, before any end notice arrives.
        assertTrue(control.isBuffering)
        engineNotice(QPlayerNotify.NOTIFY_RENDER_BUFFERRING_END)
        assertFalse(control.isBuffering)
        engineNotice(QPlayerNotify.NOTIFY_RENDER_BUFFERRING_START)
        assertTrue(control.isBuffering)

        engineNotice(QPlayerNotify.NOTIFY_DETECT_FPS, "fps" to 25)
        engineNotice(QPlayerNotify.NOTIFY_DETECT_BITRATE, "bite_rate" to 800000L)
        engineNotice(QPlayerNotify.NOTIFY_DETECT_DOWNLOADING, "download_bits" to 4096L, "buffer_progress" to 9000L)
        engineNotice(QPlayerNotify.NOTIFY_VIDEO_RENDER_FRAME_SIZE_CHANGED, "video_width" to 640, "video_height" to 360)
        // drop(2) skips the INIT state and the progress line.
        assertEquals(listOf("buffering end", "buffering start", "fps 25", "bit rate 800000", "download 4096 9000",
            "frame size 640x360"), events.lines.drop(2))
        assertEquals(25, control.fps)
        assertEquals(800000L, control.biteRate)
        assertEquals(4096L, control.downloadSpeed)
        assertEquals(9000L, control.bufferPositon)
        assertEquals(640 to 360, control.videoWidth to control.videoHeight)
    }

    @Test
    fun seiAudioAndVideoData() {
        initPlayer()
        engineNotice(QPlayerNotify.NOTIFY_VIDEO_SEI_DATA, "sei_data" to byteArrayOf(1, 2))
        // A SEI notice without data reaches no listener.
        engineNotice(QPlayerNotify.NOTIFY_VIDEO_SEI_DATA)
        val audio = arrayOf("sample_rate" to 44100, "sample_format" to 1, "channel_num" to 2, "channel_layout" to 1)
        engineNotice(QPlayerNotify.NOTIFY_AUDIO_RENDER_DATA, *audio, "data" to ByteArray(4))
        // Audio and video notices without "data" are dropped as well, so only one of each pair is
        // recorded.
        engineNotice(QPlayerNotify.NOTIFY_AUDIO_RENDER_DATA, *audio)
        val video = arrayOf("video_width" to 2, "video_height" to 2, "video_type" to 2)
        engineNotice(QPlayerNotify.NOTIFY_VIDEO_RENDER_DATA, *video, "data" to ByteArray(16))
        engineNotice(QPlayerNotify.NOTIFY_VIDEO_RENDER_DATA, *video)
        // Sample format 1, channel layout 1 and video type 2 arrive as SIGN_INT_16, LAYOUT_STEREO
        // and RGBA.
        assertEquals(listOf("sei [1, 2]", "audio data 44100 SIGN_INT_16 2 LAYOUT_STEREO 4", "video data 2x2 RGBA 16"),
            events.lines.drop(1))
    }

    @Test
    fun networkFormatAndAuthenticationErrors() {
        initPlayer()
        val stream = arrayOf("user_type" to "", "url_type" to QURLType.QVIDEO.value, "url" to "http://example.test/v")
        engineNotice(QPlayerNotify.NOTIFY_INPUT_STREAM_RECONNECT_START, *stream, "retry_time" to 1)
        engineNotice(QPlayerNotify.NOTIFY_INPUT_STREAM_RECONNECT_END, *stream, "retry_time" to 1,
            "network_error" to QIPlayerMediaNetworkListener.OpenError.IOERROR.error)
        // An error code of -1 is reported as UNKOWN.
        engineNotice(QPlayerNotify.NOTIFY_INPUT_STREAM_OPEN_ERROR, *stream, "network_error" to -1)
        engineNotice(QPlayerNotify.NOTIFY_RENDER_TRANSFORMER_NOT_SUPPORT_TRANSFORM_FORMAT)
        engineNotice(QPlayerNotify.NOTIFY_AUTHENTICATION_FAILED,
            "authentication_error_type" to QAuthenticationErrorType.NO_VR_AUTH.code)
        assertEquals(listOf("reconnect start QVIDEO http://example.test/v 1",
            "reconnect end QVIDEO http://example.test/v 1 IOERROR", "open failed QVIDEO http://example.test/v UNKOWN",
            "format not supported", "authentication failed NO_VR_AUTH"), events.lines.drop(1))
    }
}
