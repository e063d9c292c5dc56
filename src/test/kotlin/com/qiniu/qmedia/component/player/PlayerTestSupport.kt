/*
 * Shared base for the player tests. It builds one QPlayerContext, as an app would, over a per-test
 * temporary folder, and a Recorder that turns every callback into a line of text. Tests call
 * initPlayer first, so the recorder is registered before init and catches the INIT state. They
 * then drive the player and call idle() or waitFor() so that work queued on the main looper has
 * run before they check events. engineNotice and engineState feed notices straight into the
 * player's JNI callbacks by reflection. This lets tests simulate measurements and errors that only
 * real media would produce.
 */
package com.qiniu.qmedia.component.player

import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A QPlayerContext over the engine's stand-in, as an app builds it, with every listener recording
 * what it receives as a line of text.
 */
@RunWith(RobolectricTestRunner::class)
abstract class PlayerTestSupport {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so log files and
     * storage never carry over between tests.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Lazy, so the application is fetched only inside a running test, after Robolectric has set it
     * up.
     */
    val context by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Lazy, so the player is built on first use: a test can change settings such as
     * Build.VERSION.SDK_INT before initPlayer, and the player is then constructed under them.
     */
    val player by lazy { QPlayerContext(QLogLevel.LOG_INFO, folder.root.absolutePath) }
    /**
     * A getter rather than a stored value, so it reads the handler from the player each time it is
     * used.
     */
    val control get() = player.playerControlHandler
    val events = Recorder()

    /**
     * The recorder is registered before init, so the INIT state lands in events. init must return
     * true here, and idle() then delivers the callbacks that init queued.
     */
    fun initPlayer(): QPlayerContext {
        events.registerOn(player)
        assertTrue(control.init(context))
        idle()
        return player
    }

    /**
     * Builds a model with one QVIDEO stream per quality, marking the first as the default; for
     * example, model(720, 1080) gives a default 720 stream and a 1080 stream. It always adds the
     * default "en" subtitle, which the subtitle tests rely on.
     */
    fun model(vararg qualities: Int, live: Boolean = false): QMediaModel {
        val builder = QMediaModelBuilder()
        qualities.forEachIndexed { i, q -> builder.addStreamElement("", QURLType.QVIDEO, q, "http://example.test/v$q", i == 0) }
        builder.addSubtitleElement("en", "http://example.test/en.srt", true)
        return builder.build(live)
    }

    /**
     * Runs every task due on the paused main looper, which is how the listeners get called.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets looper time pass, so that the render thread draws frames, until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        // Each of up to 300 rounds advances the looper clock by 16 ms, checks the condition, then
        // sleeps 2 ms of real time. That allows about 4.8 s of looper time before giving up.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            Thread.sleep(2)
        }
        // The message carries every recorded line, so a timeout shows how far playback got.
        throw AssertionError("timed out; events: $events")
    }

    /** Delivers a notice as the engine does, through QPlayerJNI's onNotifyFromNative. */
    fun engineNotice(notify: QPlayerNotify, vararg values: Pair<String, Any>) {
        // Only Int, Long, String and ByteArray values are put in the bundle; a pair of any other
        // type is silently left out.
        val data = Bundle()
        values.forEach { (key, value) ->
            when (value) {
                is Int -> data.putInt(key, value)
                is Long -> data.putLong(key, value)
                is String -> data.putString(key, value)
                is ByteArray -> data.putByteArray(key, value)
            }
        }
        // The notice goes in as its int value, the same form the JNI callback takes.
        fromEngine("onNotifyFromNative", notify.value, data)
    }

    /** Reports a state as the engine does, through QPlayerJNI's onStateChangedFromNative. */
    fun engineState(state: QPlayerState) = fromEngine("onStateChangedFromNative", state.value)

