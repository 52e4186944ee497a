/*
 * Runs a background thread whose looper, once prepared, backs a handler that is passed with the
 * stored context to the YsAidlControl singleton, so start() must be called before that singleton
 * receives them.
 */
package com.ys.vending.aidl

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

class WorkThreadAidl(context: Context, threadName: String) : HandlerThread(threadName) {

    private val TAG = WorkThreadAidl::class.java.simpleName
    private val m_context = context
    private lateinit var mWorkerHandler: Handler

    override fun onLooperPrepared() {
        super.onLooperPrepared()
        val looper = this.looper
        // The handler can only be built here, after the looper exists, which is why the field is
        // lateinit.
        mWorkerHandler = YsAidlHandler(looper)

        YsAidlControl.getInstance().initialize(m_context, mWorkerHandler)
    }

    private inner class YsAidlHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

        }
    }
}
