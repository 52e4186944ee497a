/*
 * Makes the drive-board call for one slot of a partial spring-lane change and returns its outcome
 * through the caller's CancellableContinuation. Parameters are read from AtomicReference holders
 * at call time. The failure list is shared across slots, and this job adds the slot number to it
 * only for a nonzero iResultCode, before resuming with false.
 */
package com.ys.background.viewmodel

import android.os.SystemClock
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

internal class SlotManagerSetPartialSpringLaneDriverJob(private val model: SlotManagerViewModel,
                                    private val type: AtomicReference<Int?>,private val paramHex: AtomicReference<String?>,
                                    private val deviceType: AtomicReference<String?>,private val slotInfo: WrapSlotInfo,
                                    private val continuation: CancellableContinuation<Boolean>,
                                    private val failedSlotNos: MutableList<Int>) : suspend (CoroutineScope) -> Unit {

    /**
     * type.get()!! throws when the type holder is null, so the caller must set it before launching
     * this job.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // When driver is null, nothing is sent and the continuation never resumes, so only the
        // outer timeout ends the wait.
        model.driver?.doAction( SystemClock.uptimeMillis().toString(), 0, true,type.get()!!, (paramHex.get() ?: ""),  object : IResultListener {
            override fun onResult(result: Map<*, *>?): Boolean {
                // A missing map or key makes this cast throw inside the listener before the
                // continuation is resumed.
                val iResultCode = result?.get("iResultCode") as Int
                // The log is written before resuming, so every reported code is logged even if
                // resume throws.
                YsLog.getInstance().d(model.TAG,"setPartialSpringLane -> ${deviceType.get()}-> "+
                        " 返回结果:货道:"+slotInfo.slotNo+" 参数 ${paramHex.get()} 执行驱动板动作结果 $iResultCode")
               // A result that comes after the timeout resumes an already-cancelled continuation,
               // which coroutines ignore.
               try {
                   // Only 0 means success; codes such as 1 or -1 both take the failure branch.
                   if (iResultCode == 0) {
                       continuation.resume(true)
                   }else{
                       // A nonzero code counts as failure; the slot is recorded before resuming
                       // with false.
                       failedSlotNos .add( slotInfo.slotNo)
                       continuation.resume(false)
                   }
               }catch (e:  ClosedSendChannelException){
                  // Only ClosedSendChannelException is caught here; the listener then returns
                  // true, as it does on every other path.
                  YsLog.getInstance().e(model.TAG,"Channel 已关闭，无法发送消息: ${e.message}")
               }
                return true
            }
        } )
  
    }

}
