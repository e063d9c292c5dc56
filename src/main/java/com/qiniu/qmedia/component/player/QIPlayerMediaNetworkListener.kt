/*
 * Reports reconnect attempts and open failures for a stream identified by userType, urlType and
 * URL, decoding native error codes through OpenError.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerMediaNetworkListener {

    enum class OpenError(val error: Int) {
        UNKOWN(10000),
        NONE(0),
        IOERROR(-5),
        INTERRUPT(-0x54495845),
        URL_INVALID(-0x343034F8),
        FORMAT_INVALID(-0x41444E49);

        companion object {
            /**
             * Matches the exact integer; any code not listed, such as -1, becomes UNKOWN (10000)
             * rather than NONE.
             */
            fun valueOf(value:Int): OpenError {
                for (type in OpenError.values()) {
                    if (type.error == value) {
                        return type
                    }
                }
                return OpenError.UNKOWN
            }


        }
    }


    fun onReconnectStart(userType: String, urlType: QURLType, url: String, retryTime: Int)

    fun onReconnectEnd(userType: String, urlType: QURLType, url: String, retryTime: Int, error: OpenError)

    fun onOpenFailed(userType: String, urlType: QURLType, url: String, error: OpenError)
}
