/*
 * Callback for media whose format cannot be rendered.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerFormatListener {
    fun onFormatNotSupport()
}
