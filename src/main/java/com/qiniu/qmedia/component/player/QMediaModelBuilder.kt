/*
 * Collects stream and subtitle elements in mutable lists and turns them into a QMediaModel. build
 * copies the current lists into new arrays, so elements added afterwards do not change a model
 * already built, and the builder can be reused.
 */
package com.qiniu.qmedia.component.player

class QMediaModelBuilder {
    private val mediaElements: MutableList<QStreamElement> = ArrayList()
    private val subtitleElements: MutableList<QSubtitleElement> = ArrayList()

    fun addStreamElement(
        userType: String,
        type: QURLType,
        quality: Int,
        url: String, isDefault: Boolean,
        referer: String = "",
        backupUrl: String = "",
        videoRenderType: QVideoRenderType = QVideoRenderType.PLANE,
        hlsDrmKey: String = "",
        mp4DrmKey: String = ""
    ) {
        // QVIDEO elements are inserted at the front, so they precede other types and appear in
        // reverse order of addition: adding V1, A1, V2 yields V2, V1, A1.
        if (type == QURLType.QVIDEO) {
            mediaElements.add(
                0,
                QStreamElement(
                    userType,
                    type.value,
                    quality,
                    url,
                    isDefault,
                    backupUrl,
                    referer,
                    videoRenderType.value,
                    hlsDrmKey,
                    mp4DrmKey,
                )
            )
        } else {
            mediaElements.add(
                QStreamElement(
                    userType,
                    type.value,
                    quality,
                    url,
                    isDefault,
                    backupUrl,
                    referer,
                    videoRenderType.value,
                    hlsDrmKey,
                    mp4DrmKey,
                )
            )
        }
    }

    fun addSubtitleElement(name: String, url: String, isDefault: Boolean) {
        subtitleElements.add(QSubtitleElement(name, url, "", isDefault))
    }

    /**
     * isReconstructTimeLine defaults to false; an empty builder gives a model with empty arrays.
     */
    fun build(isLive: Boolean, isReconstructTimeLine: Boolean = false): QMediaModel {
        return QMediaModel(
            mediaElements.toTypedArray(),
            isLive,
            subtitleElements.toTypedArray(),
            isReconstructTimeLine
        )
    }
}
