package com.ys.languagelibrary.cache

import com.ys.languagelibrary.cache.mmap.ByteBufferPool
import com.ys.languagelibrary.cache.mmap.CachePerformanceMonitor

/**
 * 缓存统计信息（包含 ByteBuffer 统计）
 */
data class CacheStats(
    val totalEntries: Int,                      // 总缓存条目数
    val totalSize: Long,                        // 总大小（字节）
    val maxSize: Long,                          // 最大限制（字节）
    val usagePercentage: Double,                // 使用率（%）
    val performanceReport: CachePerformanceMonitor.PerformanceReport,  // 性能报告
    val totalSizeDisplay: String = "",          // 总大小显示文本
    val bufferPoolStats: ByteBufferPool.PoolStats? = null  // ByteBuffer 池统计
)
