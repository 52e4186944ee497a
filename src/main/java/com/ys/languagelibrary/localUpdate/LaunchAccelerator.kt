/*
 * Warms up the language library in the background by reading all stored key-values and the stored
 * version in parallel on an IO coroutine scope, then sets a flag. The warm-up starts at most once
 * while a version update is reported as needed. Callers can read the flag directly or suspend on
 * it with a timeout. A separate suspend call runs the incremental update with the language
 * definitions, and cleanup cancels the shared scope.
 */
package com.ys.languagelibrary.localUpdate

import com.ys.languagelibrary.logger.YsLog
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.tools.InitLanguageTools
import com.ys.languagelibrary.tools.LanguageCountryDataBean
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex

/**
 * 启动加速器 - 启动优化
 * 
 * 功能：
 * - 异步预初始化
 * - 并发资源预加载
 * - 线程安全保证
 */
object LaunchAccelerator {

    private const val TAG = "InitLanguageTools"
    /**
     * Set to true only after both preload tasks finish without throwing; nothing here resets it.
     */
    internal val isInitialized = AtomicBoolean(false)
    /**
     * Claimed before any work starts and never cleared, so a failed warm-up is not retried by
     * later calls.
     */
    private val isStarted = AtomicBoolean(false)
    private val initializationTime = AtomicLong(0)
    private val initializationMutex = Mutex()

    /**
     * 协程作用域
     * 使用 IO 调度器 + SupervisorJob 确保异常隔离
     */
    private val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("LaunchAccelerator")
    )

    /**
     * 异步预初始化 - 线程安全实现
     * 
     * 特性：
     * - 原子操作确保只初始化一次
     * - 异常隔离，不影响主流程
     * - 并发资源预加载
     */
    fun preInitialize() {
        // This returns before isStarted is touched, so a later call can still start the warm-up if
        // needUpdate later reports true.
        if (!VersionManager.needUpdate()) {
            YsLog.getInstance().i(TAG, " 版本无需更新，跳过初始化")
            return
        }
        // Only the one caller that moves the flag from false to true launches the work; concurrent
        // and repeat callers take the else branch.
        if (isStarted.compareAndSet(false, true)) {
            val startTime = System.currentTimeMillis()
            initializationTime.set(startTime)

            scope.launch {
                try {
                    YsLog.getInstance().i(TAG, " 开始预初始化...")

                    // Both children start at once and run concurrently on the IO dispatcher.
                    val tasks = listOf(
                        async { preloadDatabase() },
                        async { preloadVersionInfo() },
                    )
                    val totalTime = System.currentTimeMillis() - startTime
                    YsLog.getInstance().i(TAG, " 预初始化完成，耗时: ${totalTime}ms")
                    // If either task throws, awaitAll rethrows, isInitialized stays false and the
                    // catch logs it; SupervisorJob keeps that failure from cancelling the scope
                    // itself.
                    tasks.awaitAll()
                    isInitialized.set(true)
                } catch (e: Exception) {
                    YsLog.getInstance().e(TAG, " 预初始化失败 ${e.message}")
                }
            }
        } else {
            YsLog.getInstance().d(TAG, " 已初始化或正在初始化，跳过重复调用")
        }
    }

    /**
     * 等待初始化完成 - 带超时机制
     * 
     * @param timeoutMs 超时时间（毫秒），默认3000ms
     * @return true 初始化成功完成，false 超时或失败
     */
    suspend fun waitForInitialization(timeoutMs: Long = 3000): Boolean {
        // Gives true only when the block yields true within timeoutMs; on timeout
        // withTimeoutOrNull yields null, which compares as false.
        return withTimeoutOrNull(timeoutMs, LaunchAcceleratorInitializedPoll()) == true
    }

    /**
     * 检查是否已初始化 - 线程安全
     */
    fun isInitialized(): Boolean = isInitialized.get()

    /**
     * 预加载数据库
     */
    internal suspend fun preloadDatabase() {
        // The return value is discarded; only the read itself matters here.
        YsMultiLangManager.getInstance().getAllKeyValues()
        YsLog.getInstance().d(TAG, "LaunchAccelerator  数据库预加载完成")
    }

    /**
     * 预加载版本信息
     */
    internal suspend fun preloadVersionInfo() {
        VersionManager.getStoredVersion()
        YsLog.getInstance().d(TAG, "LaunchAccelerator 版本信息预加载完成")
    }

    /**
     * 增量更新检测 - 异步执行
     * 
     * 需要更新时在 IO 线程后台执行增量更新，失败只记录警告
     */
    suspend fun checkIncrementalUpdateAsync() {
        try {
            if (VersionManager.needUpdate()) {
                YsLog.getInstance().i(TAG, "LaunchAccelerator  检测到需要增量更新，后台执行...")
                
                withContext(Dispatchers.IO) {
                    // A failed lookup returns an empty list, which is still passed to the updater.
                    val languages = getLanguageDefinition()
                    IncrementalUpdater.performIncrementalUpdate(languages) { progress: Int, message: String ->
                        if (progress % 20 == 0) {
                            YsLog.getInstance().d(TAG, "LaunchAccelerator 后台更新: $progress% - $message")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            YsLog.getInstance().w(TAG, "LaunchAccelerator  后台增量更新失败 ${e.message}")
        }
    }

    /**
     * 获取语言定义，失败时返回空列表
     */
    internal suspend fun getLanguageDefinition(): List<LanguageCountryDataBean> = withContext(Dispatchers.IO) {
        try {
            val languages = InitLanguageTools.getLanguageDefinition().toList()
            YsLog.getInstance().d(TAG, " 获取语言数据定义: ${languages.size}种语言")
            languages
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, " 获取语言数据定义失败 ${e.message}")
            emptyList()
        }
    }

    /**
     * 清理资源 - 取消协程
     */
    fun cleanup() {
        // After cancel, coroutines launched on this scope no longer run, and since isStarted stays
        // set, preInitialize will not start again.
        scope.cancel()
        YsLog.getInstance().d(TAG, "LaunchAccelerator 资源已清理")
    }
}
