/*
 * Declares an enum of string-valued keys that has no entries.
 */
package com.qiniu.qmedia.component.player

internal enum class QPlayMediaNotifyParamKeys(val value: String) {
}
