/*
 * Builds one QPlayerJNI from the given settings and hands it to both the control and render
 * handlers, so calls through either reach the same object.
 */
package com.qiniu.qmedia.component.player

class QPlayerContext constructor (
    logLevel: QLogLevel,
    localStorageDir: String,
    authorId: String = "",
    soPath: String? = null
) {
    private val mQPlayerJNI: QPlayerJNI = QPlayerJNI(logLevel, localStorageDir, authorId, soPath)
    val playerControlHandler: QPlayerControlHandler = QPlayerControlHandler(mQPlayerJNI)
    val playerRenderHandler: QPlayerRenderHandler = QPlayerRenderHandler(mQPlayerJNI)
}
