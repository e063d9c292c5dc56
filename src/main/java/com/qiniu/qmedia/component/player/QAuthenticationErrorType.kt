/*
 * Maps integer authentication error codes to named failure kinds, where NONE (0) means no failure.
 */
package com.qiniu.qmedia.component.player

enum class QAuthenticationErrorType(val code: Int) {
    NONE(0),
    NO_BASE_AUTH(1),
    NO_VR_AUTH(2),
    NO_BLIND_AUTH(3),
    NO_SEI_AUTH(4),
    NO_SRT_AUTH(5),
    NO_APM_AUTH(6);

    companion object {
        fun valueOf(code: Int): QAuthenticationErrorType {
            for (type in QAuthenticationErrorType.values()) {
                if (type.code == code) {
                    return type
                }
            }
            // Unmatched codes such as 7 fall back to NONE, so they look the same as code 0.
            return NONE
        }
    }
}
