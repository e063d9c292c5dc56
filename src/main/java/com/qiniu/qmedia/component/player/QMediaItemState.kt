/*
 * Maps native media-item state codes 100 to 108 to names; valueOf returns NONE for unmatched
 * codes, so 0 and 100 both give NONE.
 */
package com.qiniu.qmedia.component.player

enum class QMediaItemState(val value: Int) {
    NONE(100),
    PREPARE(101),
    LOADING(102),
    PAUSED(103),
    STOPED(104),
    ERROR(105),
    PREPARE_USE(106),
    USED(107),
    DISCARD(108);

    companion object {
        fun valueOf(value: Int): QMediaItemState {
            for (state in values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return QMediaItemState.NONE;
        }
    }
}
