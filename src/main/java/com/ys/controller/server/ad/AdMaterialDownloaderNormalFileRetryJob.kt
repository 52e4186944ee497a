/*
 * Downloads one ordinary ad material file with DownUtils.downloadFile, making at most three
 * attempts with longer pauses between them. Each attempt launches the download in the given scope
 * and suspends. AdMaterialDownloaderNormalFileSuccess later resumes it with true after running
 * onSuccess, or the error lambda resumes it with false. Progress is handed to
 * AdMaterialDownloaderNormalFileProgressLog.
 */
package com.ys.controller.server.ad

import com.ys.logger.YsLog
import com.ys.tools.utils.DownUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 普通文件下载（带重试机制）
 */
internal class AdMaterialDownloaderNormalFileRetryJob(
    private val url: String,
    private val savePath: String,
    private val onSuccess: () -> Unit
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Makes at most maxRetries + 1 = 3 download attempts and returns true on the first success,
     * false once all fail.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var attempts = 0
        val maxRetries = 2
        while (attempts <= maxRetries) {
            // Suspends until a callback resumes it: the failure lambda resumes with false, and the
            // success closure receives the continuation.
            val success = suspendCancellableCoroutine<Boolean> { continuation ->
                scope.launch {
                    DownUtils.downloadFile(
                        url,
                        savePath,
                        AdMaterialDownloaderNormalFileProgressLog,
                        AdMaterialDownloaderNormalFileSuccess(onSuccess, continuation),
                        {
                            // Every failure resumes with false whatever the cause, so all failures
                            // count the same toward the limit.
                            continuation.resume(false)
                        }
                    )
                }
            }

            if (success) {
                // attempts holds the number of failures before this success, so 0 means the first
                // try worked.
                YsLog.getInstance().i("OnlineAd", "下载成功，重试次数: $attempts")
                return true
            } else {
                // 已用完重试次数时直接返回，不再等待
                if (attempts >= maxRetries) {
                    // With maxRetries at 2, the third failure finds attempts already at 2. The job
                    // stops here, so the last failure is followed by neither a warning nor a
                    // delay.
                    return false
                }
                attempts++
                YsLog.getInstance().w("OnlineAd", "下载失败，重试次数: $attempts")
                // Waits longer after each failure: 2000 ms after the first, 4000 ms after the
                // second.
                delay(2000L * attempts)
            }
        }

        // Only reached if the loop condition fails, since the loop body always returns once
        // attempts reaches maxRetries.
        return false
    }
}
