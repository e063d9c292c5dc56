/*
 * Runs per-frame rendering on a dedicated HandlerThread. startRender starts the thread and posts
 * START, whose handling registers a Choreographer frame callback from that thread. Each frame then
 * calls renderOneFrame with the frame time and registers itself again. stopRender posts STOP,
 * which removes the callback and quits the thread once pending messages are handled. Both commands
 * run on the handler thread because Choreographer.getInstance returns the instance of the calling
 * looper thread.
 */
package com.qiniu.qmedia.component.player

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Choreographer

class QScreenRenderThread(private val mQPlayerJNI: QPlayerJNI) {
    private val mHandlerThread: HandlerThread = HandlerThread("QScreenRenderThread")

    private var mWorkHandler: Handler? = null
    private enum class RenderCommand(val command: Int) {
        START(1), STOP(2)
    }


    /**
     * A HandlerThread can be started only once, so a second call throws.
     */
    fun startRender() {
        mHandlerThread.start()
        mWorkHandler = object: Handler(mHandlerThread.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == RenderCommand.START.command) {
                    Choreographer.getInstance().postFrameCallback(mFrameCallback)
                } else if (msg.what == RenderCommand.STOP.command){
                    Choreographer.getInstance().removeFrameCallback(mFrameCallback)
                    mHandlerThread.quitSafely()
                }
            }
        }
        val message = Message.obtain()
        message.what = RenderCommand.START.command
        mWorkHandler?.sendMessage(message)
    }

    fun stopRender() {
        // Does nothing when startRender has not yet created the handler.
        if (null != mWorkHandler) {
            val message = Message.obtain()
            message.what = RenderCommand.STOP.command
            mWorkHandler?.sendMessage(message)
        }
    }

    private val mFrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            mQPlayerJNI.renderOneFrame(frameTimeNanos)
            // A posted frame callback fires once, so it posts itself again to render every frame
            // until STOP removes it.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }
}
