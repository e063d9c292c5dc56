/*
 * Receives player notifications by identifier, with an optional Bundle payload.
 */
package com.qiniu.qmedia.component.player

import android.os.Bundle

interface QIPlayerNotifyListener {
    fun onNotify(id: QPlayerNotify, data: Bundle?)
}
