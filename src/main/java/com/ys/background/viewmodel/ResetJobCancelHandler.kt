/*
 * Acts as a (Throwable?) -> Unit handler that, when invoked, cancels the given job and logs the
 * merge as timed out, reading the shared references only for the log message.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog

import kotlinx.coroutines.Job

import java.util.concurrent.atomic.AtomicReference

class ResetJobCancelHandler(
    private val  job: Job,
    private val model: SlotManagerViewModel,
    private val deviceType: AtomicReference<String?>,
    private val slotNo: Int,
    private val paramHex: AtomicReference<String?>
) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        // 当 continuation 被取消时，同时取消内部的协程任务
        job.cancel()
        YsLog.getInstance().d(
            model.TAG,
            "mergePartialCargoLanes ->返回结果:${deviceType.get()} 货道号：$slotNo 参数 ${paramHex.get()} 操作超时，已取消驱动板操作"
        )
    }

}
