/*
 * Collects cache hit, miss and store counts, timings and sizes in memory and turns them into an
 * on-demand report. start() switches collection on and wipes all earlier data, and stop() switches
 * it off. While collection is on, each record call bumps a global atomic counter, updates a
 * per-key CacheStat and adds its duration to the per-type timing totals. Record calls made while
 * collection is off are dropped. getPerformanceReport() reads all these structures, without
 * locking, into an immutable PerformanceReport snapshot, and formatReport() or getSummary()
 * renders that snapshot as text.
 */
package com.ys.languagelibrary.cache.mmap

import com.ys.languagelibrary.logger.YsLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 简洁的缓存性能监控器，统计命中率、操作耗时和慢操作等指标
 * @Description 性能监控
 */
class CachePerformanceMonitor {
        
    /**
     * Per-key statistics. An entry is created the first time a key is recorded and is kept until
     * start() or reset() clears the map.
     */
    private val stats = ConcurrentHashMap<String, CacheStat>()
    private val hitCount = AtomicLong()
    private val missCount = AtomicLong()
    private val storeCount = AtomicLong()

    /**
     * Gate for every record call, flipped only by compareAndSet in start() and stop().
     */
    private val isRunning = AtomicBoolean(false)
    private val startTime = AtomicLong(0)
    private val totalOperationTime = AtomicLong(0)
    /**
     * Counts only operations whose duration was positive, so it can be lower than hits plus misses
     * plus stores.
     */
    private val operationCount = AtomicLong(0)

    // 详细统计
    private val operationTimings = ConcurrentHashMap<String, Long>()
    /**
     * Holds only stores slower than the threshold, oldest first, capped at MAX_SLOW_OPERATIONS.
     */
    private val slowOperations = ConcurrentLinkedQueue<SlowOperation>()
    
    /**
     * 启动性能监控
     */
    fun start() {
        // A second start() while already running fails the CAS and leaves the collected data
        // untouched. A start() after stop() wipes it.
        if (isRunning.compareAndSet(false, true)) {
            startTime.set(System.currentTimeMillis())
            stats.clear()
            hitCount.set(0)
            missCount.set(0)
            storeCount.set(0)
            totalOperationTime.set(0)
            operationCount.set(0)
            operationTimings.clear()
            slowOperations.clear()
            YsLog.getInstance().d("CachePerformanceMonitor", "✅ 性能监控已启动")
        }
    }

    /**
     * 停止性能监控
     */
    fun stop() {
        // Only logs the run time. Collected data stays readable after stopping.
        if (isRunning.compareAndSet(true, false)) {
            val duration = System.currentTimeMillis() - startTime.get()
            YsLog.getInstance().d("CachePerformanceMonitor", "⏹️ 性能监控已停止，运行时长: ${duration}ms")
        }
    }

    fun recordHit(key: String, entryCount: Int, duration: Long = 0) {
        // Calls made before start() or after stop() are ignored entirely, including their
        // counters.
        if (!isRunning.get()) return

        hitCount.incrementAndGet()
        getOrCreateStat(key).recordHit(entryCount, duration)
        recordOperationTiming("hit", duration)
    }
    
    fun recordMiss(key: String, duration: Long = 0) {
        if (!isRunning.get()) return

        missCount.incrementAndGet()
        getOrCreateStat(key).recordMiss(duration)
        recordOperationTiming("miss", duration)
    }

    /**
     * Only stores are checked against the slow threshold. Hits and misses are never added to
     * slowOperations.
     */
    fun recordStore(key: String, entryCount: Int, dataSize: Int, duration: Long = 0) {
        if (!isRunning.get()) return

        storeCount.incrementAndGet()
        getOrCreateStat(key).recordStore(entryCount, dataSize, duration)
        recordOperationTiming("store", duration)

        // 记录慢操作
        if (duration > SLOW_OPERATION_THRESHOLD_MS) {
            slowOperations.offer(SlowOperation(key, "store", duration, dataSize))
            // The newest entry is added before the oldest is dropped, so the queue keeps the
            // latest 50 slow stores.
            if (slowOperations.size > MAX_SLOW_OPERATIONS) {
                slowOperations.poll()
            }
        }
    }

