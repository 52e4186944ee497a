/*
 * Warms the language cache in the background by draining a bounded queue of "language_module" keys
 * through one worker coroutine that calls getModuleStrings for each. Keys are accepted only while
 * the active flag is set, so startWorker must run before requestPreload has any effect.
 * recordUserAction counts usage per key under a mutex, and smartPreload queues the five most-used
 * keys. stopPreload clears the flag, cancels the scope and closes the queue.
 */
package com.ys.languagelibrary.cache

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PreloadManager(private val cacheManager: LangCacheManager) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds up to 100 pending keys; once full, send suspends the sending coroutine rather than
     * dropping keys.
     */
    private val preloadQueue = Channel<String>(capacity = 100)
    private val isActive = AtomicBoolean(false)

    // 用户行为统计（线程安全）
    private val userBehaviorStats = ConcurrentHashMap<String, Int>()
    private val behaviorMutex = Mutex() // 保护统计数据更新

    // 启动预加载处理器（协程）
    internal fun startWorker() {
        // The compare-and-set means concurrent or repeated calls launch only one worker.
        if (isActive.compareAndSet(false, true)) {
            scope.launch {
                for (moduleKey in preloadQueue) {
                    // Checked before each key so that a stop request skips any keys still
                    // buffered.
                    if (!isActive.get()) return@launch

                    try {
                        // 解析键：按第一个下划线拆分语言代码和模块名
                        val firstUnderscoreIndex = moduleKey.indexOf('_')
                        // Splits at the first underscore only, e.g. "zh_home_page" gives langCode
                        // "zh" and moduleName "home_page".
                        if (firstUnderscoreIndex != -1) {
                            val langCode = moduleKey.substring(0, firstUnderscoreIndex)
                            val moduleName = moduleKey.substring(firstUnderscoreIndex + 1)

                            // 复用缓存管理器逻辑
                            cacheManager.getModuleStrings(langCode, moduleName)

                            Log.d("LanguageManagerViewModel ", "预加载模块 $moduleKey 成功")
                        } else {
                            Log.e("LanguageManagerViewModel ", "模块键 $moduleKey 格式无效")
                        }
                        delay(10) // 资源节流
                    } catch (e: Exception) {
                        Log.e("LanguageManagerViewModel ", "预加载模块 $moduleKey 失败", e)
                    }
                }
            }
        }
    }

    // 请求异步预加载（批量请求）
    fun requestPreload(language: String, vararg modules: String) {
        // Requests made before startWorker or after stopPreload are dropped without notice.
        if (!isActive.get()) return

        // 将多个发送操作合并到一个协程
        scope.launch {
            // The ':' join is then rewritten to '_', so "en" and "home" become "en_home", the
            // format the worker splits.
            modules.forEach { module ->
                val key = "$language:$module".replace(":", "_")
                // 使用 send() 挂起发送，已经在协程内，不会阻塞主线程
                preloadQueue.send(key)
            }
        }
    }

    // 记录用户行为（线程安全）
    suspend fun recordUserAction(language: String, module: String) {
        // The mutex makes the read-then-write increment atomic across callers.
        behaviorMutex.withLock {
            val key = "$language:$module".replace(":", "_")
            userBehaviorStats[key] = userBehaviorStats.getOrDefault(key, 0) + 1
        }
    }

    // 智能预加载：基于使用频率预测
    private suspend fun smartPreload() {
        // 获取高频使用的模块（线程安全读取）
        val highFreqModules = behaviorMutex.withLock {
            // With fewer than five entries all keys are taken; with none, nothing is queued.
            userBehaviorStats.entries
                .sortedByDescending { it.value }
                .take(5)
                .map { it.key }
        }

        // 批量添加到预加载队列
        highFreqModules.forEach { key -> preloadQueue.send(key) }
    }

    // 关闭预加载（资源释放）
    fun stopPreload() {
        // Only the first call after a start does any work; later calls are no-ops.
        if (isActive.compareAndSet(true, false)) {
            scope.cancel()
            preloadQueue.close() // 关闭队列释放资源
        }
    }
}
