package com.ys.languagelibrary.cache.mmap

// 缓存统计数据类 - 提供缓存使用情况的详细统计信息
data class CacheStats(
    val totalEntries: Int,                              // 缓存中的总条目数
    val totalSize: Long,                                // 缓存占用的总字节数
    val maxSize: Long,                                  // 缓存的最大容量限制（字节）
    val usagePercentage: Double,                        // 缓存使用百分比
    val performanceReport: CachePerformanceMonitor.PerformanceReport, // 性能报告对象
    val totalSizeDisplay: String = "",
    val bufferPoolStats: ByteBufferPool.PoolStats? = null  // ByteBufferPool实时数据
)