    private fun recordOperationTiming(operationType: String, duration: Long) {
        // The default duration of 0 means not timed. The operation still counts as a hit, miss or
        // store, but it adds nothing to the timing totals.
        if (duration > 0) {
            operationTimings.merge(operationType, duration) { old, new -> old + new }
            totalOperationTime.addAndGet(duration)
            operationCount.incrementAndGet()
        }
    }

    fun getPerformanceReport(): PerformanceReport {
        // Stores are not part of the hit rate. For example, 3 hits and 1 miss give 3 / 4 = 0.75
        // whatever the store count is.
        val totalOperations = hitCount.get() + missCount.get()
        val hitRate = if (totalOperations > 0) {
            hitCount.get().toDouble() / totalOperations.toDouble()
        } else 0.0

        // Averages over timed operations only. Timed hits of 10 ms and 30 ms plus one untimed hit
        // give 40 / 2 = 20.0.
        val averageOperationTime = if (operationCount.get() > 0) {
            totalOperationTime.get().toDouble() / operationCount.get()
        } else 0.0

        // recordOperationTiming is only called with the types "hit", "miss" and "store", so each
        // type's summed time is divided by that type's full count.
        val timingReport = operationTimings.mapValues { (type, totalTime) ->
            val count = when (type) {
                "hit" -> hitCount.get()
                "miss" -> missCount.get()
                "store" -> storeCount.get()
                else -> operationCount.get()
            }
            // This divisor includes untimed operations. The 40 ms from two timed hits plus one
            // untimed hit gives 40 / 3 ≈ 13.33 here, while the overall average above is 20.0.
            if (count > 0) totalTime.toDouble() / count else 0.0
        }

        // The size averages are plain means of the per-key averages, not weighted by count. Key A
        // with one 10-entry hit and key B with three 2-entry hits give (10 + 2) / 2 = 6.0, not 16
        // / 4 = 4.0. A key that has only misses adds a 0. An empty map makes average() return NaN,
        // which becomes 0.0.
        return PerformanceReport(
            hitRate = hitRate,
            totalOperations = totalOperations,
            averageHitSize = stats.values.map { it.getAverageHitSize() }.average().takeIf { !it.isNaN() } ?: 0.0,
            averageStoreSize = stats.values.map { it.getAverageStoreSize() }.average().takeIf { !it.isNaN() } ?: 0.0,

            totalHits = hitCount.get(),
            totalMisses = missCount.get(),
            totalStores = storeCount.get(),

            averageOperationTimeMs = averageOperationTime,
            operationTimings = timingReport,
            slowOperations = slowOperations.toList(),
            monitoringDurationMs = if (isRunning.get()) System.currentTimeMillis() - startTime.get() else 0,
            isRunning = isRunning.get()
        )
    }
    
    /**
     * Clears all data and restarts the clock but leaves isRunning as it is, so a stopped monitor
     * stays stopped.
     */
    fun reset() {
        stats.clear()
        hitCount.set(0)
        missCount.set(0)
        storeCount.set(0)

        // 重置耗时统计数据
        totalOperationTime.set(0)
        operationCount.set(0)
        operationTimings.clear()
        slowOperations.clear()
        startTime.set(System.currentTimeMillis())

        YsLog.getInstance().d("CachePerformanceMonitor", "🔄 性能监控数据已重置")
    }

    /**
     * 检查是否正在监控
     */
    fun isMonitoring(): Boolean = isRunning.get()

    /**
     * 获取监控时长
     */
    fun getMonitoringDuration(): Long {
        // Once stopped this returns 0 rather than the last run's length.
        return if (isRunning.get()) {
            System.currentTimeMillis() - startTime.get()
        } else 0L
    }

    private fun getOrCreateStat(key: String): CacheStat {
        // getOrPut on a ConcurrentHashMap may run the factory twice under a race, but only one
        // CacheStat ends up stored.
        return stats.getOrPut(key) { CacheStat() }
    }
    
