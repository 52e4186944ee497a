/*
 * Success callback for one normal-file download attempt. It runs the caller's onSuccess hook and
 * then resumes the suspended attempt with true, which ends the retry loop with success.
 */
package com.ys.controller.server.ad

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 成功回调（普通文件）
 */
internal class AdMaterialDownloaderNormalFileSuccess(
    private val onSuccess: () -> Unit,
    private val continuation: CancellableContinuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        // onSuccess runs before resume, so its effects are done before the waiting coroutine
        // continues.
        onSuccess()
        continuation.resume(true)
    }
}
