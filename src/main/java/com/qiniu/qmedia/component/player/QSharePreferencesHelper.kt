/*
 * Wraps one private SharedPreferences file to get and put string values.
 */
package com.qiniu.qmedia.component.player

import android.content.Context

/**
 * Reads and writes strings in the app's SharedPreferences of the given name.
 */
internal class QSharePreferencesHelper(context: Context, name: String) {
    private val mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * The given default is returned when the key has never been written.
     */
    fun optString(key: String, default: String?): String? {
        return mSharedPreferences.getString(key, default)
    }

    fun setString(key: String, value: String) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later optString sees the value right away.
        mSharedPreferences.edit().putString(key, value).apply()
    }
}
