/*
 * Issues one drive-board action and hands its outcome to a continuation owned by the waiting
 * caller. The caller prepares the AtomicReference holders and the continuation, launches this
 * object as a coroutine block, and suspends. onResult later resumes with true for iResultCode 0
 * and false otherwise. Unlike the other driver jobs here, a null type is sent as 0 instead of
 * throwing.
 */
package com.ys.background.viewmodel

import android.os.SystemClock
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * Sends one board action for splitting all lanes and resumes the supplied continuation with true
 * only when the board reports result code 0. The action parameters are read from the atomic
 * references at invocation time.
 */
internal class SlotManagerSplitAllDriverJob(
    private val viewModel: SlotManagerViewModel,
    private val type: AtomicReference<Int?>,
    private val paramHex: AtomicReference<String?>,
    private val deviceType: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This uptime value becomes the action's string id, so two calls in one millisecond share
        // an id.
        val startTime = SystemClock.uptimeMillis()
        // If driver is null no action is sent and the continuation is never resumed here, so the
        // caller stays suspended until it is cancelled.
        viewModel.driver?.doAction(
            startTime.toString(),
            0,
            true,
            type.get() ?: 0,
            (paramHex.get() ?: ""),
            object : IResultListener {
                override fun onResult(map: Map<*, *>?): Boolean {
                    // A null map or a missing "iResultCode" entry makes this cast throw instead of
                    // yielding a failure result.
                    val result = map?.get("iResultCode") as Int
                    // deviceType is read at callback time, so the log shows the holder's value
                    // when the result arrives.
                    YsLog.getInstance()
                        .d(
                            viewModel.TAG,
                            "${deviceType.get()}-> 拆分所有货道splitAllCargoLanes: 执行驱动板动作结果 $result",
                        )
                    // Resuming an already resumed continuation throws IllegalStateException, which
                    // this catch does not handle; only ClosedSendChannelException is logged.
                    try {
                        if (result == 0) {
                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }
                    } catch (e: ClosedSendChannelException) {
                        YsLog.getInstance().e(viewModel.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
                    }
                    // The listener returns true for both success and failure codes.
                    return true
                }
            },
        )
    }
}
