package com.qiniu.qmedia.component.player

class QMediaModel {
    val streamElements: Array<QStreamElement>
    val isLive: Boolean
    val subtitleElements: Array<QSubtitleElement>
    val isReconstructTimeLine: Boolean

    /**
     * The arrays are stored as given. QMediaModelBuilder.build passes fresh copies, so later
     * builder calls do not change an existing model.
     */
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
