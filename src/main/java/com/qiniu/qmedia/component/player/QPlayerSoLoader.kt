/*
 * Loads the player's native libraries at most once per process. With a null path it loads the core
 * library by name through the system loader. Otherwise it loads each dependency from the given
 * directory by absolute path, and the core library last. Both branches share one flag, so after a
 * successful load either way, later calls do nothing.
 */
package com.qiniu.qmedia.component.player

import android.annotation.SuppressLint
import android.util.Log

/**
 * so loader
 */
object QPlayerSoLoader {
    /**
     * Set only after every load in a branch returns, so a load that throws leaves it false and a
     * later call tries again.
     */
    private var mIsLoaded = false

    /**
     * 加载动态库
     *
     * @param soPath
     */
    @SuppressLint("SdCardPath", "UnsafeDynamicallyLoadedCode")
    fun load(soPath: String?) {
        if (null == soPath) {
            if (!mIsLoaded) {
                System.loadLibrary("qplayer2-core")
                mIsLoaded = true
            }
        } else {
            if (!mIsLoaded) {
                Log.d("QPlayerSoLoader", "path=$soPath")
                // The dependencies go in ahead of the core library so they are already present
                // when the core library is linked.
                System.load("$soPath/libjpeg.so") //依赖
                System.load("$soPath/libturbojpeg.so") //依赖
                System.load("$soPath/libcrypto.1.1.so") //依赖
                System.load("$soPath/libssl.1.1.so") //依赖
                System.load("$soPath/libcurl.so") //依赖
                System.load("$soPath/libsrt.so") //依赖
                System.load("$soPath/libavutil.so") //依赖
                System.load("$soPath/libavcodec.so") //依赖
                System.load("$soPath/libavformat.so") //依赖
                System.load("$soPath/libswresample.so") //依赖
                System.load("$soPath/libsoundtouch.so") //依赖
                System.load("$soPath/libqplayer2-core.so")
                mIsLoaded = true
            }
        }
    }
}
