/*
 * Reports connectivity changes as none, Wi-Fi or mobile, each carrying a fixed integer value.
 */
package com.qiniu.qmedia.component.player

interface QINetworkStateChangeListener {
    enum class QNetworkState(val value: Int) {
        NETWORK_NONE(0),
        NETWORK_WIFI(1),
        NETWORK_MOBILE(2)
    }

    fun onNetworkStateChanged(state: QNetworkState)
}
