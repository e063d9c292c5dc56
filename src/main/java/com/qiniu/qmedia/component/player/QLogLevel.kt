/*
 * Log levels, with their values running from most verbose to least.
 */
package com.qiniu.qmedia.component.player

/**
 * 日志等级. A log line is written when its level is at or above the level set.
 */
enum class QLogLevel(val value: Int) {
    LOG_VERBOSE(0),
    LOG_DEBUG(1),
    LOG_INFO(2),
    LOG_WARNING(3),
    LOG_ERROR(4)
}
