/*
 * Holds one process-wide YsAidlControl, created on first getInstance() through the nested holder
 * object, and keeps the context given to initialize().
 */
package com.ys.vending.aidl

import android.content.Context
import android.os.Handler

class YsAidlControl private constructor() {

    private val TAG = YsAidlControl::class.java.simpleName

    /**上下文*/
    private var m_context: Context? = null

    companion object {
        fun getInstance() = Helper.instance
    }

    private object Helper{
        val instance = YsAidlControl()
    }

    fun initialize(context: Context, handler: Handler) {
        this.m_context = context
    }
}
