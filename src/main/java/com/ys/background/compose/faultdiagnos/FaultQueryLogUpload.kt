/*
 * Starts an FTP upload of one day's log through UploadLogUtil. Each outcome becomes a message
 * whose text comes from YsServiceManager's strings. The user learns the result only through the
 * two callbacks, because invoke returns nothing.
 */
package com.ys.background.compose.faultdiagnos

import android.content.Context
import com.ys.controller.server.UploadLogUtil
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a coroutine body; the date is fixed when the closure is built, not read when it runs.
 */
internal class FaultQueryLogUpload(
    private val context: Context,
    private val date: String
) : suspend (CoroutineScope) -> Unit {
    // Uploads the fault log of the given date over FTP and tells the user how it ended
    override suspend fun invoke(scope: CoroutineScope) {
        // Both callbacks show their message with the Context captured at construction.
        UploadLogUtil.uploadFileByFtp(context, date, onSuccess = {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_log_uploads_success))
        }, onFail = {
            val text = when (it) {
                // Network failures, a missing file and copy failures each get their own message.
                // Any other code falls back to the generic upload error.
                UploadLogUtil.LogFailCode.FAIL_NETWORK -> R.string.bg_fault_error_net
                UploadLogUtil.LogFailCode.FAIL_SOURCE_NOT_FOUND -> R.string.bg_fault_error_file_notfound
                UploadLogUtil.LogFailCode.FAIL_COPY -> R.string.bg_fault_error_copy
                else -> R.string.bg_fault_error_upload
            }
            YsUITools.showText(context, YsServiceManager.getInstance().getString(text))
        })
    }
}
