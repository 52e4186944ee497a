/*
 * Runs one merge command for a slot and suspends until a result resumes the continuation. It
 * creates the shared references for the command parameters and launches DriverActionCoroutine in
 * viewModelScope with the continuation. It then registers a ResetJobCancelHandler, so cancelling
 * the wait passes the job, slot number and references to that handler. The caller stays suspended
 * until the continuation is resumed or cancelled.
 */
package com.ys.background.viewmodel

import androidx.lifecycle.viewModelScope

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 创建异步任务，执行驱动板合并货道动作并挂起等待结果
 * [slotNo] 合并货道的序号
 */
class SlotManagerMergeSlotDriverAction(
    private val model: SlotManagerViewModel,
    private val slotNo: Int
) : suspend (CoroutineScope) -> Boolean {

    /**
     * The board type is refreshed on every call so a change in the shared view model is picked up
     * before the command is built.
     */
    override suspend fun invoke(scope: CoroutineScope) : Boolean {
        // 从公共 ViewModel 读取当前驱动板类型
        model.mainBoardType = model.publicViewModel.driverType.intValue

        // 根据货道号和驱动类型，设置相关的参数
        val paramHex = AtomicReference<String?>()
        // The references start empty so cancellation logging before the command is built prints
        // empty values rather than null.
        paramHex.set("")

        // 变量：类型，用于指定与驱动板交互的命令类型
        val type = AtomicReference<Int?>(0)

        // 变量：当前驱动类型
        val deviceType = AtomicReference<String?>()
        // deviceType starts as an empty string, like paramHex, so readers never see null before
        // the action fills it in.
        deviceType.set("")

        // 使用 suspendCancellableCoroutine 处理异步结果，并支持取消操作
        // 返回值是 true 或 false，表示执行结果
        return suspendCancellableCoroutine { continuation: CancellableContinuation<Boolean> ->
            // 启动一个新的协程来执行操作
            val job = model.viewModelScope.launch {
                // The action runs in viewModelScope, which lives independently of the caller; the
                // result only comes back through the continuation.
                DriverActionCoroutine(model,slotNo,paramHex,type,deviceType,continuation)()
            }

            // 在协程取消时清理资源
            continuation.invokeOnCancellation(ResetJobCancelHandler(job,model,deviceType,slotNo,paramHex))
        }
    }

}
