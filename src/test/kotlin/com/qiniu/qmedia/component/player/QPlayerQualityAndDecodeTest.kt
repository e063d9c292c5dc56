/*
 * Checks quality switching and decode fallback in the player control. initPlayer sets the control
 * up, playMediaModel starts a model, idle runs before results are read, and engineNotice and
 * engineState inject engine events. Outcomes are read from the quality getters and from listener
 * output, which is stored as strings in events under the keys quality, decode and codec.
 */
package com.qiniu.qmedia.component.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QPlayerQualityAndDecodeTest : PlayerTestSupport() {
    /**
     * The getters return this value when no quality is current or no switch is pending.
     */
    private val invalid = QPlayerControlHandler.INVALID_QUALITY_ID

    @Test
    fun switchQualityAndReplayTheSelectedStream() {
        initPlayer()
        control.playMediaModel(model(720, 1080), 0)
        idle()
        assertEquals(720, control.getCurrentQuality("", QURLType.QVIDEO))

        assertTrue(control.switchQuality("", QURLType.QVIDEO, 1080, true))
        idle()
        assertEquals(1080, control.getCurrentQuality("", QURLType.QVIDEO))
        // Switching to the quality already playing returns false. 480 is not among the model's
        // streams, so that call also returns false and is reported as a failed switch from 1080.
        assertFalse(control.switchQuality("", QURLType.QVIDEO, 1080, true))
        assertFalse(control.switchQuality("", QURLType.QVIDEO, 480, true))
        idle()
        // The first stream loaded is reported as a completed switch from -1.
        assertEquals(listOf("quality complete -1->720", "quality start 720->1080", "quality complete 720->1080",
            "quality failed 1080->480"), events["quality"])

        // A codec that fails to open makes QPlayerJNI replay, now with the stream switched to.
        engineNotice(QPlayerNotify.NOTIFY_INTERNAL_DECODE_OPEN_CODEC_ERROR)
        assertEquals("quality complete -1->1080", events["quality"].last())
        // The flag is true only when the failure leads to a replay, and that replay here uses
        // SOFTWARE.
        assertEquals(listOf("decode type SOFTWARE", "decode failed true", "decode type SOFTWARE"), events["decode"])
    }

    @Test
    fun pendingSwitchesFollowTheirSerials() {
        initPlayer()
        // Each serial equals its quality, so every pending switch can be told apart.
        fun notice(id: QPlayerNotify, quality: Int, serial: Int) = engineNotice(id, "user_type" to "",
            "url_type" to QURLType.QVIDEO.value, "old_quality" to 1, "new_quality" to quality, "quality_serial" to serial)
        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_START, 3, 3)
        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_START, 7, 7)
        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_START, 5, 5)
        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_START, 9, 9)
        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_START, 11, 11)
        // The pending serials are 3, 7, 5, 9 and 11, and the getter yields the highest. After 11
        // fails it falls back to 9, and after 9 is canceled it falls back to 7, not the later 5.
        assertEquals(11, control.getSwitchingQuality("", QURLType.QVIDEO))
        assertEquals(invalid, control.getSwitchingQuality("", QURLType.QAUDIO))

        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_FAILED, 11, 11)
        assertEquals(9, control.getSwitchingQuality("", QURLType.QVIDEO))
        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_CANCELED, 9, 9)
        notice(QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_RETRY_LATER, 7, 7)
        assertEquals(7, control.getSwitchingQuality("", QURLType.QVIDEO))
        // Rendering 5 sets the current quality but leaves 7 pending. Rendering 7 then clears every
        // pending switch.
        notice(QPlayerNotify.NOTIFY_VIDEO_RENDER_QUALITY_CHANGED, 5, 5)
        assertEquals(7, control.getSwitchingQuality("", QURLType.QVIDEO))
        assertEquals(5, control.getCurrentQuality("", QURLType.QVIDEO))
        notice(QPlayerNotify.NOTIFY_VIDEO_RENDER_QUALITY_CHANGED, 7, 7)
        assertEquals(invalid, control.getSwitchingQuality("", QURLType.QVIDEO))
        // Indexes 0 to 4 hold the five starts and index 5 holds the failure of 11, so indexes 6
        // and 7 hold the cancel and the retry.
        assertEquals(listOf("quality canceled 1->9", "quality retry later 7"), events["quality"].subList(6, 8))

        engineState(QPlayerState.PREPARE)
        // Entering PREPARE resets the current quality.
        assertEquals(invalid, control.getCurrentQuality("", QURLType.QVIDEO))
    }

    @Test
    fun decodeTypeErrorsAndUnsupportedCodecs() {
        initPlayer()
        control.setDecodeType(QPlayerSetting.QPlayerDecoder.HARDWARE_SURFACE)
        control.playMediaModel(model(720), 0)
        idle()
        engineNotice(QPlayerNotify.NOTIFY_INTERNAL_UNABLE_HANDLE_RECEIVE_FRAME_ERROR)
        engineNotice(QPlayerNotify.NOTIFY_INPUT_STREAM_NOT_SUPPORT_CODEC_FORMAT, "codec_id" to 27)
        // On a stream that is not live, the error is reported with false and no software replay
        // follows. Codec id 27 is passed through unchanged.
        assertEquals(listOf("decode type HARDWARE_SURFACE", "decode failed false"), events["decode"])
        assertEquals(listOf("codec not supported 27"), events["codec"])

        // On a live stream the same error replays with software decoding.
        control.playMediaModel(model(720, live = true), 0)
        engineNotice(QPlayerNotify.NOTIFY_INTERNAL_UNABLE_HANDLE_RECEIVE_FRAME_ERROR)
        assertEquals(listOf("decode type HARDWARE_SURFACE", "decode failed true", "decode type SOFTWARE"),
            events["decode"].takeLast(3))
    }
}
