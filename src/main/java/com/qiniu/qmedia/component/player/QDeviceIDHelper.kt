/*
 * Returns a persistent device ID, creating a random UUID on first use and storing it in the
 * qplayer2-preferences store.
 */
package com.qiniu.qmedia.component.player

import android.content.Context
import java.util.UUID

class QDeviceIDHelper(context: Context) {

    companion object {
        private val DEVICE_ID_KEY = "device-id-key"
    }

    private val mQSharePreferencesHelper = QSharePreferencesHelper(context, "qplayer2-preferences")

    fun getDeviceID(): String {
        var deviceId = mQSharePreferencesHelper.optString(DEVICE_ID_KEY, null)
        // A null lookup means no ID exists yet; the new one is saved before it is returned.
        if (deviceId === null) {
            deviceId = UUID.randomUUID().toString()
            mQSharePreferencesHelper.setString(DEVICE_ID_KEY, deviceId)
        }
        return deviceId
    }
}
