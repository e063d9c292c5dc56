/*
 * Watches the device's connectivity through ConnectivityManager callbacks and turns each change
 * into a QNetworkState (mobile, Wi-Fi or none) for a single listener. start stores the listener
 * and registers one shared callback object. On API 24 and up that callback follows only the
 * default network. Below that it follows every network matching an empty request. onAvailable
 * classifies a network by its transports, and onLost either re-reports another network that still
 * has internet or reports NETWORK_NONE. stop unregisters the callback and clears the manager, so a
 * later start registers nothing.
 */
package com.qiniu.qmedia.component.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class QNetworkStateMonitor constructor(context: Context?) {
    private var mContext: Context? = context
    /**
     * Taken from the application context; if the context is null or the service is not a
     * ConnectivityManager this stays null, and every safe call on it below does nothing.
     */
    private var mConnectivityManager: ConnectivityManager? =
        context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    /**
     * Only one listener is held; each start call replaces the previous one.
     */
    private var mNetworkStateChangeListener: QINetworkStateChangeListener? = null
    /**
     * The same instance is passed to register and unregister, because ConnectivityManager matches
     * callbacks by object when unregistering.
     */
    private val mNetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.d(TAG, "onAvailable被调用")
                // If the manager is null or returns no capabilities for this network, nothing is
                // reported to the listener.
                val networkCapabilities: NetworkCapabilities? =
                    mConnectivityManager?.getNetworkCapabilities(network)
                if (null != networkCapabilities) {
                    val isCurrentWifiNetwork: Boolean = networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    )
                    val isCurrentMobileNetwork: Boolean = networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
                    val isCurrentVpn: Boolean = networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_VPN
                    )

                    val isInternet: Boolean = networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET
                    )
                    // NET_CAPABILITY_VALIDATED exists only from API 23, so the validated flag is
                    // logged only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val isValidated: Boolean = networkCapabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                        )
                        Log.d(
                            TAG,
                            "onAvailable：isInternet = " + isInternet + ", isValidated = " + isValidated + ", isWifi = " + isCurrentWifiNetwork + ", isCellular = " + isCurrentMobileNetwork + ", isVPN = " + isCurrentVpn
                        )
                    } else {
                        Log.d(
                            TAG,
                            "onAvailable：isInternet = " + isInternet + ", isWifi = " + isCurrentWifiNetwork + ", isCellular = " + isCurrentMobileNetwork + ", isVPN = " + isCurrentVpn
                        )
                    }

                    //公告当前是什么网络
                    Log.d(TAG, "有网了")
                    // Starts as NONE, so an available network with neither cellular nor Wi-Fi
                    // transport (for example VPN only) is reported as NETWORK_NONE.
                    var currentNetworkState: QINetworkStateChangeListener.QNetworkState =
                        QINetworkStateChangeListener.QNetworkState.NETWORK_NONE
                    // Cellular is checked first, so a network that reports both cellular and Wi-Fi
                    // transports is announced as NETWORK_MOBILE.
                    if (isCurrentMobileNetwork) {
                        currentNetworkState =
                            QINetworkStateChangeListener.QNetworkState.NETWORK_MOBILE
                    } else if (isCurrentWifiNetwork) {
                        currentNetworkState = QINetworkStateChangeListener.QNetworkState.NETWORK_WIFI
                    }
                    mNetworkStateChangeListener?.onNetworkStateChanged(currentNetworkState)
                }
            }

            // Only logs; capability changes on an already reported network never reach the
            // listener.
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) { //网络状态改变
                super.onCapabilitiesChanged(network, networkCapabilities)
                Log.d(TAG, "onCapabilitiesChanged，networkCapabilities = $networkCapabilities")
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.d(TAG, "onLost被调用")
                Log.d(TAG, "没网了")
                // Below API 24 every matching network has its own callbacks, so a network with
                // internet that is still up is reported in place of NONE.
                val remaining: Network? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) mConnectivityManager?.allNetworks?.firstOrNull {
                    it != network && mConnectivityManager?.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                } else null
                // Reuses onAvailable to classify the remaining network; for example, below API 24,
                // losing Wi-Fi while a cellular network with internet is up reports NETWORK_MOBILE
                // instead of NONE.
                if (null != remaining) onAvailable(remaining)
                else mNetworkStateChangeListener?.onNetworkStateChanged(QINetworkStateChangeListener.QNetworkState.NETWORK_NONE)
            }
        }

    fun start(listener: QINetworkStateChangeListener) {
        mNetworkStateChangeListener = listener
        // From API 24 only the default network is tracked. Below that, a request with no extra
        // conditions delivers callbacks for each matching network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //注册监听默认的网络
            mConnectivityManager?.registerDefaultNetworkCallback(mNetworkCallback)
        } else {
            ///注册监听所有网络
            val request: NetworkRequest = NetworkRequest.Builder().build()
            mConnectivityManager?.registerNetworkCallback(request, mNetworkCallback)
        }
    }

    /**
     * Unregisters the shared callback, then drops the manager and context so later callbacks into
     * this object cannot query connectivity.
     */
    fun stop() {
        mConnectivityManager?.unregisterNetworkCallback(mNetworkCallback)
        mConnectivityManager = null
        mContext = null
    }

    companion object {
        const val TAG = "QNetworkStateMonitor"
    }
}
