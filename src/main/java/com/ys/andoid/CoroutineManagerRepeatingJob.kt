package com.ys.andoid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext

/**
 * 重复执行协程任务
 *
 * 在初始延迟后，只要作用域仍处于活动状态，就通过协程管理器安全执行代码块，每次执行后等待重复间隔。
 *
 * @param initialDelay 首次执行前的延迟时间（毫秒）
 * @param manager 所属的协程管理器
 * @param taskId 任务的标识
 * @param dispatcher 调度的线程上下文
 * @param onStart 可选的开始回调
 * @param onError 可选的错误回调
 * @param onFinally 可选的最终回调，重复结束时执行一次
 * @param block 待重复执行的代码块
 * @param repeatInterval 重复执行的间隔（毫秒）
 */
internal class CoroutineManagerRepeatingJob(
    private val initialDelay: Long,
    private val manager: CoroutineManager,
    private val taskId: String,
    private val dispatcher: CoroutineContext,
    private val onStart: (() -> Unit)?,
    private val onError: ((Throwable) -> Unit)?,
    private val onFinally: (() -> Unit)?,
    private val block: suspend CoroutineScope.() -> Unit,
    private val repeatInterval: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The repetition as a whole runs through executeSafely too: when it ends (cancelled), that
        // call runs onFinally once and removes the task's entry. Each run's own executeSafely is
        // inside that call's withContext, under a Job of its own, so it leaves the entry in place.
        manager.executeSafely(taskId, dispatcher, null, null, onFinally) {
            // The first run starts only after initialDelay; the scope is first checked after this
            // delay.
            delay(initialDelay)
            while (scope.isActive) {
                // Each run goes through executeSafely, so onStart and onError are applied on every
                // iteration, not once.
                manager.executeSafely(taskId, dispatcher, onStart, onError, null, block)
                // The interval counts from the end of a run, so runs start more than repeatInterval
                // apart when block takes time.
                delay(repeatInterval)
            }
        }
    }
}
