/*
 * Reports the outcome of a video snapshot: either the image bytes with width, height and encoding
 * type, or a failure.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerShootVideoListener {



    enum class ShootVideoType(val type: Int) {
        NONE(0),
        JPEG(1);
        companion object {
            /**
             * Unknown integer types fall back to NONE; only 1 maps to JPEG.
             */
            fun valueOf(type: Int): ShootVideoType {
                for (type_item in ShootVideoType.values()) {
                    if (type_item.type == type) {
                        return type_item
                    }

                }
                return ShootVideoType.NONE
            }
        }
    }
    fun onShootSuccessful(image: ByteArray, width: Int, height: Int, type: ShootVideoType)

    fun onShootFailed()
}
