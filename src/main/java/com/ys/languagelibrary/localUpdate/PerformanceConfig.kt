/*
 * Chooses batch sizes and a streaming threshold from a device tier. The tier is worked out once,
 * on first use, from the CPU core count and the JVM's maximum heap, and is then cached for the
 * life of the object.
 */
package com.ys.languagelibrary.localUpdate

/**
 * 性能优化配置
 * 根据设备性能等级提供批处理大小、流式处理阈值等配置参数
 */
internal object PerformanceConfig {

    /** 设备性能等级：3 高端，2 中端，1 低端 */
    private val devicePerformanceLevel: Int by lazy { calculateDevicePerformanceLevel() }

    /**
     * 根据设备性能等级和最大可用内存获取批处理大小
     */
    fun getOptimalBatchSize(): Int {
        // The maximum heap is read again on every call, in bytes. For example, a mid tier device
        // with a maximum heap of 1.5 GiB is above 1 GiB but not above 2 GiB, so it gets 1500.
        val maxMemory = Runtime.getRuntime().maxMemory()
        return when (devicePerformanceLevel) {
            2 -> when {
                maxMemory > 2L * 1024 * 1024 * 1024 -> 2000
                maxMemory > 1L * 1024 * 1024 * 1024 -> 1500
                else -> 1000
            }
            3 -> when {
                maxMemory > 4L * 1024 * 1024 * 1024 -> 3000
                maxMemory > 2L * 1024 * 1024 * 1024 -> 2500
                else -> 2000
            }
            else -> when {
                maxMemory > 1L * 1024 * 1024 * 1024 -> 1000
                maxMemory > 512L * 1024 * 1024 -> 750
                else -> 500
            }
        }
    }

    /**
     * 根据字段总数判断是否使用流式处理
     */
    fun shouldUseStreamingMode(totalFields: Int): Boolean {
        // Higher tiers need more fields before streaming is used. A mid tier device with 6000
        // fields crosses its 5000 limit and returns true.
        return when (devicePerformanceLevel) {
            2 -> totalFields > 5000
            3 -> totalFields > 8000
            else -> totalFields > 3000
        }
    }

    /**
     * 根据CPU核心数和最大可用内存计算设备性能等级，出错时按中端设备处理
     */
    private fun calculateDevicePerformanceLevel(): Int = runCatching {
        val cores = Runtime.getRuntime().availableProcessors()
        // Dividing by 1024 * 1024 turns the heap size from bytes into MiB, so the tier limits are
        // written in MiB.
        val maxMemoryMb = Runtime.getRuntime().maxMemory() / (1024 * 1024)
        when {
            cores >= 8 && maxMemoryMb >= 4096 -> 3
            // Because && binds tighter than ||, this reads as (6+ cores and 2048+ MiB) or (4+
            // cores and 1024+ MiB). For example, 4 cores with 1024 MiB gives 2.
            cores >= 6 && maxMemoryMb >= 2048 || cores >= 4 && maxMemoryMb >= 1024 -> 2
            else -> 1
        }
    }.getOrDefault(2)

    fun getPerformanceLevelDescription(): String {
        return when (devicePerformanceLevel) {
            2 -> "中端设备"
            3 -> "高端设备"
            else -> "低端设备"
        }
    }
}
