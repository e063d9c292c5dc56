/*
 * Callbacks that report when a reconnect attempt starts and ends and when opening a URL fails,
 * each tagged with user and URL type; outcomes use an enum keyed by integer codes.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerMediaListener {


    enum class OpenError(val error: Int) {
        UNKOWN(10000), NONE(0),
        IOERROR(-5),
        INTERRUPT(-1414092869),
        URL_INVALID(-875574520),
        FORMAT_INVALID(-1094995529);

        companion object {
            /**
             * Scans the constants in declaration order and returns the first whose code matches,
             * so -5 gives IOERROR while an unlisted code such as 7 falls back to UNKOWN rather
             * than throwing.
             */
            fun valueOf(value: Int): OpenError {
                return values().firstOrNull { it.error == value } ?: UNKOWN
            }
        }
    }

    /**
     * 重连start回调
     * */
    fun onReconnectStart(userType: String, urlType: QURLType, url: String, retryTime: Int)

    /**
     * 重连End
     * */
    fun onReconnectEnd(
        userType: String,
        urlType: QURLType, url: String, retryTime: Int, error: OpenError
    )

    /**
     * 打开文件失败
     * */
    fun onOpenFailed(
        userType: String,
        urlType: QURLType, url: String, error: OpenError
    )

}
