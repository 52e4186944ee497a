/*
 * Handles the driver board's reply to one merge action and resumes the waiting coroutine with true
 * only when iResultCode is 0. A null map or a non-zero code resumes it with false. The shared
 * references and slotNo serve only the log text.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import com.ys.service.IResultListener

import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * 驱动板对象 返回结果监听
 * [continuation] 用于恢复挂起的协程
 * [deviceType] 设备的类型
 * [slotNo] 货道号
 * [paramHex] 参数
 */

class DriverResultListener(
    private val model: SlotManagerViewModel,
    private val continuation: CancellableContinuation<Boolean>,
    private val deviceType: AtomicReference<String?>,
    private val slotNo: Int,
    private val paramHex: AtomicReference<String?>
) : IResultListener {

    override fun onResult(map: Map<*, *>?): Boolean {
        // map 是 与驱动板通信返回的结果
        YsLog.getInstance().d(model.TAG, "返回结果:-->map $map")
        // A null reply still resumes the coroutine so it does not stay suspended, but it returns
        // false, while every other path returns true.
        if (map == null) {
            YsLog.getInstance().d(model.TAG, " createAsyncTask: 驱动板返回的 map 为 null")
            continuation.resume(false)
            return false
        }

        // 从 map 中提取驱动板的执行结果码
        val iResultCode: Int = map["iResultCode"] as Int

        YsLog.getInstance()
            .d(
                model.TAG,
                "mergePartialCargoLanes -> 返回结果:${deviceType.get()} 执行合并-> 货道: $slotNo 参数 ${paramHex.get()} 执行驱动板动作结果 $iResultCode"
            )

        // 根据驱动板返回的结果码判断操作是否成功
        if (iResultCode == 0) {
            // 操作成功，恢复挂起的协程，并返回 true
            continuation.resume(true)
        } else {
            // 操作失败，恢复挂起的协程，并返回 false
            continuation.resume(false)
        }

        // 表示返回结果已处理
        return true
    }

}
