/*
 * Tests QPlayerContext through its control and render handlers, using the Recorder's lines and the
 * state getters. Covers init, network changes logged to the core log, play, stop and release
 * states, frames and progress on a surface, seek, speed, mute, subtitles, snapshots,
 * authentication and the paused start action. Each test starts from initPlayer, so "state INIT" is
 * always the first state line.
 */
package com.qiniu.qmedia.component.player

import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Surface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.io.File

class QPlayerContextTest : PlayerTestSupport() {

    @Test
    fun initReportsInitOnceAndPassesNetworkChangesToTheEngine() {
        initPlayer()
        assertEquals(listOf("state INIT"), events["state"])
        assertEquals(QPlayerState.INIT, control.currentPlayerState)
        // A second init is refused.
        assertFalse(control.init(context))

        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Marks the active network as Wi-Fi, then tells every registered network callback that it
        // is available.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        // The player logs the network type it passes on into this file inside the storage folder.
        val log = File(folder.root, "qplayer2-core.log").readText()
        assertTrue(log, log.contains("network type ${QINetworkStateChangeListener.QNetworkState.NETWORK_WIFI.value}"))
    }

    @Test
    fun belowApi24ALostNetworkLeavesTheOneStillUp() {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetwork.newInstance(7)
        shadowOf(manager).addNetwork(wifi, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(wifi, capabilities)
        // SDK_INT is changed before initPlayer builds the lazy player, so it starts in the pre-24
        // mode. The finally block sets it again even when a step fails, so later tests are not
        // affected.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 23)
        try {
            initPlayer()
            // The network other than the added Wi-Fi one is reported lost.
            val mobile = manager.allNetworks.first { it != wifi }
            shadowOf(manager).networkCallbacks.forEach { it.onLost(mobile) }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        // substringAfter drops the first space-separated field of each log line, leaving the
        // message. Only one line is expected: the Wi-Fi type of the network still up.
        val log = File(folder.root, "qplayer2-core.log").readLines().filter { "network type" in it }.map { it.substringAfter(" ") }
        assertEquals(listOf("network type ${QINetworkStateChangeListener.QNetworkState.NETWORK_WIFI.value}"), log)
    }

    @Test
    fun playStopAndReleaseGoThroughTheirStates() {
        initPlayer()
        // The only stream has an empty URL.
        val noUrl = QMediaModelBuilder().apply { addStreamElement("", QURLType.QVIDEO, 720, "", true) }.build(false)
        assertFalse(control.playMediaModel(noUrl, 0))
        idle()
        // The empty URL leaves a double space between the type and the error.
        assertEquals(listOf("open failed QVIDEO  URL_INVALID"), events["open failed"])
        assertEquals(QPlayerState.ERROR, control.currentPlayerState)

        assertTrue(control.playMediaModel(model(720), 0))
        idle()
        assertEquals(listOf("state INIT", "state ERROR", "state PREPARE", "state PLAYING"), events["state"])
        assertEquals(QPlayerState.PLAYING, control.currentPlayerState)

        assertTrue(control.stop())
        idle()
        assertEquals(QPlayerState.STOPPED, control.currentPlayerState)
        assertTrue(control.release())
        idle()
        assertEquals(listOf("state STOPPED", "state RELEASE", "state END"), events["state"].takeLast(3))
        // After release, commands are refused.
        assertFalse(control.playMediaModel(model(720), 0))
        assertFalse(control.seek(0))
        assertFalse(player.playerRenderHandler.setSurface(null))
    }

    @Test
    fun framesOnASurfaceGiveTheFirstFrameAndProgress() {
        initPlayer()
        val render = player.playerRenderHandler
        assertTrue(render.setSurface(Surface(SurfaceTexture(0))))
        assertTrue(render.synchSurfaceSize(16, 9))
        // A zero width is rejected.
        assertFalse(render.synchSurfaceSize(0, 9))
        // Playback starts at 1000 ms, which must be the first reported position.
        control.playMediaModel(model(720), 1000)
        waitFor { events["progress"].size >= 3 }
        assertEquals(1, events["first frame"].size)
        val positions = events["progress"].map { it.removePrefix("progress ").substringBefore('/').toLong() }
        assertEquals(1000L, positions.first())
        // Comparing with the sorted list checks that positions never go backwards.
        assertTrue(positions.toString(), positions.last() > 1000L && positions == positions.sorted())
    }

    @Test
    fun pauseResumeSeekAndSpeed() {
        initPlayer()
        assertFalse(control.seek(100))
        idle()
        // Seek is refused before anything is played, and the listener is told the command and
        // state.
        assertEquals(listOf("not allowed seek INIT"), events["not allowed"])

        control.playMediaModel(model(720), 0)
        assertTrue(control.pauseRender())
        idle()
        assertEquals(QPlayerState.PAUSED_RENDER, control.currentPlayerState)
        assertTrue(control.resumeRender())
        assertTrue(control.seek(5000))
        // A negative position fails and reports "seek failed".
        assertFalse(control.seek(-1))
        idle()
        assertEquals(listOf("seek success", "seek failed"), events["seek"])
        // The render thread may draw frames meanwhile, but the seek's progress comes right after it.
        assertEquals("progress 5000/0", events.lines[events.lines.indexOf("seek success") + 1])
        // The seek passes through SEEKING and returns to PLAYING.
        assertEquals(listOf("state PLAYING", "state SEEKING", "state PLAYING"), events["state"].takeLast(3))

        assertTrue(control.setSpeed(2f))
        idle()
        assertEquals(listOf("speed 2.0"), events["speed"])
        assertEquals(2f, control.speed)
    }

    @Test
    fun muteAndSubtitles() {
        initPlayer()
        control.playMediaModel(model(720), 0)
        control.setMute(true)
        idle()
        assertEquals(listOf("mute true"), events["mute"])
        assertTrue(control.isMute)

        control.setSubtitleEnable(true)
        control.setSubtitleEnable(false)
        // "en" is the model's subtitle; "fr" is not, so it returns false and is reported as not
        // loaded.
        assertTrue(control.setSubtitle("en"))
        assertFalse(control.setSubtitle("fr"))
        idle()
        assertEquals(listOf("subtitle open", "subtitle close", "subtitle name en", "subtitle loaded en true",
            "subtitle loaded fr false"), events["subtitle"])
        assertEquals("en", control.subtitleName)
    }

    @Test
    fun snapshotNeedsASurfaceSizeAndAuthenticationIsRefused() {
        initPlayer()
        control.playMediaModel(model(720), 0)
        // With no surface size set, the snapshot is refused and "shot failed" is recorded.
        assertFalse(control.shootVideo())
        player.playerRenderHandler.synchSurfaceSize(4, 2)
        assertTrue(control.shootVideo())
        // This is refused with NO_BASE_AUTH.
        control.forceAuthenticationFromNetwork()
        idle()
        assertEquals(listOf("shot failed", "shot 32 4x2 NONE"), events["shot"])
        assertEquals(listOf("authentication failed NO_BASE_AUTH"), events["authentication"])
    }

    @Test
    fun startActionPausedStartsPaused() {
        initPlayer()
        // The start action must be set before play to take effect.
        assertTrue(control.setStartAction(QPlayerSetting.QPlayerStart.PAUSE))
        control.playMediaModel(model(720), 0)
        idle()
        assertEquals(QPlayerState.PAUSED_RENDER, control.currentPlayerState)
    }
}
