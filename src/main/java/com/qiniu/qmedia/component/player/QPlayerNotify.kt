package com.qiniu.qmedia.component.player

/**
 * Codes are grouped by leading digits: 10xxx screen render, 11xxx video, 12xxx audio, 13xxx
 * buffering and progress, 14xxx subtitles, 4xxxx input stream, 5xxxx decode, 6xxxx state, 7xxxx
 * render transformer, 8xxxx detection, 90000 event loop, 100000 speed, 11000x authentication.
 */
enum class QPlayerNotify(val value: Int) {
    /**
     * valueOf returns NONE for any code not listed, so handlers must expect it.
     */
    NONE(0),
    NOTIFY_SCREEN_RENDER_START(10001), //屏幕开启渲染开始，点亮屏幕之后
    NOTIFY_SCREEN_RENDER_FIRST_FRAME(10002), //屏幕成功渲染了第一帧画面，用户点击播放之后成功绘制到屏幕的视频第一帧
    NOTIFY_SCREEN_RENDER_END(10003), //屏幕停止渲染，关闭屏幕之后
    NOTIFY_SCREEN_RENDER_OVER_ONE_FRAME(10006),
    NOTIFY_VIDEO_RENDER_QUALITY_CHANGED(11004), //视频清晰度变化回调
    NOTIFY_VIDEO_SEI_DATA(11005), //视频 SEI 透传
    NOTIFY_VIDEO_SHOOT_SUCCESS(11006), //视频截图成功
    NOTIFY_VIDEO_SHOOT_FAILED(11007), //视频截图失败
    NOTIFY_VIDEO_RENDER_FRAME_SIZE_CHANGED(11008), //视频 宽高变化
    NOTIFY_VIDEO_RENDER_DATA(11009), //视频数据
    NOTIFY_AUDIO_RENDER_START(12002), //音频开启渲染开始，即喇叭开始播放了
    NOTIFY_AUDIO_RENDER_END(12003), //音频停止渲染，即喇叭关闭播放
    NOTIFY_AUDIO_RENDER_QUALITY_CHANGED(12007), //音频清晰度变化回调
    NOTIFY_AUDIO_RENDER_VOLUME_CHANGED(12008), //音量变化回调
    NOTIFY_AUDIO_RENDER_MUTE_STATE_CHANGED(12009), //静音状态变化回调
    NOTIFY_AUDIO_RENDER_DATA(12010), //音频数据
    NOTIFY_RENDER_BUFFERRING_START(13000), //缓冲开始
    NOTIFY_RENDER_BUFFERRING_END(13001), //缓冲结束
    NOTIFY_RENDER_PROGRESS(13002), //播放进度变化
    NOTIFY_SUBTITLE_RENDER_TEXT_CHANGED(14001), //字幕文本变化回调
    NOTIFY_SUBTITLE_CHANGED(14002), //字幕变化回调
    NOTIFY_SUBTITLE_CLOSE(14003), //关闭字幕回调
    NOTIFY_SUBTITLE_OPEN(14004), //打开字幕回调
    NOTIFY_SUBTITLE_LOAD_RESULT(14005), //字幕加载结果回调
    NOTIFY_SUBTITLE_DECODE_RESULT(14006), //字幕解析结果回调
    NOTIFY_INPUT_STREAM_INVALID_URL(40001), //无效的链接
    NOTIFY_INPUT_STREAM_OPEN(40002), //打开链接成功
    NOTIFY_INPUT_STREAM_IO_ERROR(40100), //IO错误
    NOTIFY_INPUT_STREAM_OPEN_ERROR(40101), //打开视频流失败
    NOTIFY_INPUT_STREAM_INVALID_DATA_ERROR(40102), //收发视频数据失败，无效的数据
    NOTIFY_INPUT_STREAM_RECONNECT_START(40103), //url 重连开始
    NOTIFY_INPUT_STREAM_RECONNECT_END(40104), //url 重连结束
    NOTIFY_INPUT_STREAM_HTTP_OPEN_START(40110), //http 打开 url 开始
    NOTIFY_INPUT_STREAM_HTTP_OPEN_END(40111), //http 打开 url 结束
    NOTIFY_INPUT_STREAM_TCP_OPEN_START(40112), //tcp 打开 url 开始
    NOTIFY_INPUT_STREAM_TCP_OPEN_END(40113), //tcp 打开 url 结束
    /**
     * The quality switch codes come after the 401xx codes in the list. Order doesn't matter, since
     * lookup is by value.
     */
    NOTIFY_INPUT_STREAM_QUALITY_SWITCH_START(40010), //清晰度切换开始
    NOTIFY_INPUT_STREAM_QUALITY_SWITCH_FAILED(40012), //清晰度切换失败
    NOTIFY_INPUT_STREAM_QUALITY_SWITCH_CANCELED(40013), //清晰度切换取消
    NOTIFY_INPUT_STREAM_QUALITY_SWITCH_RETRY_LATER(40014), //切换清晰度时，不允许操作，请在若干时间后重试
    NOTIFY_INPUT_STREAM_NOT_SUPPORT_CODEC_FORMAT(40120), //编解码格式不支持
    NOTIFY_DECODE_FINISH(50001), //视频解码结束
    NOTIFY_DECODE_INIT_ERROR(50004), //解码初始化失败
    NOTIFY_DECODE_VIDEO_DECODE_TYPE(50005), //视频解码类型回调
    NOTIFY_INTERNAL_DECODE_OPEN_CODEC_ERROR(50007), //内部解码器打开失败
    NOTIFY_INTERNAL_UNABLE_HANDLE_RECEIVE_FRAME_ERROR(50008), //文件解封装出数据，内部解码错误
    NOTIFY_DECODE_VIDEO_ERROR(50009), //视频解码错误
    NOTIFY_STATE_MANAGER_CHANGE_STATE_NOT_ALLOW_ERROR(60001), // 状态 状态机改变不允许
    NOTIFY_STATE_SEEKING_FAILED(61001), //当前正在seeking，拖动失败
    NOTIFY_STATE_SEEKING_SUCCESS(61002), //当前正在seeking，拖动成功
    NOTIFY_STATE_PREPARE_START_SEEK_FAILED(62001), //prepare状态下执行seek失败
    NOTIFY_RENDER_TRANSFORMER_INIT_ERROR(70002), //render 渲染器初始化失败
    NOTIFY_RENDER_TRANSFORMER_NOT_SUPPORT_TRANSFORM_FORMAT(70003), //render 渲染器不支持的图像转换格式
    NOTIFY_DETECT_DOWNLOADING(80000), //正在下载中
    NOTIFY_DETECT_FPS(80001), //帧率
    NOTIFY_DETECT_BITRATE(80002), //码率
    NOTIFY_EVENT_LOOP_COMMOND_NOT_ALLOW(90000), //事件循环处理命令不允许
    NOTIFY_EVENT_SPEED_CHANGE(100000), //倍速变化事件
    NOTIFY_AUTHENTICATION_FAILED(110000), //播放器鉴权失败
    NOTIFY_AUTHENTICATION_SUCESS(110001), //播放器鉴权成功
    ;

    companion object {
        /**
         * Scans every entry on each call. An unlisted code such as 10004 yields NONE.
         */
        fun valueOf(value: Int): QPlayerNotify {
            return QPlayerNotify.values().find { it.value == value } ?: NONE
        }
    }
}
