/*
 * Reports the authentication outcome: success, or failure with its QAuthenticationErrorType.
 */
package com.qiniu.qmedia.component.player

interface QIPlayerAuthenticationListener {
    fun on_authentication_success()

    fun on_authentication_failed(error_type: QAuthenticationErrorType)
}
