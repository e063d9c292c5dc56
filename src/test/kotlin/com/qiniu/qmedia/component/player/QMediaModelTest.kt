/*
 * Tests how QMediaModelBuilder orders streams and how the model derives quality and subtitle
 * lists.
 */
package com.qiniu.qmedia.component.player

import org.junit.Assert.assertEquals
import org.junit.Test

class QMediaModelTest {

    /**
     * The user type is empty in every call here, so each string starts with "/".
     */
    private fun List<QQuality>.describe() = map { "${it.userType}/${it.urlType}/${it.quality}" }

    @Test
    fun builderOrdersStreamsAndModelListsQualitiesAndSubtitles() {
        val builder = QMediaModelBuilder()
        builder.addStreamElement("", QURLType.QAUDIO, 1, "http://a", false)
        builder.addStreamElement("", QURLType.QAUDIO_AND_VIDEO, 480, "http://av", true,
            referer = "ref", backupUrl = "backup")
        builder.addStreamElement("", QURLType.QVIDEO, 720, "http://v720", false)
        builder.addStreamElement("", QURLType.QVIDEO, 1080, "http://v1080", false)
        builder.addSubtitleElement("en", "http://en.srt", true)
        builder.addSubtitleElement("zh", "http://zh.srt", false)
        builder.addSubtitleElement("en", "http://en2.srt", false)
        val model = builder.build(false)

        // QVIDEO streams go first, last added first; the others keep their order after them.
        assertEquals(listOf("http://v1080", "http://v720", "http://a", "http://av"),
            model.streamElements.map { it.url })
        val combined = model.streamElements[3]
        assertEquals("backup", combined.backupUrl)
        assertEquals("ref", combined.referer)
        // No render type was given, so the stream gets PLANE's code.
        assertEquals(QVideoRenderType.PLANE.value, combined.videoRenderType)

        // The combined audio-and-video stream counts as a video quality, after the QVIDEO ones in
        // stream order.
        assertEquals(listOf("/QVIDEO/1080", "/QVIDEO/720", "/QAUDIO_AND_VIDEO/480"),
            model.getVideoQualityList().describe())
        assertEquals(listOf("/QAUDIO/1", "/QAUDIO_AND_VIDEO/480"),
            model.getAudioQualityList().describe())
        // Subtitle names keep their order and duplicates.
        assertEquals(listOf("en", "zh", "en"), model.getSubtitleList())

        // A model keeps what it was built with.
        builder.addStreamElement("", QURLType.QVIDEO, 360, "http://v360", false)
        assertEquals(4, model.streamElements.size)
        // The builder keeps adding to its own list, so the next build sees all 5 streams.
        assertEquals(5, builder.build(true).streamElements.size)
    }
}
