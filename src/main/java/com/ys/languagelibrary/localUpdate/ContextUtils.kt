/*
 * Holds the application context for later lookup; init must run before getContext, which otherwise
 * throws.
 */
package com.ys.languagelibrary.localUpdate

import android.content.Context

object ContextUtils {
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getContext(): Context = appContext ?: throw IllegalStateException("Context未初始化")
}
