/*
 * Holds the stream and subtitle elements of one media item, fixed at construction, and derives
 * selection lists from them. The extension functions keep the arrays' element order and build a
 * fresh list on each call.
 */
package com.qiniu.qmedia.component.player

class QMediaModel {
    val streamElements: Array<QStreamElement>
    val isLive: Boolean
    val subtitleElements: Array<QSubtitleElement>
    val isReconstructTimeLine: Boolean

    internal constructor(
        streamElements: Array<QStreamElement>,
        isLive: Boolean,
        subtitleElements: Array<QSubtitleElement>,
        isReconstructTimeLine: Boolean,
    ) {
        this.streamElements = streamElements
        this.isLive = isLive
        this.subtitleElements = subtitleElements
        this.isReconstructTimeLine = isReconstructTimeLine
    }
}

/**
 * Only QVIDEO and QAUDIO_AND_VIDEO elements are kept; a QAUDIO_AND_VIDEO element also passes the
 * audio filter below, so it appears in both lists.
 */
fun QMediaModel.getVideoQualityList(): List<QQuality> {
    val ret: MutableList<QQuality> = ArrayList()
    for (element in streamElements) {
        if (element.urlType == QURLType.QVIDEO.value || element.urlType == QURLType.QAUDIO_AND_VIDEO.value) {
            ret.add(
                QQuality(
                    element.userType,
                    QURLType.valueOf(element.urlType),
                    element.quality
                )
            )
        }
    }
    return ret
}

/**
 * One name per subtitle element in array order; repeated names are kept as they are.
 */
fun QMediaModel.getSubtitleList(): List<String> {
    val ret: MutableList<String> = ArrayList();
    for (element in subtitleElements) {
        ret.add(element.name)
    }
    return ret
}

fun QMediaModel.getAudioQualityList(): List<QQuality> {
    val ret: MutableList<QQuality> = ArrayList()
    for (element in streamElements) {
        if (element.urlType == QURLType.QAUDIO.value || element.urlType == QURLType.QAUDIO_AND_VIDEO.value) {
            ret.add(
                QQuality(
                    element.userType,
                    QURLType.valueOf(element.urlType),
                    element.quality
                )
            )
        }
    }
    return ret
}
