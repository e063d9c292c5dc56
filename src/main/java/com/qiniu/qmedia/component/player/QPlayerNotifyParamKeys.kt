package com.qiniu.qmedia.component.player

/**
 * The string is the Bundle key, and it sometimes differs from the entry name: DOWNLOAD_BIT is
 * "download_bits", CONNECT_RETRY_TIME is "retry_time" and DECODE_IS_RETRY is "is_retry". Always
 * read keys through value, never through name.
 */
internal enum class QPlayerNotifyParamKeys(val value: String) {
    STREAM_DURATION("stream_duration"), // 音视频媒体数据流时长

    CURRENT_RENDER_PROGRESS("current_progress"), // 当前播放进度

    FPS("fps"), //当前fps

    DOWNLOAD_BIT("download_bits"), //当前码率

    BUFFER_PROGRESS("buffer_progress"), //缓冲进度

    BITE_RATE("bite_rate"), //当前url的码率

    /**
     * QPlayerRenderHandler reads this key as a Long.
     */
    SCREEN_RENDER_FIRST_FRAME_ELAPSED_TIME("screen_render_first_frame_time"),

    COMMAND_NAME("command_name"), // 命令名, 比如 pause、

    PLAYER_STATE("player_state"),

    MEDIA_ITEM_STATE("media_item_state"),

    USER_TYPE("user_type"), //用户身份，付费用户、免费用户

    URL_TYPE("url_type"), //url身份，原画、480P之类

    OLD_QUALITY("old_quality"), //旧清晰度

    NEW_QUALITY("new_quality"), //新清晰度

    QUALITY_SERIAL("quality_serial"), //清晰度序号

    QUALITY("quality"), //清晰度

    NETWORK_ERROR("network_error"), // 切换清晰度时，请检查网络情况是否异常

    CONNECT_RETRY_TIME("retry_time"), //连接重连的时间

    URL("url"), //播放的url

    SPEED("speed"), //当前倍速

    DECODE_TYPE("decode_type"), // 当前解码类型

    DECODE_IS_RETRY("is_retry"), // 解码是否是重试

    CODEC_ID("codec_id"), //编解码器的id

    SEI_DATA("sei_data"), //video sei data

    AUTHENTICATION_ERROR_TYPE("authentication_error_type"), //鉴权错误类型

    //视频截图
    SHOOT_VIDEO_IMAGE("shoot_image"), //shoot camera image ,pointer
    SHOOT_VIDEO_WIDTH("shoot_width"), // shoot camera image width
    SHOOT_VIDEO_HEIGHT("shoot_height"), //shoot camera image height
    SHOOT_VIDEO_TYPE("shoot_type"), //shoot camera image pixel type

    //音量渲染
    AUDIO_VOLUME("audio_volume"), // 音量大小

    VIDEO_WIDTH("video_width"), // 视频宽度

    VIDEO_HEIGHT("video_height"), // 视频高度

    MUTE_STATE("mute_state"), //音量mute状态

    SUBTITLE_TEXT("subtitle_text"), // 字幕文本内容

    SUBTITLE_NAME("subtitle_name"), //字幕语言名称

    RESULT("result"), // 字幕加载结果、字幕解析结果

    //打开音频输出设备的参数
    SAMPLE_RATE("sample_rate"), // 采样率
    SAMPLE_FORMAT("sample_format"), // 采样格式
    CHANNEL_NUM("channel_num"), //声道数量
    CHANNEL_LAYOUT("channel_layout"), //声道格式，例如定义是单声道双声道 full all

    //音视频数据
    DATA("data"), //音视频数据

    VIDEO_TYPE("video_type"), //当前解码出来的视频数据类型，是 YUV 还是RGBA
}
