package com.ys.background.compose.faultdiagnos

import com.ys.controller.server.UploadLogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a coroutine body; the date is fixed when the closure is built, not read when it runs.
 */
internal class FaultQueryFaultQueryClosure2x4x1(
    private val date: String
) : suspend (CoroutineScope) -> Unit {
    // Uploads the fault log of the given date over FTP
    override suspend fun invoke(scope: CoroutineScope) {
        UploadLogUtil.uploadFileByFtp(date)
    }
}
