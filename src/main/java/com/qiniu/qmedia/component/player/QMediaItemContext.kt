/*
 * Bundles one native media item, built from a model, start position, log level, storage directory
 * and optional library path, together with its control handler.
 */
package com.qiniu.qmedia.component.player

class QMediaItemContext(model:QMediaModel,  logLevel: QLogLevel,
                        localStorageDir: String, startPos:Long = 0, soPath:String? = null) {
    internal val mQPlayMediaJNI : QMediaItemJNI = QMediaItemJNI(model, startPos, logLevel,
        localStorageDir, soPath)

    val playMediaControlHandler = QMediaItemControlHandler(mQPlayMediaJNI)
}
