/*
 * Player-wide control contract covering initialization with a Context, playback of models or
 * prepared media items, seeking, quality switching, settings and data-callback toggles, with every
 * method returning a Boolean.
 */
package com.qiniu.qmedia.component.player

import android.content.Context

interface QIPlayerControlHandler {

    fun init(context: Context): Boolean

    fun seek(position: Long): Boolean

    /**
     * Takes the same userType and urlType pair that QIPlayerQualityListener callbacks report
     * alongside quality values.
     */
    fun switchQuality(userType:String, urlType: QURLType,
                      quality: Int, immediately: Boolean): Boolean

    fun pauseRender(): Boolean

    fun resumeRender(): Boolean

    fun stop(): Boolean

    fun release(): Boolean

    fun playMediaModel(mediaModel: QMediaModel, startPos: Long): Boolean

    /**
     * Plays a QMediaItemContext, which already wraps its own model, start position and native
     * item.
     */
    fun playMediaItem(mediaItem: QMediaItemContext): Boolean


    fun setSpeed(speed: Float): Boolean

    fun setDecodeType(type: QPlayerSetting.QPlayerDecoder): Boolean


    fun setStartAction(action: QPlayerSetting.QPlayerStart): Boolean

    fun setSeekMode(mode: QPlayerSetting.QPlayerSeek): Boolean

    fun forceAuthenticationFromNetwork(): Boolean

    fun setSEIEnable(enable: Boolean): Boolean

    fun setMute(is_mute:Boolean): Boolean

    fun setLogLevel(level : QLogLevel): Boolean

    fun shootVideo(): Boolean

    fun setSubtitleEnable(enable: Boolean): Boolean

    fun setSubtitle(subtitleName:String): Boolean

    fun setVideoDataCallbackType(type: QVideoDataCallbackType): Boolean

    fun setVideoDataCallbackEnable(enable: Boolean): Boolean

    fun setAudioDataCallbackEnable(enable: Boolean): Boolean

}
