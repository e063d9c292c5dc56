/*
 * Logging contract for a media item: write messages and set the verbosity level.
 */
package com.qiniu.qmedia.component.player

interface QIMediaItemLogHandler {

    fun log(level: QLogLevel, log: String): Boolean

    fun setLogLevel(level: QLogLevel): Boolean
}
