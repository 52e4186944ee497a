/*
 * Runs coroutines in one supervised scope and tracks each one by a string task id in a concurrent
 * map, so callers can cancel, query or await tasks by id. Every launch variant checks the id,
 * starts a child of the scope on the main dispatcher and then stores the resulting Job under that
 * id. launch and launchAsync send the body through executeSafely, which switches to the requested
 * dispatcher, routes failures to callbacks and unregisters its own job when it ends. The cancel
 * methods remove entries as they cancel, and destroy cancels every task before it cancels the
 * scope's supervisor job.
 */
package com.ys.andoid

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow

/**
 * 自定义协程管理器
 *
 * 提供统一的协程生命周期管理，包括启动、取消、监控等功能。
 * 支持 taskId 管理、优雅关闭、超时处理、重复执行等高级特性。
 * 线程安全，支持并发调用。
 *
 * @param name 管理器名称，用于标识和日志
 * @param defaultDispatcher 默认协程调度器，默认为 IO 调度器
 */
class CoroutineManager(
    private val name: String = "Unknown",
    private val defaultDispatcher: CoroutineContext = Dispatchers.IO
) {

    private companion object {
        // 私有化常量配置
        private const val LOG_PREFIX = "[CoroutineManager]"
        /**
         * Passed as the cancellation message by cancelTask and cancelTasksByCondition.
         * executeSafely also prints it when a cancellation arrives without a message.
         */
        private const val TASK_CANCEL_REASON = "Manual cancellation"
        private const val TASK_ID_EMPTY_ERROR = "taskId cannot be empty"
        /**
         * An id of 35 characters becomes its first 30 characters plus "...", which is 33
         * characters. An id of exactly 30 characters is kept as it is.
         */
        private const val COROUTINE_NAME_MAX_LENGTH = 30 // 协程名称最大长度限制
    }

    // 使用 SupervisorJob，确保子协程异常不会传播到父协程
    private val supervisorJob = SupervisorJob()

    // 协程作用域，继承自 SupervisorJob 和 Main，并命名以便调试
    private val scope = CoroutineScope(Dispatchers.Main + supervisorJob + CoroutineName(name))

    // 存储所有启动的任务，以 taskId 为键
    private val jobs = ConcurrentHashMap<String, Job>()

    // 任务 ID 生成器，确保线程安全
    private val taskIdGenerator = AtomicInteger(0)


    /**
     * 启动重复执行任务
     *
     * @param repeatInterval 重复间隔时间（毫秒）
     * @param taskId 任务标识，如果不提供则自动生成
     * @param dispatcher 协程调度器，默认为管理器默认调度器
     * @param initialDelay 首次执行前的延迟（毫秒），默认为 0
     * @param onStart 任务开始前的回调函数
     * @param onError 错误处理回调函数
     * @param onFinally 最终执行回调函数
     * @param block 重复执行的协程代码块
     * @return 任务的标识符
     * @throws IllegalArgumentException 如果任务ID为空
     * @throws IllegalStateException 如果任务ID已存在
     */
    fun launchRepeating(
        repeatInterval: Long,
        taskId: String = generateTaskId(),
        dispatcher: CoroutineContext = defaultDispatcher,
        initialDelay: Long = 0,
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null, // 错误决裁者
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String {
        // Checking runs before anything is launched, so a blank or duplicate id throws without
        // starting a coroutine.
        validateTaskId(taskId)

        val normalizedName = getNormalizedCoroutineName(taskId)
        // Unlike launch, the body is not wrapped in executeSafely here. The
        // CoroutineManagerRepeatingJob instance, built from this manager, the id, the dispatcher,
        // the callbacks and both timings, is itself the coroutine body.
        val job = scope.launch(
            CoroutineName(normalizedName),
            block = CoroutineManagerRepeatingJob(
                initialDelay,
                this,
                taskId,
                dispatcher,
                onStart,
                onError,
                onFinally,
                block,
                repeatInterval
            )
        )

        // The job is registered only after scope.launch returns. The caller gets back the same id
        // it passed, or the generated one.
        jobs[taskId] = job
        return taskId
    }


    /**
     * 在主线程启动重复执行任务
     *
     * @param repeatInterval 重复间隔时间（毫秒）
     * @param taskId 任务标识，如果不提供则自动生成
     * @param initialDelay 首次执行前的延迟（毫秒），默认为 0
     * @param onStart 任务开始前的回调函数
     * @param onError 错误处理回调函数
     * @param onFinally 最终执行回调函数
     * @param block 重复执行的协程代码块
     * @return 任务的标识符
     */
    fun launchRepeatingOnMain(
        repeatInterval: Long,
        taskId: String = generateTaskId(),
        initialDelay: Long = 0,
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String {
        // Only the dispatcher is fixed to Main, so id checking, registration and callbacks behave
        // exactly as in launchRepeating.
        return launchRepeating(
            repeatInterval = repeatInterval,
            taskId = taskId,
            dispatcher = Dispatchers.Main,
            initialDelay = initialDelay,
            onStart = onStart,
            onError = onError,
            onFinally = onFinally,
            block = block
        )
    }

    private fun generateTaskId(): String {
        // With the default name, successive calls yield "Unknown_task_1", "Unknown_task_2" and so
        // on. Because this is a default argument, the counter advances only when a caller omits
        // taskId.
        return "${name}_task_${taskIdGenerator.incrementAndGet()}"
    }

    private fun validateTaskId(taskId: String) {
        // isBlank also rejects ids made only of whitespace, such as "   ".
        if (taskId.isBlank()) {
            throw IllegalArgumentException("$LOG_PREFIX $TASK_ID_EMPTY_ERROR")
        }
        // Only ids still in the map are duplicates. Once a task's entry is removed, by
        // cancellation or by executeSafely's cleanup, its id can be used again.
        if (jobs.containsKey(taskId)) {
            throw IllegalStateException("$LOG_PREFIX TaskId '$taskId' already exists in CoroutineManager '$name'")
        }
    }

    /**
     * 获取标准化的协程名称，避免名称过长影响日志可读性
     */
    private fun getNormalizedCoroutineName(taskId: String): String {
        // Shortening affects only the CoroutineName used for debugging. The full id stays the map
        // key.
        return if (taskId.length <= COROUTINE_NAME_MAX_LENGTH) {
            taskId
        } else {
            "${taskId.take(COROUTINE_NAME_MAX_LENGTH)}..."
        }
    }


    /**
     * 执行协程任务并处理异常
     */
    internal suspend fun <T> executeSafely(
        taskId: String,
        dispatcher: CoroutineContext,
        onStart: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        onFinally: (() -> Unit)?,
        block: suspend CoroutineScope.() -> T
    ): T? {
        // The try/finally makes onFinally and unregistering happen on every exit, including when
        // onStart or the error callbacks throw.
        try {
            // onStart runs before the dispatcher switch and outside runCatching. If it throws, the
            // block and onError are skipped, the finally block still runs, and the exception
            // leaves this method.
            onStart?.invoke()

            // runCatching captures any throwable from the block, cancellation included, so a
            // failing block makes this method return null instead of throwing.
            val result = runCatching {
                withContext(dispatcher, CoroutineManagerDispatchedBlock(block))
            }
            result.exceptionOrNull()?.let { throwable ->
                when {
                    // Cancellation is tested first, so onError never receives a cancellation; it
                    // is only printed.
                    throwable is CancellationException -> {
                        println("$LOG_PREFIX [$name] Task '$taskId' was cancelled: ${throwable.message ?: TASK_CANCEL_REASON}")
                    }

                    // Any other failure goes to onError when one is given. The println below is
                    // used only when no onError is supplied.
                    onError != null -> {
                        onError(throwable)
                    }

                    else -> {
                        println("$LOG_PREFIX [$name] Task '$taskId' error: ${throwable.message}")
                    }
                }
            }
            // The result is null both on failure and when the block itself returned null, so
            // callers cannot tell the two apart from the value.
            return result.getOrNull()
        } finally {
            // onFinally runs after error handling and before the entry is unregistered.
            onFinally?.invoke()
            // Removal is by key and job, so a newer task under the same id stays registered. Every
            // path through launch ends here, so finished tasks leave the map on their own.
            coroutineContext[Job]?.let { jobs.remove(taskId, it) }
        }
    }

    /**
     * 启动一个新的协程任务，当前协程作用域
     *
     * @param taskId 任务标识，如果不提供则自动生成
     * @param dispatcher 协程调度器，默认为管理器默认调度器
     * @param onStart 任务开始前的回调函数
     * @param onError 错误处理回调函数
     * @param onFinally 最终执行回调函数，无论成功或失败都会执行
     * @param block 协程执行的代码块
     * @return 任务的标识符
     * @throws IllegalArgumentException 如果任务ID为空
     * @throws IllegalStateException 如果任务ID已存在
     */
    fun launch(
        taskId: String = generateTaskId(),
        dispatcher: CoroutineContext = defaultDispatcher,
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String {
        // Same rule as launchRepeating: an invalid id throws here, before a coroutine exists.
        validateTaskId(taskId)

        val normalizedName = getNormalizedCoroutineName(taskId)
        // The outer coroutine runs on the scope's Main dispatcher. Inside executeSafely, onStart
        // and onFinally run there, and only the block moves to the given dispatcher.
        val job = scope.launch(CoroutineName(normalizedName)) {
            executeSafely(
                taskId = taskId,
                dispatcher = dispatcher,
                onStart = onStart,
                onError = onError,
                onFinally = onFinally,
                block = block
            )
        }

        // The map key is the full id, not the shortened coroutine name.
        jobs[taskId] = job
        return taskId
    }

    /**
     * 启动一个返回结果的异步协程任务，当前协程作用域
     *
     * @param taskId 任务标识，如果不提供则自动生成
     * @param dispatcher 协程调度器，默认为管理器默认调度器
     * @param onStart 任务开始前的回调函数
     * @param onError 错误处理回调函数
     * @param onFinally 最终执行回调函数，无论成功或失败都会执行
     * @param block 协程执行的代码块，返回类型为 T 的结果
     * @return 异步任务结果的 Deferred 对象
     * @throws IllegalArgumentException 如果任务ID为空
     * @throws IllegalStateException 如果任务ID已存在，或者任务执行返回 null
     */
    fun <T> launchAsync(
        taskId: String = generateTaskId(),
        dispatcher: CoroutineContext = defaultDispatcher,
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> {
        validateTaskId(taskId)

        val normalizedName = getNormalizedCoroutineName(taskId)
        // The result of async is stored and returned, so callers both receive a Deferred and can
        // manage the task by id.
        val deferred = scope.async(CoroutineName(normalizedName)) {
            // executeSafely returns null when the block fails, so await then throws this
            // IllegalStateException rather than the block's own error. The original error has
            // already gone to onError or the log.
            executeSafely(
                taskId = taskId,
                dispatcher = dispatcher,
                onStart = onStart,
                onError = onError,
                onFinally = onFinally,
                block = block
            ) ?: throw IllegalStateException("Task $taskId returned null result")
        }

        // A Deferred is a Job, so async tasks share the same map and cancel methods as launched
        // ones.
        jobs[taskId] = deferred
        return deferred
    }

    /**
     * 便捷方法：在 IO 调度器上启动协程任务，当前协程作用域
     */
    fun launchOnIO(
        taskId: String = generateTaskId(),
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String = launch(
        taskId = taskId,
        dispatcher = Dispatchers.IO,
        onStart = onStart,
        onError = onError,
        onFinally = onFinally,
        block = block
    )

    /**
     * 便捷方法：在主线程启动协程任务，当前协程作用域
     */
    fun launchOnMain(
        taskId: String = generateTaskId(),
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String = launch(
        taskId = taskId,
        dispatcher = Dispatchers.Main,
        onStart = onStart,
        onError = onError,
        onFinally = onFinally,
        block = block
    )

    /**
     * 便捷方法：在默认调度器上启动协程任务，当前协程作用域
     */
    fun launchOnDefault(
        taskId: String = generateTaskId(),
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String = launch(
        taskId = taskId,
        dispatcher = Dispatchers.Default,
        onStart = onStart,
        onError = onError,
        onFinally = onFinally,
        block = block
    )

    /**
     * 启动带超时的协程任务，当前协程作用域
     */
    fun launchWithTimeout(
        timeoutMillis: Long,
        taskId: String = generateTaskId(),
        dispatcher: CoroutineContext = defaultDispatcher,
        onStart: (() -> Unit)? = null,
        onTimeout: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String = launch(
        taskId = taskId,
        dispatcher = dispatcher,
        onStart = onStart,
        onError = onError,
        onFinally = onFinally,
        block = CoroutineManagerTimeoutJob(timeoutMillis, onTimeout, block)
    )

    /**
     * 启动带超时的异步协程任务，当前协程作用域
     */
    fun <T> launchAsyncWithTimeout(
        timeoutMillis: Long,
        taskId: String = generateTaskId(),
        dispatcher: CoroutineContext = defaultDispatcher,
        onStart: (() -> Unit)? = null,
        onTimeout: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = launchAsync(
        taskId = taskId,
        dispatcher = dispatcher,
        onStart = onStart,
        onError = onError,
        onFinally = onFinally,
        block = CoroutineManagerAsyncTimeoutJob(timeoutMillis, onTimeout, block)
    )

    /**
     * 启动轮询任务，当前协程作用域
     *
     * @param intervalMillis 轮询间隔（毫秒）
     * @param initialDelay 首次延迟执行时间（毫秒）
     * @param immediately 是否立即执行第一次
     */
    fun launchPolling(
        intervalMillis: Long,
        initialDelay: Long = 0L,
        immediately: Boolean = true,
        taskId: String = generateTaskId(),
        dispatcher: CoroutineContext = Dispatchers.IO,
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String = launch(
        taskId = taskId,
        dispatcher = dispatcher,
        onStart = onStart,
        onError = onError,
        onFinally = onFinally,
        block = CoroutineManagerPollingJob(initialDelay, immediately, block, intervalMillis)
    )

    /**
     * 启动 Flow 收集任务，当前协程作用域
     */
    fun <T> launchAndCollect(
        flow: Flow<T>,
        taskId: String = generateTaskId(),
        dispatcher: CoroutineContext = Dispatchers.Main,
        onStart: (() -> Unit)? = null,
        onEach: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onCompletion: (() -> Unit)? = null
    ): String = launch(
        taskId = taskId,
        dispatcher = dispatcher,
        onStart = onStart,
        onError = onError,
        onFinally = onCompletion,
        block = CoroutineManagerCollectJob(flow, onEach)
    )

    /**
     * 取消指定 taskId 的任务
     *
     * @param taskId 任务标识
     * @return 如果成功取消任务返回 true，否则返回 false
     */
    fun cancelTask(taskId: String): Boolean {
        // Set from inside the remapping function, because computeIfPresent itself returns the new
        // value, which is null here.
        var removed = false
        // computeIfPresent runs atomically for this key. Returning null from the lambda removes
        // the entry.
        jobs.computeIfPresent(taskId) { _, job ->
            if (job.isActive) {
                job.cancel(TASK_CANCEL_REASON)
            }
            // The result is true whenever an entry existed, even if its job had already finished
            // and was not cancelled here.
            removed = true
            null // 移除该条目
        }
        return removed
    }

    /**
     * 取消多个任务
     *
     * @param taskIds 要取消的任务ID列表
     * @return 成功取消的任务ID列表
     */
    fun cancelTasks(vararg taskIds: String): List<String> {
        val cancelledTasks = mutableListOf<String>()
        // Each id is cancelled on its own. Unknown ids are skipped without error, and the list
        // keeps the order of the arguments.
        taskIds.forEach { taskId ->
            if (cancelTask(taskId)) {
                cancelledTasks.add(taskId)
            }
        }
        return cancelledTasks
    }

    /**
     * 按条件取消任务
     *
     * @param predicate 判断任务是否需要取消的条件函数
     * @return 取消的任务ID列表
     */
    fun cancelTasksByCondition(predicate: (String) -> Boolean): List<String> {
        val cancelledTasks = mutableListOf<String>()
        // Only entries that match the predicate and are still active get cancelled and removed.
        // Matching entries whose job is no longer active stay in the map.
        jobs.entries.removeIf { (taskId, job) ->
            if (predicate(taskId) && job.isActive) {
                job.cancel(TASK_CANCEL_REASON)
                cancelledTasks.add(taskId)
                true
            } else {
                false
            }
        }
        return cancelledTasks
    }

    /**
     * 取消所有任务
     */
    fun cancelAll() {
        // Only active jobs need cancel. Finished ones are dropped by the clear below.
        jobs.values.forEach { job ->
            if (job.isActive) {
                job.cancel("Cancel all tasks")
            }
        }
        // clear empties the map right away, even though cancelled jobs may still be running their
        // finally blocks. Their later remove(taskId, job) calls then find nothing to remove.
        jobs.clear()
        //验证任务是否全部取消成功
        if (jobs.isNotEmpty()) {
            throw IllegalStateException("$LOG_PREFIX [$name] Cancel all tasks failed, jobs map is not empty")
        }
    }

    /**
     * 重新启动任务（先取消同名任务）
     */
    fun relaunchTask(
        taskId: String,
        dispatcher: CoroutineContext = defaultDispatcher,
        onStart: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): String {
        // cancelTask removes the old entry first, so launch's duplicate check passes. Cancellation
        // is cooperative, so the old task's onFinally may run after the new task has started.
        cancelTask(taskId)
        return launch(taskId, dispatcher, onStart, onError, onFinally, block)
    }

    /**
     * 销毁管理器，释放所有资源
     */
    fun destroy() {
        // Registered tasks are cancelled and unregistered first. Cancelling the supervisor job
        // then cancels any child of the scope that is still running.
        cancelAll()
        supervisorJob.cancel()
        scope.cancel()
    }

    /**
     * 获取当前活跃的任务数量
     *
     * @return 活跃任务数
     */
    fun getActiveJobCount(): Int {
        // This counts map entries without checking isActive.
        return jobs.size
    }

    /**
     * 检查指定任务是否存在且活跃
     *
     * @param taskId 任务标识
     * @return 如果任务存在且活跃返回 true，否则返回 false
     */
    fun isTaskActive(taskId: String): Boolean {
        val job = jobs[taskId]
        // An unknown id and a registered but finished job both give false.
        return job != null && job.isActive
    }

    /**
     * 获取所有活跃任务的ID列表
     *
     * @return 活跃任务ID列表
     */
    fun getActiveTaskIds(): List<String> {
        // This returns a copy of the keys at the moment of the call; later launches or removals do
        // not change it.
        return jobs.keys.toList()
    }

    /**
     * 获取任务状态信息
     *
     * @param taskId 任务标识
     * @return 任务状态描述，如果任务不存在返回 "NOT_FOUND"
     */
    fun getTaskStatus(taskId: String): String {
        // Example: a job cancelled and already finished has isCompleted and isCancelled both true,
        // so it reports COMPLETED because that check comes first. A job still finishing its
        // cancellation reports CANCELLED.
        val job = jobs[taskId] ?: return "NOT_FOUND"
        return when {
            job.isActive -> "ACTIVE"
            job.isCompleted -> "COMPLETED"
            job.isCancelled -> "CANCELLED"
            else -> "UNKNOWN"
        }
    }

    /**
     * 等待所有任务完成
     *
     * @param timeoutMillis 超时时间（毫秒），为 null 则无限等待
     */
    suspend fun awaitAllCompletion(timeoutMillis: Long? = null) {
        timeoutMillis?.let {
            // A single timeout covers joining all jobs together, not each job separately. On
            // expiry withTimeout throws TimeoutCancellationException to the caller, while the
            // tasks themselves keep running.
            withTimeout(it) {
                // Jobs are joined one after another in map order. Iterating the concurrent map
                // tolerates entries that finishing tasks remove meanwhile, but tasks added during
                // the wait may or may not be joined.
                jobs.values.forEach { job ->
                    job.join()
                }
            }
        } ?: run {
            jobs.values.forEach { job ->
                job.join()
            }
        }
    }

    /**
     * 等待特定任务完成
     *
     * @param taskId 任务标识
     * @param timeoutMillis 超时时间（毫秒），为 null 则无限等待
     */
    suspend fun awaitTaskCompletion(taskId: String, timeoutMillis: Long? = null) {
        // An unknown or already removed id returns at once, the same as a finished task.
        val job = jobs[taskId] ?: return

        timeoutMillis?.let {
            // On expiry the caller gets TimeoutCancellationException. Only the wait is cancelled,
            // not the job.
            withTimeout(it, CoroutineManagerJobJoin(job))
        } ?: run {
            job.join()
        }
    }
}
