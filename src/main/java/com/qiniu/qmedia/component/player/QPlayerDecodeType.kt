/*
 * Maps integer decode-type codes to entries; valueOf falls back to NONE for any unmatched code, so
 * 3 gives NONE.
 */
package com.qiniu.qmedia.component.player

enum class QPlayerDecodeType(val value: Int) {
    NONE(0), SOFTWARE(1), HARDWARE_SURFACE(10), HARDWARE_BUFFER(11), FIRST_FRAME_ACCEL(2);

    companion object {
        fun valueOf(value: Int): QPlayerDecodeType {
            return values().find { it.value == value } ?: NONE
        }
    }
}
