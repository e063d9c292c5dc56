/*
 * Player states paired with the integer codes used for them; valueOf maps a code back to its
 * state.
 */
package com.qiniu.qmedia.component.player

/**
 * 播放器状态
 */
enum class QPlayerState(val value: Int) {
    NONE(0),
    INIT(1),
    PREPARE(2),
    PLAYING(4),
    PAUSED_RENDER(6),
    COMPLETED(7),
    SEEKING(8),
    STOPPED(9),
    ERROR(10),
    END(11),
    MEDIA_ITEM_PREPARE(12),
    RELEASE(13);

    companion object {
        /**
         * Scans the constants in order; 4 gives PLAYING, while 3 or 5, which no constant uses,
         * give NONE.
         */
        fun valueOf(value: Int): QPlayerState {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
