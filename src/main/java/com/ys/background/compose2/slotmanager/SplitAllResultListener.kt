/*
 * Turns a driver-board result callback into a Boolean for a suspended coroutine, resuming the
 * continuation it was built with; a continuation resumes once, so each instance serves one wait.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ClosedSendChannelException

class SplitAllResultListener internal constructor(
    private val model: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>
) : IResultListener {
    override fun onResult(map: Map<*, *>?): Boolean {
        // Throws before logging if map is null or iResultCode is missing or not an Int.
        val iResultCode = map?.get("iResultCode") as Int
        YsLog.getInstance()
            .d(model.TAG,deviceType.get().toString()+"-> 拆分所有货道splitAllCargoLanes: 执行驱动板动作结果 $iResultCode")
        try{
            // Zero resumes with true; any other code, e.g. 3, resumes with false.
            if (iResultCode==0){
                continuation.resume(true)
            }else{
                continuation.resume(false)
            }
        } catch (e: ClosedSendChannelException) {
            YsLog.getInstance()
                .e(model.TAG,"Channel 已关闭，无法发送消息: ${e.message}")
        }
        return true
    }
}
