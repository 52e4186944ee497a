/*
 * Counts cache hits and misses in atomic counters, and derives the total number of accesses and
 * the hit rate from those two counts.
 */
package com.ys.languagelibrary.cache

import java.util.concurrent.atomic.AtomicLong

/**
 * 内存缓存统计
 */
class MemoryCacheStats {
    private val hitCount = AtomicLong(0)
    private val missCount = AtomicLong(0)
    
    fun recordHit(): Long = hitCount.incrementAndGet()
    fun recordMiss(): Long = missCount.incrementAndGet()
    
    fun getTotalAccesses(): Long = hitCount.get() + missCount.get()
    
    fun getHitRate(): Double {
        val total = getTotalAccesses()
        // With no accesses the rate is 0.0 rather than a division by zero; for example, 3 hits and
        // 1 miss give 0.75.
        return if (total > 0) hitCount.get().toDouble() / total else 0.0
    }
}
