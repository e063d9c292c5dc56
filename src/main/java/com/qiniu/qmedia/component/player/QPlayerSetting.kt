/*
 * Groups the player option enums, each carrying an int value that is passed on in place of its
 * ordinal. Reordering or adding entries does not change the existing codes.
 */
package com.qiniu.qmedia.component.player

/**
 * 播放器设置
 */
class QPlayerSetting {

    /**
     * How the picture fits the surface.
     */
    enum class QPlayerRenderRatio(val value: Int) {
        FIT(0),  //保持比例, 完整显示
        FILL(1),  //保持比例, 铺满裁剪
        STRETCH(2)  //拉伸铺满
    }

    /**
     * Colour-blind filters.
     */
    enum class QPlayerBlind(val value: Int) {
        NONE(0),
        PROTANOPIA(1),  //红色盲
        DEUTERANOPIA(2),  //绿色盲
        TRITANOPIA(3)  //蓝色盲
    }

    /**
     * The decoder to ask for, with the codes of QPlayerDecodeType. AUTO leaves the choice to the
     * engine.
     */
    enum class QPlayerDecoder(val value: Int) {
        AUTO(0),
        SOFTWARE(1),
        FIRST_FRAME_ACCEL(2),
        /**
         * The hardware codes are not contiguous with the software ones; they must keep matching
         * QPlayerDecodeType, not their position in this list.
         */
        HARDWARE_SURFACE(10),
        HARDWARE_BUFFER(11)
    }

    /**
     * Whether playback starts playing or paused.
     */
    enum class QPlayerStart(val value: Int) {
        PLAYING(0),
        PAUSE(1)
    }

    /**
     * Seek to the nearest key frame, or to the exact position.
     */
    enum class QPlayerSeek(val value: Int) {
        NORMAL(0),
        ACCURATE(1)
    }
}
