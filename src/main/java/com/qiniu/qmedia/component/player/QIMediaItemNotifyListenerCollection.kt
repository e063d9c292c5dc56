/*
 * Contract for a holder of media item notify listeners that callers can register, drop singly, or
 * clear entirely.
 */
package com.qiniu.qmedia.component.player

interface QIMediaItemNotifyListenerCollection {

    fun addPlayerNotifyListener(listener: QIMediaItemNotifyListener)

    fun removePlayerNotifyListener(listener: QIMediaItemNotifyListener)

    fun removeAllPlayerNotifyListener()
}
