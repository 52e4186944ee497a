/*
 * Samples JVM heap figures from Runtime to flag heap use above 95% of the maximum and to report
 * usage in megabytes. The methods share no state, and each one catches any Throwable and returns
 * false or an all-zero MemoryInfo instead.
 */
package com.ys.languagelibrary.cache.mmap

import com.ys.languagelibrary.logger.YsLog

/**
 * 内存监控守护器
 */
class MemoryGuard {
    companion object {
        private const val MEMORY_THRESHOLD = 0.95
        private const val GC_THRESHOLD = 0.85
    }

    fun isMemoryCritical(): Boolean {
        return try {
            val runtime = Runtime.getRuntime()
            // Total minus free is the heap actually in use, not just the heap reserved.
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            val maxMemory = runtime.maxMemory()
            val usageRatio = usedMemory.toDouble() / maxMemory

            // The check is strictly greater: with a 512 MB maximum, use must pass 486.4 MB before
            // a warning is logged and true is returned.
            val isCritical = usageRatio > MEMORY_THRESHOLD
            if (isCritical) {
                YsLog.instance.w("MemoryGuard", "⚠️ 内存紧张: ${"%.1f".format(usageRatio * 100)}%")
            }
            isCritical
        } catch (e: Throwable) {
            false
        }
    }

    fun handleOOM() {
        try {
            YsLog.instance.e("MemoryGuard", "🚨 处理内存溢出")
            Thread.sleep(100)
            System.runFinalization()
        } catch (e: Throwable) {
            // 忽略
        }
    }

    fun getMemoryInfo(): MemoryInfo {
        return try {
            val runtime = Runtime.getRuntime()
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            val maxMemory = runtime.maxMemory()

            // Integer division truncates, so 1.9 MB used reports usedMB = 1, while usageRatio
            // keeps the exact fraction.
            MemoryInfo(
                usedMB = usedMemory / 1024 / 1024,
                maxMB = maxMemory / 1024 / 1024,
                usageRatio = usedMemory.toDouble() / maxMemory
            )
        } catch (e: Throwable) {
            MemoryInfo(0, 0, 0.0)
        }
    }

    data class MemoryInfo(
        val usedMB: Long,
        val maxMB: Long,
        val usageRatio: Double
    )
}
