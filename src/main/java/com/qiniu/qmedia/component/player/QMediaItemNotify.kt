/*
 * Maps native notification codes to named values; valueOf scans every entry and returns NONE for
 * any code without a match, such as 40003.
 */
package com.qiniu.qmedia.component.player

enum class QMediaItemNotify(val value: Int) {
    NONE(0),
    NOTIFY_INPUT_STREAM_OPEN(40002),
    NOTIFY_INPUT_STREAM_IO_ERROR(40005),
    NOTIFY_INPUT_STREAM_OPEN_ERROR(40006),
    NOTIFY_EVENT_LOOP_COMMOND_NOT_ALLOW(90000);

    companion object {
        fun valueOf(value: Int): QMediaItemNotify {
            for (notify in values()) {
                if (notify.value == value) {
                    return notify
                }
            }
            return NONE;
        }
    }
}
