/*
 * Subtitle events: text and track-name changes, open and close, plus load and decode results for
 * each named subtitle.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerSubtitleListener {
    fun on_subtitle_text_change(text: String)

    fun on_subtitle_name_change(name: String)

    fun on_subtitle_close()

    fun on_subtitle_open()

    fun on_subtitle_loaded(name: String, result: Boolean)

    fun on_subtitle_decoded(name: String, result: Boolean)
}
