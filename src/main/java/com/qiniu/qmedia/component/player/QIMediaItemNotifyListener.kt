/*
 * Receives media item notifications by identifier, with an optional Bundle payload.
 */
package com.qiniu.qmedia.component.player

import android.os.Bundle

interface QIMediaItemNotifyListener {
    fun onNotify(id: QMediaItemNotify, data: Bundle?)
}
