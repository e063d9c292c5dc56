/*
 * Contract for a holder of player notify listeners, supporting adding, removing one, or removing
 * all.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerNotifyListenerCollection {

    fun addPlayerNotifyListener(listener: QIPlayerNotifyListener)

    fun removePlayerNotifyListener(listener: QIPlayerNotifyListener)

    fun removeAllPlayerNotifyListener()
}
