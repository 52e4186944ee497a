/*
 * Downloads one large ad material file with DownUtils.downloadLargeFile and reports whether any
 * attempt worked. Each attempt launches the download in the given scope, then suspends until the
 * success or error callback resumes it with true or false. The loop then either returns or waits
 * and tries again. The onSuccess hook runs only inside a successful attempt, before the loop
 * returns true. Progress is logged in steps of 20 percent under the OnlineAd tag.
 */
package com.ys.controller.server.ad

import android.annotation.SuppressLint
import com.ys.logger.YsLog
import com.ys.tools.utils.DownUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 带重试机制和进度监听的大文件下载
 */
@SuppressLint("LogNotTimber")
internal class AdMaterialDownloaderLargeFileRetryJob(
    private val url: String,
    private val savePath: String,
    private val fileType: Int,
    private val onSuccess: () -> Unit
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Makes up to three attempts: the first plus maxRetries retries.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var retryCount = 0
        val maxRetries = 2

        // retryCount counts the failures so far, so the loop body runs with 0, 1 and 2. A success
        // on the first try logs a retry count of 0.
        while (retryCount <= maxRetries) {
            // Suspends until the download callback resumes; each callback must resume exactly
            // once.
            val success = suspendCancellableCoroutine<Boolean> { continuation ->
                scope.launch {
                    // Timeout is 300 for type 2 and 120 for the rest, passed through to DownUtils
                    // as is.
                    val timeout = if (fileType == 2) 300 else 120 // 类型 2 使用更长超时
                    DownUtils.downloadLargeFile(
                        url,
                        savePath,
                        timeout,

                        // 进度回调
                        progressCallback = { progress ->
                            if (progress % 20 == 0) {
                                // Lines are written only when the reported value is exactly 0, 20,
                                // 40, 60, 80 or 100. If the callback skips from 19 to 21, no line
                                // appears for that step.
                                YsLog.getInstance().d("OnlineAd", "大文件下载进度: ${progress}%")
                            }
                        },
                        successCallback = {
                            onSuccess()
                            continuation.resume(true)
                        },
                        errorCallback = { error ->
                            continuation.resume(false)
                        }
                    )
                }
            }

            if (success) {
                // The count logged here is the number of failed attempts before this one
                // succeeded.
                YsLog.getInstance().i("OnlineAd", "下载成功，重试次数: $retryCount")
                return true
            }

            // 失败，准备重试
            retryCount++
            if (retryCount <= maxRetries) {
                // After the third failure retryCount becomes 3, so this warning and the delay are
                // skipped and the loop condition ends the loop.
                YsLog.getInstance().w("OnlineAd", "下载失败，重试次数: $retryCount")
                // Backoff grows linearly: 2 s before the second attempt, 4 s before the third.
                kotlinx.coroutines.delay(2000L * retryCount)
            }
        }

        // Reached only after all three attempts have failed.
        return false
    }
}
