/*
 * Drives a QPlayerContext the way an app would, under Robolectric, and prints what each listener
 * receives. It builds a two-quality model with one subtitle and creates the player over a fresh
 * temporary directory. It then registers listeners on the control handler, and inits, plays,
 * switches quality, seeks, mutes and releases. Listeners are added before init, so the state that
 * init reports reaches them. After each group of calls the main looper is idled, which runs what
 * the player queued there, so each print shows up after the step that caused it.
 */
package com.qiniu.qmedia.component.player.example

import android.os.Looper
import com.qiniu.qmedia.component.player.QIPlayerAudioListener
import com.qiniu.qmedia.component.player.QIPlayerProgressListener
import com.qiniu.qmedia.component.player.QIPlayerQualityListener
import com.qiniu.qmedia.component.player.QIPlayerSeekListener
import com.qiniu.qmedia.component.player.QIPlayerStateChangeListener
import com.qiniu.qmedia.component.player.QLogLevel
import com.qiniu.qmedia.component.player.QMediaModelBuilder
import com.qiniu.qmedia.component.player.QPlayerContext
import com.qiniu.qmedia.component.player.QPlayerState
import com.qiniu.qmedia.component.player.QURLType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

/**
 * The SDK as an app uses it, run under Robolectric (the Android host here) over the engine's
 * stand-in in stubs/: `mvn test -Pexample`. It prints what the listeners receive.
 */
@RunWith(RobolectricTestRunner::class)
class QPlayerExample {

    @Test
    fun run() {
        val builder = QMediaModelBuilder()
        builder.addStreamElement("", QURLType.QVIDEO, 720, "http://example.test/720.mp4", true)
        builder.addStreamElement("", QURLType.QVIDEO, 1080, "http://example.test/1080.mp4", false)
        builder.addSubtitleElement("english", "http://example.test/en.srt", true)
        // false builds a non-live model; the tests pass true to get a live one.
        val model = builder.build(false)

        // The directory becomes the player's storage, and the core writes its log file there.
        val storage = Files.createTempDirectory("qplayer-example").toString()
        val player = QPlayerContext(QLogLevel.LOG_INFO, storage)
        val control = player.playerControlHandler
        control.addPlayerStateChangeListener(object : QIPlayerStateChangeListener {
            override fun onStateChanged(state: QPlayerState) = println("state: $state")
        })
        control.addPlayerQualityListener(object : QIPlayerQualityListener {
            override fun onQualitySwitchStart(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
                println("quality switch start: $oldQuality -> $newQuality")
            override fun onQualitySwitchComplete(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
                println("quality now: $newQuality (was $oldQuality)")
            override fun onQualitySwitchCanceled(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
                println("quality switch canceled: $newQuality")
            override fun onQualitySwitchFailed(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
                println("quality switch failed: $newQuality")
            override fun onQualitySwitchRetryLater(userType: String, urlType: QURLType, newQuality: Int) =
                println("quality switch later: $newQuality")
        })
        control.addPlayerSeekListener(object : QIPlayerSeekListener {
            override fun onSeekSuccess() = println("seek done")
            override fun onSeekFailed() = println("seek failed")
        })
        control.addPlayerProgressChangeListener(object : QIPlayerProgressListener {
            override fun onProgressChanged(duration: Long, progress: Long) = println("position: $progress ms")
        })
        control.addPlayerAudioListener(object : QIPlayerAudioListener {
            override fun onMuteChanged(isMute: Boolean) = println("muted: $isMute")
        })

        // Robolectric's main looper runs queued tasks only when it is idled, so the idle() calls
        // below are what deliver the callbacks.
        val looper = shadowOf(Looper.getMainLooper())
        control.init(RuntimeEnvironment.getApplication())
        looper.idle()
        // The second argument is the start position in milliseconds, so 0 plays from the
        // beginning.
        control.playMediaModel(model, 0)
        looper.idle()
        println("current quality: ${control.getCurrentQuality("", QURLType.QVIDEO)}, switching to 1080")
        // The switch, the seek to 30000 ms and the mute are flushed together by the next idle().
        control.switchQuality("", QURLType.QVIDEO, 1080, true)
        control.seek(30000)
        control.setMute(true)
        looper.idle()
        // Idling after release lets the final state changes print before the test ends.
        control.release()
        looper.idle()
    }
}
