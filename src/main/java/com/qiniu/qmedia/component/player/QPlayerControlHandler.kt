/*
 * Connects a native player object to Kotlin callers. Construction installs one internal state
 * listener and one notify listener on mQPlayerJNI. Each handled notification id is decoded from
 * its Bundle, cached in a read-only property where one exists, and then passed to the matching
 * listener list. Control calls such as play, seek, stop and the setters are passed straight to
 * mQPlayerJNI, and so is state-listener registration. Quality switches are tracked locally: a
 * start notification records a pending switch under its serial number, and completion moves the
 * new value into a per-userType, per-urlType map that switchQuality checks before it calls the
 * native side.
 */
package com.qiniu.qmedia.component.player

import android.content.Context
import android.os.Bundle

/**
 * All work goes through mQPlayerJNI. The init block registers on it while the object is being
 * constructed, so notifications can reach this handler before the caller has added any listeners
 * of its own.
 */
class QPlayerControlHandler(private val mQPlayerJNI: QPlayerJNI) :
    QIPlayerStateChangeListenerCollection, QIPlayerControlHandler {
    /**
     * Only the internal state listener in init writes this, so it reflects the last state the
     * native side reported; it is NONE until the first report arrives.
     */
    var currentPlayerState: QPlayerState = QPlayerState.NONE
        private set

    /**
     * Set from NOTIFY_RENDER_PROGRESS, and handed to progress listeners together with the cached
     * duration.
     */
    var currentPosition: Long = 0//当前播放位置
        private set
    /**
     * Written only when NOTIFY_INPUT_STREAM_OPEN arrives, so it keeps the last opened stream's
     * value until the next open.
     */
    var duration: Long = 0//当前媒体总时长
        private set
    var downloadSpeed: Long = 0//当前缓冲速度
        private set
    /**
     * Written together with downloadSpeed from a single NOTIFY_DETECT_DOWNLOADING bundle, so the
     * two always come from the same report.
     */
    var bufferPositon: Long = 0//当前缓冲位置
        private set
    var fps: Int = 0//当前帧率
        private set
    var biteRate: Long = 0//当前码率
        private set
    /**
     * Written only by setSpeed, with the requested value, before the native call and whatever it
     * returns; NOTIFY_EVENT_SPEED_CHANGE does not touch it.
     */
    var speed: Float = 1f//当前播放速度
        private set
    var isMute: Boolean = false//当前是否静音
        private set
    var videoWidth: Int = 0//当前视频宽度
        private set
    var videoHeight: Int = 0//当前视频高度
        private set
    /**
     * Starts true, so it reads as buffering until the first NOTIFY_RENDER_BUFFERRING_END arrives.
     */
    var isBuffering: Boolean = true//是否缓冲中
        private set
    var subtitleText: String = ""//当前字幕内容
        private set
    var subtitleName: String = ""//当前字幕名称
        private set

    companion object {
        /**
         * Sentinel that getCurrentQuality and getSwitchingQuality return when no quality is
         * recorded for the requested userType and urlType.
         */
        const val INVALID_QUALITY_ID = -1
    }


    /**
     * One plain list per listener kind. The notify callback walks each list in insertion order on
     * whatever thread delivers the notification.
     */
    private val mQPlayerProgressListeners = mutableListOf<QIPlayerProgressListener>()
    private val mQPlayerBufferingListeners = mutableListOf<QIPlayerBufferingListener>()
    private val mQPlayerBiteRateListeners = mutableListOf<QIPlayerBiteRateListener>()
    private val mQPlayerDownloadListeners = mutableListOf<QIPlayerDownloadListener>()
    private val mQPlayerQualityListeners = mutableListOf<QIPlayerQualityListener>()
    private val mQPlayerFPSListeners = mutableListOf<QIPlayerFPSListener>()
    private val mQIPlayerNetworkListeners = mutableListOf<QIPlayerMediaNetworkListener>()
    private val mQIPlayerSpeedListeners = mutableListOf<QIPlayerSpeedListener>()
    private val mQIPlayerVideoDecodeListeners = mutableListOf<QIPlayerVideoDecodeListener>()
    private val mQIPlayerCommandNotAllowListeners = mutableListOf<QIPlayerCommandNotAllowListener>()
    private val mQIPlayerFormatListeners = mutableListOf<QIPlayerFormatListener>()
    private val mQIPlayerAuthenticationListeners = mutableListOf<QIPlayerAuthenticationListener>()
    private val mQIPlayerSEIDataListeners = mutableListOf<QIPlayerSEIDataListener>()
    private var mQIPlayerShootVideoListeners = mutableListOf<QIPlayerShootVideoListener>()
    private var mQIPlayerAudioListeners = mutableListOf<QIPlayerAudioListener>()
    private var mQIPlayerVideoFrameSizeChangeListeners =
        mutableListOf<QIPlayerVideoFrameSizeChangeListener>()
    private var mQIPlayerSeekListeners = mutableListOf<QIPlayerSeekListener>()
    private var mQIPlayerSubtitleListeners = mutableListOf<QIPlayerSubtitleListener>()
    private var mQIPlayerAudioDataListeners = mutableListOf<QIPlayerAudioDataListener>()
    private var mQIPlayerVideoDataListeners = mutableListOf<QIPlayerVideoDataListener>()


    //<userType,<urlType,quality>>
    private val mCurrentQualities = hashMapOf<String, HashMap<QURLType, Int>>()
    /**
     * Pending quality switches, each tagged with the serial number from its start notification.
     * Entries leave the list on completion (serial up to and including the completed one), on
     * failure or on cancel (matching serial).
     */
    private var mSwitchingQualities = mutableListOf<QPlayerInnerQuality>()


    init {
        // This goes into a single internal slot on the JNI object rather than the public
        // state-listener list, so the handler's own bookkeeping runs apart from listeners added
        // through addPlayerStateChangeListener.
        mQPlayerJNI.mInnerPlayerStateChangeListener = object : QIPlayerStateChangeListener {
            override fun onStateChanged(state: QPlayerState) {
                currentPlayerState = state
                // END leads to unInit on the native side. PREPARE and MEDIA_ITEM_PREPARE wipe the
                // current-quality map, so a quality recorded for the previous media cannot make
                // switchQuality reject a request for the new one.
                if (currentPlayerState == QPlayerState.END) {
                    mQPlayerJNI.unInit()
                } else if (currentPlayerState == QPlayerState.PREPARE || currentPlayerState == QPlayerState.MEDIA_ITEM_PREPARE) {
                    clearCurrentQualities()
                }
            }
        }

        // Notifications are dispatched by id. Each branch that reads data asserts it with !!, so a
        // notification for one of those ids must carry a Bundle, or a NullPointerException is
        // thrown before any listener runs.
        mQPlayerJNI.addPlayerNotifyListener(object : QIPlayerNotifyListener {
            override fun onNotify(id: QPlayerNotify, data: Bundle?) {
                when (id) {
                    QPlayerNotify.NOTIFY_INPUT_STREAM_OPEN -> {
                        // Bundle.getLong returns 0 when the key is absent, so a missing duration
                        // shows up as 0 rather than failing.
                        duration =
                            data!!.getLong(QPlayerNotifyParamKeys.STREAM_DURATION.value)
                    }
                    QPlayerNotify.NOTIFY_RENDER_PROGRESS -> {
                        currentPosition =
                            data!!.getLong(QPlayerNotifyParamKeys.CURRENT_RENDER_PROGRESS.value)
                        // Progress listeners get the duration cached at the last stream open, so a
                        // progress event that comes before any open reports a duration of 0.
                        mQPlayerProgressListeners.forEach { it.onProgressChanged(duration, currentPosition) }
                    }
                    QPlayerNotify.NOTIFY_RENDER_BUFFERRING_START -> {
                        isBuffering = true
                        mQPlayerBufferingListeners.forEach { it.onBufferingStart() }
                    }
                    QPlayerNotify.NOTIFY_RENDER_BUFFERRING_END -> {
                        isBuffering = false
                        mQPlayerBufferingListeners.forEach { it.onBufferingEnd() }
                    }
                    QPlayerNotify.NOTIFY_DETECT_FPS -> {
                        fps = data!!.getInt(QPlayerNotifyParamKeys.FPS.value)
                        // The FPS is stored before listeners run, so reading fps from inside a
                        // callback already gives the new value.
                        mQPlayerFPSListeners.forEach {
                            it.onFPSChanged(
                                fps
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_DETECT_BITRATE -> {
                        biteRate = data!!.getLong(QPlayerNotifyParamKeys.BITE_RATE.value)
                        mQPlayerBiteRateListeners.forEach {
                            it.onBiteRateChanged(
                                biteRate
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_DETECT_DOWNLOADING -> {
                        // After data!! on this line, Kotlin smart-casts data to non-null, so the
                        // next read needs no further assertion.
                        downloadSpeed = data!!.getLong(QPlayerNotifyParamKeys.DOWNLOAD_BIT.value)
                        bufferPositon =
                            data.getLong(QPlayerNotifyParamKeys.BUFFER_PROGRESS.value)
                        mQPlayerDownloadListeners.forEach {
                            it.onDownloadChanged(
                                downloadSpeed,
                                bufferPositon
                            )
                        }
                    }
                    // Only listeners are told. The pending-switch list is left unchanged, because
                    // no switch was recorded for a retry-later.
                    QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_RETRY_LATER -> {
                        val userType =
                            data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value, "")
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        // This notification carries no old quality, so listeners receive only the
                        // requested new one.
                        val newQuality = data.getInt(QPlayerNotifyParamKeys.NEW_QUALITY.value)
                        mQPlayerQualityListeners.forEach {
                            it.onQualitySwitchRetryLater(
                                userType
                                ?: "", urlType, newQuality
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_START -> {
                        val userType =
                            data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value, "")
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        val oldQuality = data.getInt(QPlayerNotifyParamKeys.OLD_QUALITY.value)
                        val newQuality = data.getInt(QPlayerNotifyParamKeys.NEW_QUALITY.value)
                        val qualitySerial =
                            data.getInt(QPlayerNotifyParamKeys.QUALITY_SERIAL.value)

                        // Records the switch before listeners are told, so getSwitchingQuality
                        // called from inside onQualitySwitchStart already sees it.
                        mSwitchingQualities.add(
                            QPlayerInnerQuality(
                                QQuality(
                                    userType,
                                    urlType, newQuality
                                ), qualitySerial
                            )
                        )

                        mQPlayerQualityListeners.forEach {
                            it.onQualitySwitchStart(
                                userType
                                ?: "", urlType, newQuality, oldQuality
                            )
                        }

                    }
                    // Audio and video render changes share one path, keyed only by userType and
                    // urlType, so whichever of the two arrives last decides the recorded quality
                    // for that pair.
                    QPlayerNotify.NOTIFY_AUDIO_RENDER_QUALITY_CHANGED, QPlayerNotify.NOTIFY_VIDEO_RENDER_QUALITY_CHANGED -> {

                        val userType =
                            data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value, "")
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        val oldQuality = data.getInt(QPlayerNotifyParamKeys.OLD_QUALITY.value)
                        val newQuality = data.getInt(QPlayerNotifyParamKeys.NEW_QUALITY.value)
                        val qualitySerial =
                            data.getInt(QPlayerNotifyParamKeys.QUALITY_SERIAL.value)

                        // The local map and the native side are both updated before listeners run,
                        // so getCurrentQuality inside onQualitySwitchComplete returns newQuality,
                        // and a later switchQuality to the same value returns false.
                        setCurrentQuality(userType ?: "", urlType, newQuality)
                        mQPlayerJNI.updateCurrentQuality(userType ?: "", urlType, oldQuality, newQuality)

                        // Every pending entry with a serial at or below the completed one is
                        // removed, whatever its userType or urlType. For example, pending serials
                        // 3, 5 and 7 with a completion at serial 5 leave only 7.
                        val itr = mSwitchingQualities.iterator()
                        while (itr.hasNext()) {
                            if (itr.next().qualitySerial <= qualitySerial)
                                itr.remove()
                        }

                        mQPlayerQualityListeners.forEach {
                            it.onQualitySwitchComplete(
                                userType
                                ?: "", urlType, newQuality, oldQuality
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_FAILED -> {
                        val userType = data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value)
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        val oldQuality = data.getInt(QPlayerNotifyParamKeys.OLD_QUALITY.value)
                        val newQuality = data.getInt(QPlayerNotifyParamKeys.NEW_QUALITY.value)
                        val qualitySerial =
                            data.getInt(QPlayerNotifyParamKeys.QUALITY_SERIAL.value)

                        // Only the last entry with exactly this serial is removed. Older pending
                        // serials stay, unlike the completion path, which removes everything up to
                        // the serial.
                        val switchingQuality =
                            mSwitchingQualities.findLast { it.qualitySerial == qualitySerial }
                        switchingQuality?.let {
                            mSwitchingQualities.remove(
                                it
                            )
                        }

                        mQPlayerQualityListeners.forEach {
                            it.onQualitySwitchFailed(
                                userType
                                ?: "", urlType, newQuality, oldQuality
                            )
                        }
                    }
                    // Same bookkeeping as the failure branch: drop the matching pending serial,
                    // then tell quality listeners with the old and new values.
                    QPlayerNotify.NOTIFY_INPUT_STREAM_QUALITY_SWITCH_CANCELED -> {
                        val userType = data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value)
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        val oldQuality = data.getInt(QPlayerNotifyParamKeys.OLD_QUALITY.value)
                        val newQuality = data.getInt(QPlayerNotifyParamKeys.NEW_QUALITY.value)
                        val qualitySerial =
                            data.getInt(QPlayerNotifyParamKeys.QUALITY_SERIAL.value)

                        val switchingQuality =
                            mSwitchingQualities.findLast { it.qualitySerial == qualitySerial }
                        switchingQuality?.let {
                            mSwitchingQualities.remove(
                                it
                            )
                        }

                        mQPlayerQualityListeners.forEach {
                            it.onQualitySwitchCanceled(
                                userType
                                ?: "", urlType, newQuality, oldQuality
                            )
                        }
                    }
                    // A missing userType or url reaches listeners as an empty string. retryTime
                    // reads 0 if the bundle lacks it.
                    QPlayerNotify.NOTIFY_INPUT_STREAM_RECONNECT_START -> {
                        val userType = data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value)
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        val retryTime = data.getInt(QPlayerNotifyParamKeys.CONNECT_RETRY_TIME.value)
                        val url = data.getString(QPlayerNotifyParamKeys.URL.value)

                        mQIPlayerNetworkListeners.forEach {
                            it.onReconnectStart(
                                userType
                                ?: "", urlType, url ?: "", retryTime
                            )
                        }

                    }
                    QPlayerNotify.NOTIFY_INPUT_STREAM_RECONNECT_END -> {
                        val userType = data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value)
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        val retryTime = data.getInt(QPlayerNotifyParamKeys.CONNECT_RETRY_TIME.value)
                        val url = data.getString(QPlayerNotifyParamKeys.URL.value)
                        val errorCode = data.getInt(QPlayerNotifyParamKeys.NETWORK_ERROR.value)
                        // The raw network error code is converted through OpenError.valueOf before
                        // listeners see it, and the same conversion is used for reconnect-end and
                        // open-error.
                        val error = QIPlayerMediaNetworkListener.OpenError.valueOf(errorCode)
                        mQIPlayerNetworkListeners.forEach {
                            it.onReconnectEnd(
                                userType ?: "",
                                urlType,
                                url ?: "",
                                retryTime,
                                error
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_INPUT_STREAM_OPEN_ERROR -> {
                        val userType = data!!.getString(QPlayerNotifyParamKeys.USER_TYPE.value)
                        val urlType =
                            QURLType.valueOf(data.getInt(QPlayerNotifyParamKeys.URL_TYPE.value))
                        val url = data.getString(QPlayerNotifyParamKeys.URL.value)
                        val errorCode = data.getInt(QPlayerNotifyParamKeys.NETWORK_ERROR.value)
                        val error = QIPlayerMediaNetworkListener.OpenError.valueOf(errorCode)
                        mQIPlayerNetworkListeners.forEach {
                            it.onOpenFailed(
                                userType ?: "",
                                urlType,
                                url ?: "",
                                error
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_EVENT_SPEED_CHANGE -> {
                        // The local val shadows the speed property. The value defaults to 1 when
                        // the key is absent and goes only to listeners, with nothing cached.
                        val speed = data!!.getFloat(QPlayerNotifyParamKeys.SPEED.value, 1f)
                        mQIPlayerSpeedListeners.forEach { it.onSpeedChanged(speed) }
                    }
                    QPlayerNotify.NOTIFY_DECODE_VIDEO_DECODE_TYPE -> {
                        val type = data!!.getInt(QPlayerNotifyParamKeys.DECODE_TYPE.value)
                        val typeEnum = QPlayerDecodeType.valueOf(type)
                        mQIPlayerVideoDecodeListeners.forEach { it.onVideoDecodeByType(typeEnum) }
                    }
                    QPlayerNotify.NOTIFY_INPUT_STREAM_NOT_SUPPORT_CODEC_FORMAT -> {
                        val codecId = data!!.getInt(QPlayerNotifyParamKeys.CODEC_ID.value)
                        mQIPlayerVideoDecodeListeners.forEach { it.notSupportCodecFormat(codecId) }
                    }
                    QPlayerNotify.NOTIFY_DECODE_VIDEO_ERROR -> {
                        // Bundle.getBoolean returns false for a missing key, so an absent flag is
                        // reported as not retrying.
                        val retry = data!!.getBoolean(QPlayerNotifyParamKeys.DECODE_IS_RETRY.value)
                        mQIPlayerVideoDecodeListeners.forEach { it.onDecodeFailed(retry) }
                    }
                    QPlayerNotify.NOTIFY_EVENT_LOOP_COMMOND_NOT_ALLOW -> {
                        val commandName = data!!.getString(QPlayerNotifyParamKeys.COMMAND_NAME.value)
                        val state =
                            QPlayerState.valueOf(data.getInt(QPlayerNotifyParamKeys.PLAYER_STATE.value, 0))
                        mQIPlayerCommandNotAllowListeners.forEach {
                            it.onCommandNotAllow(
                                commandName
                                ?: "", state
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_RENDER_TRANSFORMER_NOT_SUPPORT_TRANSFORM_FORMAT -> {
                        mQIPlayerFormatListeners.forEach { it.onFormatNotSupport() }
                    }
                    QPlayerNotify.NOTIFY_AUTHENTICATION_SUCESS -> {
                        mQIPlayerAuthenticationListeners.forEach { it.on_authentication_success() }
                    }
                    QPlayerNotify.NOTIFY_AUTHENTICATION_FAILED -> {
                        // The bundle is read inside the loop, once per listener. With no
                        // authentication listeners registered, the bundle is never touched and the
                        // null assertion never runs.
                        mQIPlayerAuthenticationListeners.forEach {
                            it.on_authentication_failed(
                                QAuthenticationErrorType.valueOf(
                                    data!!.getInt(
                                        QPlayerNotifyParamKeys.AUTHENTICATION_ERROR_TYPE.value
                                    )
                                )
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_VIDEO_SEI_DATA -> {
                        val seiData = data!!.getByteArray(QPlayerNotifyParamKeys.SEI_DATA.value)
                        // A missing SEI payload is dropped without calling any listener; otherwise
                        // each listener receives the same array instance.
                        seiData?.let { sei -> mQIPlayerSEIDataListeners.forEach { it.onSEIData(sei) } }
                    }
                    QPlayerNotify.NOTIFY_VIDEO_SHOOT_SUCCESS -> {
                        val image = data!!.getByteArray(QPlayerNotifyParamKeys.SHOOT_VIDEO_IMAGE.value)
                        val width = data.getInt(QPlayerNotifyParamKeys.SHOOT_VIDEO_WIDTH.value)
                        val height = data.getInt(QPlayerNotifyParamKeys.SHOOT_VIDEO_HEIGHT.value)
                        val type = data.getInt(QPlayerNotifyParamKeys.SHOOT_VIDEO_TYPE.value)
                        // The image array is delivered only when present; width, height and type
                        // are read either way, and a missing one reads as 0.
                        image?.let { bytes -> mQIPlayerShootVideoListeners.forEach { it.onShootSuccessful(bytes, width, height, QIPlayerShootVideoListener.ShootVideoType.valueOf(type)) } }
                    }
                    QPlayerNotify.NOTIFY_VIDEO_SHOOT_FAILED -> {
                        mQIPlayerShootVideoListeners.forEach { it.onShootFailed() }
                    }
                    QPlayerNotify.NOTIFY_AUDIO_RENDER_MUTE_STATE_CHANGED -> {
                        // Only the value 1 means muted; any other value, including a missing key
                        // read as 0, is stored as not muted.
                        isMute = data!!.getInt(QPlayerNotifyParamKeys.MUTE_STATE.value) == 1
                        mQIPlayerAudioListeners.forEach { it.onMuteChanged(isMute) }
                    }
                    QPlayerNotify.NOTIFY_VIDEO_RENDER_FRAME_SIZE_CHANGED -> {
                        // Both dimensions are cached before listeners run, so videoWidth and
                        // videoHeight match the values passed to the callback.
                        videoWidth = data!!.getInt(QPlayerNotifyParamKeys.VIDEO_WIDTH.value)
                        videoHeight = data.getInt(QPlayerNotifyParamKeys.VIDEO_HEIGHT.value)
                        mQIPlayerVideoFrameSizeChangeListeners.forEach {
                            it.onVideoFrameSizeChanged(
                                videoWidth,
                                videoHeight
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_STATE_SEEKING_FAILED -> {
                        mQIPlayerSeekListeners.forEach { it.onSeekFailed() }
                    }
                    QPlayerNotify.NOTIFY_STATE_SEEKING_SUCCESS -> {
                        mQIPlayerSeekListeners.forEach { it.onSeekSuccess() }
                    }
                    QPlayerNotify.NOTIFY_SUBTITLE_RENDER_TEXT_CHANGED -> {
                        // A null or missing text is stored as an empty string, so subtitleText
                        // stays non-null.
                        subtitleText = data!!.getString(QPlayerNotifyParamKeys.SUBTITLE_TEXT.value) ?: ""
                        mQIPlayerSubtitleListeners.forEach { it.on_subtitle_text_change(subtitleText) }
                    }
                    QPlayerNotify.NOTIFY_SUBTITLE_CHANGED -> {
                        subtitleName = data!!.getString(QPlayerNotifyParamKeys.SUBTITLE_NAME.value) ?: ""
                        mQIPlayerSubtitleListeners.forEach { it.on_subtitle_name_change(subtitleName) }
                    }
                    QPlayerNotify.NOTIFY_SUBTITLE_CLOSE -> {
                        mQIPlayerSubtitleListeners.forEach { it.on_subtitle_close() }
                    }
                    QPlayerNotify.NOTIFY_SUBTITLE_OPEN -> {
                        mQIPlayerSubtitleListeners.forEach { it.on_subtitle_open() }
                    }
                    QPlayerNotify.NOTIFY_SUBTITLE_LOAD_RESULT -> {
                        // A result of exactly 1 counts as success; anything else, including a
                        // missing key, is reported as a failure.
                        val name = data!!.getString(QPlayerNotifyParamKeys.SUBTITLE_NAME.value) ?: ""
                        val result = data.getInt(QPlayerNotifyParamKeys.RESULT.value) == 1
                        mQIPlayerSubtitleListeners.forEach { it.on_subtitle_loaded(name, result) }
                    }
                    QPlayerNotify.NOTIFY_SUBTITLE_DECODE_RESULT -> {
                        val name = data!!.getString(QPlayerNotifyParamKeys.SUBTITLE_NAME.value) ?: ""
                        val result = data.getInt(QPlayerNotifyParamKeys.RESULT.value) == 1
                        mQIPlayerSubtitleListeners.forEach { it.on_subtitle_decoded(name, result) }
                    }
                    QPlayerNotify.NOTIFY_AUDIO_RENDER_DATA -> {
                        // Sample format and channel layout are converted to their listener enums
                        // before the payload check, so those conversions run even when the data
                        // array turns out to be missing.
                        val sampleRate = data!!.getInt(QPlayerNotifyParamKeys.SAMPLE_RATE.value)
                        val sampleFormat = QIPlayerAudioDataListener.QSampleFormat.valueOf(data.getInt(QPlayerNotifyParamKeys.SAMPLE_FORMAT.value))
                        val channelNum = data.getInt(QPlayerNotifyParamKeys.CHANNEL_NUM.value)
                        val channelLayout = QIPlayerAudioDataListener.QChannelLayout.valueOf(data.getInt(QPlayerNotifyParamKeys.CHANNEL_LAYOUT.value))
                        // This return exits onNotify as a whole, not just this branch. A frame
                        // with no byte array is skipped and no audio-data listener is called.
                        val byteData = data.getByteArray(QPlayerNotifyParamKeys.DATA.value) ?: return
                        mQIPlayerAudioDataListeners.forEach { it.onAudioData(
                                sampleRate,
                                sampleFormat,
                                channelNum,
                                channelLayout,
                                byteData
                            )
                        }
                    }
                    QPlayerNotify.NOTIFY_VIDEO_RENDER_DATA -> {
                        val width = data!!.getInt(QPlayerNotifyParamKeys.VIDEO_WIDTH.value)
                        val height = data.getInt(QPlayerNotifyParamKeys.VIDEO_HEIGHT.value)
                        val videoType = QIPlayerVideoDataListener.QVideoDataType.valueOf(data.getInt(QPlayerNotifyParamKeys.VIDEO_TYPE.value))
                        // As in the audio branch, a missing payload returns from onNotify without
                        // calling any video-data listener.
                        val byteData = data.getByteArray(QPlayerNotifyParamKeys.DATA.value) ?: return
                        mQIPlayerVideoDataListeners.forEach { it.onVideoData(
                                width,
                                height,
                                videoType,
                                byteData
                            )
                        }
                    }
                    else -> {
                    }
                }
            }

        })
    }

    /**
     * This and the add/remove methods below append to and remove from plain lists. Adding the same
     * instance twice makes it fire twice per event, remove drops only its first occurrence, and
     * the removeAll variants empty the whole list.
     */
    fun addPlayerVideoDecodeTypeListener(listener: QIPlayerVideoDecodeListener) {
        mQIPlayerVideoDecodeListeners.add(listener)
    }

    fun removePlayerVideoDecodeTypeListener(listener: QIPlayerVideoDecodeListener) {
        mQIPlayerVideoDecodeListeners.remove(listener)
    }

    fun removeAllPlayerVideoDecodeTypeListener() = mQIPlayerVideoDecodeListeners.clear()


    fun addPlayerCommandNotAllowListener(listener: QIPlayerCommandNotAllowListener) {
        mQIPlayerCommandNotAllowListeners.add(listener)
    }

    fun removePlayerCommandNotAllowListener(listener: QIPlayerCommandNotAllowListener) {
        mQIPlayerCommandNotAllowListeners.remove(listener)
    }

    fun removeAllPlayerCommandNotAllowListener() = mQIPlayerCommandNotAllowListeners.clear()


    fun addPlayerSpeedChangeListener(listener: QIPlayerSpeedListener) {
        mQIPlayerSpeedListeners.add(listener)
    }

    fun removePlayerSpeedChangeListener(listener: QIPlayerSpeedListener) {
        mQIPlayerSpeedListeners.remove(listener)
    }


    fun removeAllPlayerSpeedChangeListener() = mQIPlayerSpeedListeners.clear()


    fun addPlayerProgressChangeListener(listener: QIPlayerProgressListener) {
        mQPlayerProgressListeners.add(listener)
    }

    fun removePlayerProgressChangeListener(listener: QIPlayerProgressListener) {
        mQPlayerProgressListeners.remove(listener)
    }


    fun removeAllPlayerProgressChangeListener() = mQPlayerProgressListeners.clear()


    fun addPlayerBufferingChangeListener(listener: QIPlayerBufferingListener) {
        mQPlayerBufferingListeners.add(listener)
    }

    fun removePlayerBufferingChangeListener(listener: QIPlayerBufferingListener) {
        mQPlayerBufferingListeners.remove(listener)
    }


    fun removeAllPlayerBufferingChangeListener() = mQPlayerBufferingListeners.clear()


    fun addPlayerFPSChangeListener(listener: QIPlayerFPSListener) {
        mQPlayerFPSListeners.add(listener)
    }

    fun removePlayerFPSChangeListener(listener: QIPlayerFPSListener) {
        mQPlayerFPSListeners.remove(listener)
    }


    fun removeAllPlayerFPSChangeListener() = mQPlayerFPSListeners.clear()


    fun addPlayerBiteRateChangeListener(listener: QIPlayerBiteRateListener) {
        mQPlayerBiteRateListeners.add(listener)
    }

    fun removePlayerBiteRateChangeListener(listener: QIPlayerBiteRateListener) {
        mQPlayerBiteRateListeners.remove(listener)
    }


    fun removeAllPlayerBiteRateChangeListener() = mQPlayerBiteRateListeners.clear()


    fun addPlayerDownloadChangeListener(listener: QIPlayerDownloadListener) {
        mQPlayerDownloadListeners.add(listener)
    }

    fun removePlayerDownloadChangeListener(listener: QIPlayerDownloadListener) {
        mQPlayerDownloadListeners.remove(listener)
    }


    fun removeAllPlayerDownloadChangeListener() = mQPlayerDownloadListeners.clear()

    fun addPlayerQualityListener(listener: QIPlayerQualityListener) {
        mQPlayerQualityListeners.add(listener)
    }

    fun removePlayerQualityListener(listener: QIPlayerQualityListener) {
        mQPlayerQualityListeners.remove(listener)
    }


    fun removeAllPlayerQualityListener() = mQPlayerQualityListeners.clear()

    fun addPlayerMediaNetworkListener(listener: QIPlayerMediaNetworkListener) {
        mQIPlayerNetworkListeners.add(listener)
    }

    fun removePlayerMediaNetworkListener(listener: QIPlayerMediaNetworkListener) {
        mQIPlayerNetworkListeners.remove(listener)
    }


    fun removeAllPlayerMediaNetworkListener() = mQIPlayerNetworkListeners.clear()

    fun addPlayerFormatListener(listener: QIPlayerFormatListener) {
        mQIPlayerFormatListeners.add(listener)
    }

    fun removePlayerFormatListener(listener: QIPlayerFormatListener) {
        mQIPlayerFormatListeners.remove(listener)
    }


    fun removeAllPlayerFormatListeners() = mQIPlayerFormatListeners.clear()

    fun addPlayerAuthenticationListener(listener: QIPlayerAuthenticationListener) {
        mQIPlayerAuthenticationListeners.add(listener)
    }

    fun removePlayerAuthenticationListener(listener: QIPlayerAuthenticationListener) {
        mQIPlayerAuthenticationListeners.remove(listener)
    }


    fun removeAllPlayerAuthentications() = mQIPlayerAuthenticationListeners.clear()

    fun addPlayerSEIDataListener(listener: QIPlayerSEIDataListener) {
        mQIPlayerSEIDataListeners.add(listener)
    }

    fun removePlayerSEIDataListener(listener: QIPlayerSEIDataListener) {
        mQIPlayerSEIDataListeners.remove(listener)
    }


    fun removeAllPlayerSEIDataListeners() = mQIPlayerSEIDataListeners.clear()

    fun addPlayerShootVideoListener(listener: QIPlayerShootVideoListener) { mQIPlayerShootVideoListeners.add(listener) }

    fun removePlayerShootVideoListener(listener: QIPlayerShootVideoListener) { mQIPlayerShootVideoListeners.remove(listener) }

    fun removeAllPlayerShootVideoListeners() = mQIPlayerShootVideoListeners.clear()

    fun addPlayerVideoFrameSizeChangeListener(listener: QIPlayerVideoFrameSizeChangeListener) { mQIPlayerVideoFrameSizeChangeListeners.add(listener) }

    fun removePlayerVideoFrameSizeChangeListener(listener: QIPlayerVideoFrameSizeChangeListener) { mQIPlayerVideoFrameSizeChangeListeners.remove(listener) }

    fun removeAllPlayerVideoFrameSizeChangeListeners() = mQIPlayerVideoFrameSizeChangeListeners.clear()

    fun addPlayerAudioListener(listener: QIPlayerAudioListener) { mQIPlayerAudioListeners.add(listener) }

    fun removePlayerAudioListener(listener: QIPlayerAudioListener) { mQIPlayerAudioListeners.remove(listener) }

    fun removeAllPlayerAudioListeners() = mQIPlayerAudioListeners.clear()

    fun addPlayerSeekListener(listener: QIPlayerSeekListener) { mQIPlayerSeekListeners.add(listener) }

    fun removePlayerSeekListener(listener: QIPlayerSeekListener) { mQIPlayerSeekListeners.remove(listener) }

    fun removeAllPlayerSeekListeners() = mQIPlayerSeekListeners.clear()

    fun addPlayerSubtitleListener(listener: QIPlayerSubtitleListener) { mQIPlayerSubtitleListeners.add(listener) }

    fun removePlayerSubtitleListener(listener: QIPlayerSubtitleListener) { mQIPlayerSubtitleListeners.remove(listener) }

    fun removeAllPlayerSubtitleListeners() = mQIPlayerSubtitleListeners.clear()

    fun addPlayerAudioDataListener(listener: QIPlayerAudioDataListener) { mQIPlayerAudioDataListeners.add(listener) }

    fun removePlayerAudioDataListener(listener: QIPlayerAudioDataListener) { mQIPlayerAudioDataListeners.remove(listener) }

    fun removeAllPlayerAudioDataListeners() = mQIPlayerAudioDataListeners.clear()

    fun addPlayerVideoDataListener(listener: QIPlayerVideoDataListener) { mQIPlayerVideoDataListeners.add(listener) }

    fun removePlayerVideoDataListener(listener: QIPlayerVideoDataListener) { mQIPlayerVideoDataListeners.remove(listener) }

    fun removeAllPlayerVideoDataListeners() = mQIPlayerVideoDataListeners.clear()

    /**
     * State listeners are not stored here. They go straight to mQPlayerJNI, which also owns the
     * internal slot set in init.
     */
    override fun addPlayerStateChangeListener(listener: QIPlayerStateChangeListener) {
        mQPlayerJNI.addPlayerStateChangeListener(listener)
    }

    override fun removeAllPlayerStateChangeListener() {
        mQPlayerJNI.removeAllPlayerStateChangeListener()
    }

    override fun removePlayerStateChangeListener(listener: QIPlayerStateChangeListener) {
        mQPlayerJNI.removePlayerStateChangeListener(listener)
    }

    override fun forceAuthenticationFromNetwork(): Boolean {
        return mQPlayerJNI.forceAuthenticationFromNetwork()
    }

    /**
     * Passes the context to the native side and returns its success flag unchanged, like the other
     * pass-through methods below.
     */
    override fun init(context: Context): Boolean {
        return mQPlayerJNI.init(context)
    }

    override fun pauseRender(): Boolean {
        return mQPlayerJNI.pauseRender()
    }

    override fun playMediaItem(mediaItem: QMediaItemContext): Boolean {
        return mQPlayerJNI.playMediaItem(mediaItem)
    }

    /**
     * startPos is passed through untouched, so its unit and range are whatever the native
     * playMediaModel accepts.
     */
    override fun playMediaModel(mediaModel: QMediaModel, startPos: Long): Boolean {
        return mQPlayerJNI.playMediaModel(mediaModel, startPos)
    }

    override fun release(): Boolean {
        return mQPlayerJNI.release()
    }

    override fun resumeRender(): Boolean {
        return mQPlayerJNI.resumeRender()
    }

    override fun seek(position: Long): Boolean {
        return mQPlayerJNI.seek(position)
    }

    override fun setAudioDataCallbackEnable(enable: Boolean): Boolean {
        return mQPlayerJNI.setAudioDataCallbackEnable(enable)
    }

    override fun setDecodeType(type: QPlayerSetting.QPlayerDecoder): Boolean {
        return mQPlayerJNI.setDecodeType(type)
    }

    override fun setLogLevel(level: QLogLevel): Boolean {
        return mQPlayerJNI.setLogLevel(level)
    }

    override fun setMute(is_mute: Boolean): Boolean {
        return mQPlayerJNI.setMute(is_mute)
    }

    override fun setSEIEnable(enable: Boolean): Boolean {
        return mQPlayerJNI.setSEIEnable(enable)
    }

    override fun setSeekMode(mode: QPlayerSetting.QPlayerSeek): Boolean {
        return mQPlayerJNI.setSeekMode(mode)
    }

    override fun setStartAction(action: QPlayerSetting.QPlayerStart): Boolean {
        return mQPlayerJNI.setStartAction(action)
    }

    override fun setSubtitle(subtitleName: String): Boolean {
        return mQPlayerJNI.setSubtitle(subtitleName)
    }

    override fun setSubtitleEnable(enable: Boolean): Boolean {
        return mQPlayerJNI.setSubtitleEnable(enable)
    }

    override fun setVideoDataCallbackEnable(enable: Boolean): Boolean {
        return mQPlayerJNI.setVideoDataCallbackEnable(enable)
    }

    override fun setVideoDataCallbackType(type: QVideoDataCallbackType): Boolean {
        return mQPlayerJNI.setVideoDataCallbackType(type)
    }

    override fun shootVideo(): Boolean {
        return mQPlayerJNI.shootVideo()
    }

    /**
     * Stopping does not clear the cached properties or the quality maps here. Only state changes
     * and notifications change them.
     */
    override fun stop(): Boolean {
        return mQPlayerJNI.stop()
    }

    /**
     * Returns false without calling the native side when the requested quality is already the
     * recorded current one for this userType and urlType. With nothing recorded, the let yields
     * null, the comparison with true fails, and the request goes to mQPlayerJNI with the
     * immediately flag.
     */
    override fun switchQuality(userType: String, urlType: QURLType, quality: Int, immediately: Boolean): Boolean {
        if (mCurrentQualities[userType]?.get(urlType)?.let { it == quality } == true) {
            return false
        }

        return mQPlayerJNI.switchQuality(userType, urlType, quality, immediately)
    }

    /**
     * Reads the map filled on render-quality-changed notifications. A missing userType or urlType,
     * including after PREPARE has cleared the map, gives INVALID_QUALITY_ID.
     */
    fun getCurrentQuality(userType: String, urlType: QURLType): Int {
        return mCurrentQualities[userType]?.get(urlType) ?: INVALID_QUALITY_ID
    }

    fun getSwitchingQuality(userType: String, urlType: QURLType): Int {
        // Takes the pending entries for this userType and urlType and folds them down to the one
        // with the highest serial. For example, pending serials 4 and 9 for the pair return the
        // quality recorded with serial 9; with none pending, the fold stays null and
        // INVALID_QUALITY_ID is returned.
        val quality = mSwitchingQualities
            .filter { it.quality.userType == userType && it.quality.urlType == urlType }
            .fold<QPlayerInnerQuality, QPlayerInnerQuality?>(null) { acc, playerQuality ->
                if (acc == null) {
                    playerQuality
                } else {
                    if (acc.qualitySerial < playerQuality.qualitySerial) playerQuality else acc
                }
            }?.quality
        return quality?.quality ?: INVALID_QUALITY_ID
    }

    override fun setSpeed(speed: Float): Boolean {
        // The property is set before the native call and is not rolled back if that call returns
        // false.
        this.speed = speed
        return mQPlayerJNI.setSpeed(speed)
    }

    /**
     * Creates the inner map the first time a userType is seen, then overwrites the entry for
     * urlType, so each pair holds only its latest quality.
     */
    private fun setCurrentQuality(userType: String, urlType: QURLType, quality: Int) {
        if (!mCurrentQualities.containsKey(userType)) {
            mCurrentQualities[userType] = hashMapOf()
        }

        mCurrentQualities[userType]?.set(urlType, quality)
    }

    /**
     * Called from the state listener on PREPARE and MEDIA_ITEM_PREPARE. It leaves the
     * pending-switch list untouched.
     */
    private fun clearCurrentQualities() = mCurrentQualities.clear()

}