    /**
     * Reads the player's private mQPlayerJNI field and invokes its callback method by name,
     * passing the arguments through. idle() then runs whatever the call queued, so listeners have
     * fired before the caller checks events.
     */
    private fun fromEngine(method: String, vararg args: Any) {
        val jni = QPlayerContext::class.java.getDeclaredField("mQPlayerJNI").apply { isAccessible = true }.get(player)
        QPlayerJNI::class.java.declaredMethods.first { it.name == method }
            .apply { isAccessible = true }.invoke(jni, *args)
        idle()
    }
}

/**
 * One object implementing every listener interface. Each callback appends a line beginning with a
 * fixed word, so tests can pick out one kind of event by prefix and compare whole sequences.
 */
class Recorder : QIPlayerStateChangeListener, QIPlayerProgressListener, QIPlayerRenderListener,
    QIPlayerSeekListener, QIPlayerSpeedListener, QIPlayerCommandNotAllowListener, QIPlayerAudioListener,
    QIPlayerSubtitleListener, QIPlayerShootVideoListener, QIPlayerAuthenticationListener,
    QIPlayerMediaNetworkListener, QIPlayerQualityListener, QIPlayerVideoDecodeListener,
    QIPlayerBufferingListener, QIPlayerFPSListener, QIPlayerBiteRateListener, QIPlayerDownloadListener,
    QIPlayerVideoFrameSizeChangeListener, QIPlayerSEIDataListener, QIPlayerAudioDataListener,
    QIPlayerVideoDataListener, QIPlayerFormatListener, QIMediaItemStateChangeListener {
    /**
     * Lines in the order the callbacks arrived, shared across all listener kinds.
     */
    val lines = mutableListOf<String>()

    /** The lines that start with the prefix. */
    operator fun get(prefix: String) = lines.filter { it.startsWith(prefix) }

    override fun toString() = lines.toString()

    /**
     * The render listener goes on the render handler and all the others on the control handler.
     * The media-item state listener is not added here; QMediaItemContextTest adds it to each item
     * itself.
     */
    fun registerOn(player: QPlayerContext) {
        with(player.playerControlHandler) {
            addPlayerStateChangeListener(this@Recorder)
            addPlayerProgressChangeListener(this@Recorder)
            addPlayerSeekListener(this@Recorder)
            addPlayerSpeedChangeListener(this@Recorder)
            addPlayerCommandNotAllowListener(this@Recorder)
            addPlayerAudioListener(this@Recorder)
            addPlayerSubtitleListener(this@Recorder)
            addPlayerShootVideoListener(this@Recorder)
            addPlayerAuthenticationListener(this@Recorder)
            addPlayerMediaNetworkListener(this@Recorder)
            addPlayerQualityListener(this@Recorder)
            addPlayerVideoDecodeTypeListener(this@Recorder)
            addPlayerBufferingChangeListener(this@Recorder)
            addPlayerFPSChangeListener(this@Recorder)
            addPlayerBiteRateChangeListener(this@Recorder)
            addPlayerDownloadChangeListener(this@Recorder)
            addPlayerVideoFrameSizeChangeListener(this@Recorder)
            addPlayerSEIDataListener(this@Recorder)
            addPlayerAudioDataListener(this@Recorder)
            addPlayerVideoDataListener(this@Recorder)
            addPlayerFormatListener(this@Recorder)
        }
        player.playerRenderHandler.addPlayerRenderListener(this)
    }

    private fun add(line: String) { lines.add(line) }

    /**
     * Player states and media-item states take two overloads with different prefixes, "state" and
     * "item", so they can be filtered separately.
     */
    override fun onStateChanged(state: QPlayerState) = add("state $state")
    override fun onStateChanged(state: QMediaItemState) = add("item $state")
    /**
     * Recorded as position/duration, for example "progress 1500/60000".
     */
    override fun onProgressChanged(duration: Long, progress: Long) = add("progress $progress/$duration")
    override fun onFirstFrameRendered(elapsedTime: Long) = add("first frame")
    override fun onSeekSuccess() = add("seek success")
    override fun onSeekFailed() = add("seek failed")
    override fun onSpeedChanged(speed: Float) = add("speed $speed")
    override fun onCommandNotAllow(commandName: String, state: QPlayerState) = add("not allowed $commandName $state")
    override fun onMuteChanged(isMute: Boolean) = add("mute $isMute")
    override fun on_subtitle_text_change(text: String) = add("subtitle text $text")
    override fun on_subtitle_name_change(name: String) = add("subtitle name $name")
    override fun on_subtitle_close() = add("subtitle close")
    override fun on_subtitle_open() = add("subtitle open")
    override fun on_subtitle_loaded(name: String, result: Boolean) = add("subtitle loaded $name $result")
    override fun on_subtitle_decoded(name: String, result: Boolean) = add("subtitle decoded $name $result")
    /**
     * Only the image's byte count is recorded, next to the size and type the callback reports.
     */
    override fun onShootSuccessful(image: ByteArray, width: Int, height: Int, type: QIPlayerShootVideoListener.ShootVideoType) =
        add("shot ${image.size} ${width}x$height $type")
    override fun onShootFailed() = add("shot failed")
    override fun on_authentication_success() = add("authentication success")
    override fun on_authentication_failed(error_type: QAuthenticationErrorType) = add("authentication failed $error_type")
    override fun onReconnectStart(userType: String, urlType: QURLType, url: String, retryTime: Int) =
        add("reconnect start $urlType $url $retryTime")
    override fun onReconnectEnd(userType: String, urlType: QURLType, url: String, retryTime: Int, error: QIPlayerMediaNetworkListener.OpenError) =
        add("reconnect end $urlType $url $retryTime $error")
    override fun onOpenFailed(userType: String, urlType: QURLType, url: String, error: QIPlayerMediaNetworkListener.OpenError) =
        add("open failed $urlType $url $error")
    override fun onQualitySwitchStart(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
        add("quality start $oldQuality->$newQuality")
    override fun onQualitySwitchComplete(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
        add("quality complete $oldQuality->$newQuality")
    override fun onQualitySwitchCanceled(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
        add("quality canceled $oldQuality->$newQuality")
    override fun onQualitySwitchFailed(userType: String, urlType: QURLType, newQuality: Int, oldQuality: Int) =
        add("quality failed $oldQuality->$newQuality")
    override fun onQualitySwitchRetryLater(userType: String, urlType: QURLType, newQuality: Int) =
        add("quality retry later $newQuality")
    override fun onVideoDecodeByType(type: QPlayerDecodeType) = add("decode type $type")
    override fun notSupportCodecFormat(codecId: Int) = add("codec not supported $codecId")
    override fun onDecodeFailed(retry: Boolean) = add("decode failed $retry")
    override fun onBufferingStart() = add("buffering start")
    override fun onBufferingEnd() = add("buffering end")
    override fun onFPSChanged(fps: Int) = add("fps $fps")
    override fun onBiteRateChanged(biteRate: Long) = add("bit rate $biteRate")
    override fun onDownloadChanged(speed: Long, bufferPos: Long) = add("download $speed $bufferPos")
    override fun onVideoFrameSizeChanged(width: Int, height: Int) = add("frame size ${width}x$height")
    /**
     * The SEI bytes are recorded as a list, for example "sei [1, 2]".
     */
    override fun onSEIData(data: ByteArray) = add("sei ${data.toList()}")
    /**
     * Only the size of the sample data is kept, after the format fields.
     */
    override fun onAudioData(sampleRate: Int, format: QIPlayerAudioDataListener.QSampleFormat, channelNum: Int,
                             channelLayout: QIPlayerAudioDataListener.QChannelLayout, data: ByteArray) =
        add("audio data $sampleRate $format $channelNum $channelLayout ${data.size}")
    override fun onVideoData(width: Int, height: Int, type: QIPlayerVideoDataListener.QVideoDataType, data: ByteArray) =
        add("video data ${width}x$height $type ${data.size}")
    override fun onFormatNotSupport() = add("format not supported")
}
