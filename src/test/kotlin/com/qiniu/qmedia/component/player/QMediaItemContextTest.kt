/*
 * Tests a media item's state path: started, paused, resumed, handed to a player and stopped. It
 * also checks that a used item refuses control and a discarded one is stopped.
 */
package com.qiniu.qmedia.component.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QMediaItemContextTest : PlayerTestSupport() {

    /**
     * The events listener is added before start(), so the PREPARE and LOADING states are recorded.
     */
    private fun item(start: Boolean = true) =
        QMediaItemContext(model(720), QLogLevel.LOG_INFO, folder.root.absolutePath, 2000).also {
            it.playMediaControlHandler.addMediaItemStateChangeListener(events)
            if (start) assertTrue(it.playMediaControlHandler.start())
            idle()
        }

    @Test
    fun itemsStartPauseAndAreUsedByAPlayerOrStopWhenDiscarded() {
        initPlayer()
        val item = item()
        val handler = item.playMediaControlHandler
        assertEquals(QMediaItemState.LOADING, handler.currentState)
        assertTrue(handler.pause())
        idle()
        assertEquals(QMediaItemState.PAUSED, handler.currentState)
        assertTrue(handler.resume())
        // An item that was never started is refused by the player.
        assertFalse(control.playMediaItem(item(start = false)))
        assertTrue(control.playMediaItem(item))
        idle()
        assertEquals(listOf("item PREPARE", "item LOADING", "item PAUSED", "item LOADING", "item USED", "item STOPED"),
            events["item"])
        // drop(1) skips the INIT state that initPlayer produced.
        assertEquals(listOf("state MEDIA_ITEM_PREPARE", "state PLAYING"), events["state"].drop(1))
        assertEquals(QMediaItemState.STOPED, handler.currentState)
        // Once stopped, an item cannot be started again.
        assertFalse(handler.start())

        val used = item()
        assertTrue(used.playMediaControlHandler.used())
        idle()
        // A used item rejects pause.
        assertFalse(used.playMediaControlHandler.pause())

        // The engine discards an item that it no longer keeps: the handler stops it.
        val discarded = item()
        // The DISCARD state is fed straight into the item's JNI callback, as the engine would
        // report it.
        QMediaItemJNI::class.java.getDeclaredMethod("onStateChangedFromNative", Int::class.java)
            .apply { isAccessible = true }.invoke(discarded.mQPlayMediaJNI, QMediaItemState.DISCARD.value)
        idle()
        assertEquals(QMediaItemState.STOPED, discarded.playMediaControlHandler.currentState)
        // The last six lines are the used item's final two followed by all four of the discarded
        // item's.
        assertEquals(listOf("item USED", "item STOPED", "item PREPARE", "item LOADING", "item DISCARD", "item STOPED"),
            events["item"].takeLast(6))
    }
}
