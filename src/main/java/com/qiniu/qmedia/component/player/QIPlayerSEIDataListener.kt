/*
 * Callback delivering SEI payloads as raw byte arrays.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerSEIDataListener {
    fun onSEIData(data: ByteArray)
}