    /**
     * Its counters are plain vars updated by ++ and +=, with no atomics or locking.
     */
    inner class CacheStat {
        var hitCount = 0L
        var missCount = 0L
        var storeCount = 0L
        var totalHitSize = 0L
        var totalHitTime = 0L
        var totalStoreSize = 0L
        var totalStoreTime = 0L

        fun recordHit(entryCount: Int, duration: Long = 0) {
            hitCount++
            totalHitSize += entryCount
            totalHitTime += duration
        }

        /**
         * The miss duration is not kept per key. It only reaches the global timing totals.
         */
        fun recordMiss(duration: Long = 0) {
            missCount++
        }

        /**
         * totalStoreSize sums dataSize, which the report labels as bytes. entryCount is not used
         * here.
         */
        fun recordStore(entryCount: Int, dataSize: Int, duration: Long = 0) {
            storeCount++
            totalStoreSize += dataSize
            totalStoreTime += duration
        }
        
        /**
         * Divides by hitCount and returns 0.0 when the key has no hits.
         */
        fun getAverageHitSize(): Double {
            return if (hitCount > 0) totalHitSize.toDouble() / hitCount else 0.0
        }

        fun getAverageStoreSize(): Double {
            return if (storeCount > 0) totalStoreSize.toDouble() / storeCount else 0.0
        }

        fun getAverageHitTime(): Double {
            return if (hitCount > 0) totalHitTime.toDouble() / hitCount else 0.0
        }

        fun getAverageStoreTime(): Double {
            return if (storeCount > 0) totalStoreTime.toDouble() / storeCount else 0.0
        }
    }
    
    /**
     * A snapshot whose values are read one field at a time while recording may continue, so counts
     * taken at slightly different moments can disagree.
     */
    data class PerformanceReport(
        val hitRate: Double,                    // 命中率
        val totalOperations: Long,              // 总操作数
        val averageHitSize: Double,             // 平均命中大小
        val averageStoreSize: Double,           // 平均存储大小

        val totalHits: Long,                    // 总命中数
        val totalMisses: Long,                  // 总未命中数
        val totalStores: Long,                  // 总存储数

        val averageOperationTimeMs: Double,     // 平均操作时间(毫秒)
        val operationTimings: Map<String, Double>, // 各操作类型耗时统计
        val slowOperations: List<SlowOperation>, // 慢操作记录
        val monitoringDurationMs: Long,         // 监控时长
        val isRunning: Boolean                  // 是否正在监控
    ) {
        /**
         * 格式化报告
         */
        fun formatReport(): String {
            val sb = StringBuilder()
            sb.append("=== 缓存性能报告 ===\n")
            sb.append("运行状态: ${if (isRunning) "运行中" else "已停止"}\n")
            sb.append("监控时长: ${monitoringDurationMs}ms\n")
            sb.append("命中率: ${String.format("%.2f", hitRate * 100)}%\n")
            sb.append("总操作数: $totalOperations\n")
            sb.append("命中次数: $totalHits, 未命中: $totalMisses, 存储: $totalStores\n")
            sb.append("平均命中大小: ${String.format("%.2f", averageHitSize)} 条目\n")
            sb.append("平均存储大小: ${String.format("%.2f", averageStoreSize)} 字节\n")
            sb.append("平均操作时间: ${String.format("%.2f", averageOperationTimeMs)}ms\n")

            if (operationTimings.isNotEmpty()) {
                sb.append("\n操作类型耗时:\n")
                operationTimings.forEach { (type, avgTime) ->
                    sb.append("  $type: ${String.format("%.2f", avgTime)}ms\n")
                }
            }

            if (slowOperations.isNotEmpty()) {
                sb.append("\n慢操作记录(${slowOperations.size}个):\n")
                // Lists the five oldest retained slow stores and then gives the count of the rest.
                slowOperations.take(5).forEach { op ->
                    sb.append("  ${op.key} [${op.operationType}] - ${op.durationMs}ms (${op.dataSize}字节)\n")
                }
                if (slowOperations.size > 5) {
                    sb.append("  ... 还有${slowOperations.size - 5}个慢操作\n")
                }
            }

            return sb.toString()
        }

        /**
         * 获取简短摘要
         */
        fun getSummary(): String {
            return "命中率:${String.format("%.1f", hitRate * 100)}% " +
                   "操作:${totalOperations} " +
                   "平均耗时:${String.format("%.1f", averageOperationTimeMs)}ms"
        }
    }

    /**
     * 慢操作记录
     */
    data class SlowOperation(
        val key: String,
        val operationType: String,
        val durationMs: Long,
        val dataSize: Int = 0
    )

    companion object {
        /**
         * A store is slow only if it takes strictly more than 100 ms. A store of exactly 100 ms is
         * not recorded.
         */
        private const val MAX_SLOW_OPERATIONS = 50
        private const val SLOW_OPERATION_THRESHOLD_MS = 100L
    }
}
