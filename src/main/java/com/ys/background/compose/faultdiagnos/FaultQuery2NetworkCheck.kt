/*
 * Runs as a coroutine body that checks connectivity once and shows a localized message when the
 * device is offline. The scope argument is not used.
 */
package com.ys.background.compose.faultdiagnos

import android.content.Context

import androidx.compose.runtime.State

import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.tools.utils.NetworkUtils
import com.ys.tools.utils.YsUITools

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope

/**
 * 检查网络连接并显示提示
 */
internal class FaultQuery2NetworkCheck(
    private val context: Context,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Does nothing when the network is available; when it is not, it shows a localized error text,
     * preferring the cached map's "bg_fault_error_net" entry over the bundled string resource.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The check runs on whatever dispatcher launched this block, because nothing here switches
        // threads.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            YsUITools.showText(
                context,
                LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_fault_error_net",
                    R.string.bg_fault_error_net
                )
            )
            return
        }
    }
}
