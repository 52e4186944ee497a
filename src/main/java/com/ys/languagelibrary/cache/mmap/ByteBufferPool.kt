/*
 * Keeps a queue of reusable heap ByteBuffers so callers can borrow one with at least a requested
 * capacity and hand it back instead of allocating each time. acquire takes the head of the queue
 * when it is large enough; otherwise it allocates a new buffer of at least the 64 KB default.
 * release clears the buffer and re-queues it while fewer than twenty are held. When the pool is
 * full, only a buffer of 1 MB or more can evict a pooled one under half its size. useBuffer and
 * useBufferAsync wrap a block between acquire and release, and two atomic counters feed the reuse
 * rate in getStats.
 */
package com.ys.languagelibrary.cache.mmap

import com.ys.languagelibrary.logger.YsLog
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong

/**
 * 对象池 - 内存分配 解决频繁的 ByteBuffer.allocate() 调用
 * - 重用缓冲区减少GC压力
 * - 适合高频次的数据处理场景
 */
class ByteBufferPool {

    // 线程安全的缓冲区池 - 减少GC压力和内存分配
    private val pool = ConcurrentLinkedQueue<ByteBuffer>()

    // 使用原子类保证计数器的线程安全性，避免并发访问问题
    private val createdCount = AtomicLong(0)  // 新创建的缓冲区数量
    /**
     * Counts only successful pool hits in acquire, so created plus reused equals every buffer
     * handed out, including the five pre-allocated ones.
     */
    private val reusedCount = AtomicLong(0)   // 重复使用的缓冲区数量

    /**
     * Plain flag, read only by initialize and reset by close, so initialize can run again after
     * close.
     */
    private var isInitialized = false

    // 配置参数 - 最小基础容量64KB
    companion object {
        // 最大池大小设置
        private const val MAX_POOL_SIZE = 20

        // 基础ByteBuffer容量 - 会根据请求大小动态调整 - 最小64KB
        private const val DEFAULT_BUFFER_SIZE = 1024 * 64
    }

    /**
     * 初始化方法 - 预热对象池
     *
     * 功能：
     * 1. 检查是否已初始化，避免重复初始化
     * 2. 预分配5个基础大小的ByteBuffer对象到对象池中
     * 3. 更新创建计数器
     * 4. 标记为已初始化状态
     */
    fun initialize() {

        // A second call adds no buffers, so the pool never holds two warm-up batches from repeated
        // initialize calls.
        if (isInitialized) return

        // 预分配基础缓冲区 - 创建5个64KB缓冲区
        for (i in 0 until 5) {
            pool.offer(ByteBuffer.allocate(DEFAULT_BUFFER_SIZE))
        }

        // 更新创建计数器
        createdCount.addAndGet(5)

        // 标记初始化状态
        isInitialized = true

        YsLog.getInstance().d("ByteBufferPool", "✅ 对象池初始化完成")
    }

    /**
     * 使用缓冲区进行操作的高级API
     *
     * 功能：
     * 1. 自动获取和释放缓冲区，简化调用流程
     * 2. 使用try-finally确保缓冲区一定会被释放
     * 3. 适用于短期、简单的缓冲区使用场景
     *
     * @param minSize 最小需求大小（KB）
     * @param block 使用缓冲区的回调函数
     * @return 回调函数的返回值
     */
    fun <T> useBuffer(minSize: Int, block: (ByteBuffer) -> T): T {
        // The buffer is released in finally, so it returns to the pool even when block throws; the
        // block must not keep the buffer after returning.
        val buffer = acquire(minSize)
        try {
            return block(buffer)
        } finally {
            release(buffer)
        }
    }

    /**
     * 异步挂起版本 - 支持协程环境
     *
     * 功能：
     * 1. 与useBuffer相同的功能，但适用于协程环境
     * 2. 使用挂起函数，不会阻塞线程
     * 3. 适用于异步I/O操作或协程环境
     *
     * @param minSize 最小需求大小（KB）
     * @param block 使用缓冲区的挂起回调函数
     * @return 回调函数的返回值
     */
    suspend fun <T> useBufferAsync(minSize: Int, block: suspend (ByteBuffer) -> T): T {
        // Same pairing as useBuffer; release also runs if the coroutine is cancelled while block
        // is suspended.
        val buffer = acquire(minSize)
        try {
            return block(buffer)
        } finally {
            release(buffer)
        }
    }

    /**
     * 核心方法 - 获取缓冲区（简化版）
     *
     * 核心逻辑：
     * 1. 优先从池中找可用缓冲区，避免内存分配开销
     * 2. 如果 >= 最小需求，直接使用（无论大小多大）
     * 3. 如果 < 最小需求，创建新缓冲区
     * 4. 确保返回的缓冲区已清理，可直接使用
     *
     * @param minSize 最小需求大小（KB）
     * @return 可用的ByteBuffer
     */
    fun acquire(minSize: Int): ByteBuffer {
        // 优先从池中获取
        val pooled = pool.poll()


        // Only the head of the queue is examined, not the whole pool.
        if (pooled != null && pooled.capacity() >= minSize) {
            reusedCount.incrementAndGet()
            // 必须清理（避免数据交叉污染），然后使用
            pooled.clear()

            YsLog.getInstance().d("ByteBufferPool", "🔄 复用缓冲区 - 容量: ${pooled.capacity()} KB, 请求大小: $minSize KB, 累计复用: ${reusedCount.get()}")
            return pooled
        }


        // 按需创建
        createdCount.incrementAndGet()

        // The smallest allocation is 65536, e.g. minSize 100 gives 65536 and minSize 200000 gives
        // 200000.
        val newCapacity = maxOf(minSize, DEFAULT_BUFFER_SIZE)
        val newBuffer = ByteBuffer.allocate(newCapacity)


        YsLog.getInstance().d("ByteBufferPool", "📦 创建新缓冲区 - 实际大小: $newCapacity KB, 请求大小: $minSize KB, 累计创建: ${createdCount.get()}")

        return newBuffer
    }

    /**
     * 核心方法 - 释放缓冲区（简化版）
     *
     * 核心逻辑：
     * 1. 只检查池大小，不限制缓冲区大小
     * 2. 有空间就回收，无空间交给池满策略处理
     * 3. 完美契合initialize()已预建5个基础缓冲区的策略
     *
     * @param buffer 要释放的缓冲区
     */
    fun release(buffer: ByteBuffer) {

        try {
            // The size check and the offer are separate steps.
            if (pool.size < MAX_POOL_SIZE) {
                // Resets position and limit so the next acquire sees the full capacity; contents
                // are not zeroed.
                buffer.clear()
                val offered = pool.offer(buffer)

                if (offered) {
                    YsLog.getInstance().d("ByteBufferPool", " 归还缓冲区 - 容量: ${buffer.capacity() / 1024} KB, 池大小: ${pool.size}/$MAX_POOL_SIZE")
                } else {
                    YsLog.getInstance().w("ByteBufferPool", " 归还缓冲区失败，手动清理 - 容量: ${buffer.capacity() / 1024} KB")
                }
            } else {
                // 池满时，根据大小决定处理方式
                handleBufferWhenPoolFull(buffer)
            }
        } catch (e: Throwable) {
            // 异常时仅记录日志
            YsLog.getInstance().e("ByteBufferPool", "❌ 归还缓冲区异常，强制清理 exception: ${e.message}")
        }
    }

    /**
     * 池满时的缓冲区处理策略
     */
    private fun handleBufferWhenPoolFull(buffer: ByteBuffer) {
        // Converted to whole KB for the size bands, e.g. 65536 bytes gives 64.
        val bufferKB = buffer.capacity() / 1024

        // 策略1: 1MB以上缓冲区，尝试替换池中较小的
        if (tryReplaceSmallBuffer(buffer)) {
            return // 替换成功
        }

        // 策略2: 按大小分类处理（减少重复判断）
        when {
            // For example 1536 KB lands here, 800 KB in the next band, and 64 KB in the else
            // branch; every branch only logs, and the buffer is not kept.
            bufferKB > 1024 -> {
                YsLog.getInstance().w("ByteBufferPool", " 丢弃大缓冲区 - ${bufferKB} KB, 池已满($MAX_POOL_SIZE), 考虑调整池大小")
            }
            bufferKB > 512 -> {
                YsLog.getInstance().d("ByteBufferPool", "️ 丢弃中等缓冲区 - ${bufferKB} KB, 池已满")
            }
            else -> {
                YsLog.getInstance().v("ByteBufferPool", " 丢弃小缓冲区 - ${bufferKB} KB") // 大于64就丢弃的话可能会很多，意味着请求的都是小数据 会频繁GC
            }
        }
    }

    /**
     * 尝试替换池中较小的缓冲区（优化策略）
     *
     * @return true-替换成功, false-未替换
     */
    private fun tryReplaceSmallBuffer(newBuffer: ByteBuffer): Boolean {
        // Threshold is 1048576 bytes, so only buffers of at least 1 MB can take a slot in a full
        // pool.
        if (newBuffer.capacity() < 1024 * 1024) return false // 小于1MB不替换

        try {
            val iterator = pool.iterator()
            while (iterator.hasNext()) {
                val poolBuffer = iterator.next()
                // The first pooled buffer under half the new capacity is swapped out, e.g. a 2 MB
                // buffer replaces a 64 KB one, keeping the pool size unchanged.
                if (poolBuffer.capacity() < newBuffer.capacity() / 2) {
                    iterator.remove()
                    pool.offer(newBuffer)
                    YsLog.getInstance().d("ByteBufferPool", "🔄 缓冲区优化替换 - 移除:${poolBuffer.capacity()/1024}KB, 新增:${newBuffer.capacity()/1024}KB")
                    return true
                }
            }
        } catch (e: Throwable) {
            YsLog.getInstance().w("ByteBufferPool", "⚠️ 缓冲区替换策略失败 ${e.message}")
        }
        return false
    }

    // 清理方法
    fun clear() {
        // Counters are kept, so getStats still reports totals after clearing.
        pool.clear()
        YsLog.getInstance().d("ByteBufferPool", "🧹 对象池已清理")
    }

    // 资源释放
    fun close() {
        clear()
        isInitialized = false
    }

    // 统计信息
    fun getStats(): PoolStats {
        val total = createdCount.get() + reusedCount.get()
        // For example 5 created and 15 reused give 15 / 20 = 0.75; with no activity the rate is
        // 0.0 instead of dividing by zero.
        val reuseRate = if (total > 0) reusedCount.get().toDouble() / total else 0.0

        // Each counter is read separately, so under concurrent use the fields may come from
        // slightly different moments.
        return PoolStats(
            poolSize = pool.size,
            createdCount = createdCount.get(),
            reusedCount = reusedCount.get(),
            reuseRate = reuseRate
        )
    }

    /**
     * Snapshot returned by getStats and carried in CacheStats as bufferPoolStats.
     */
    data class PoolStats(
        val poolSize: Int,
        val createdCount: Long,
        val reusedCount: Long,
        val reuseRate: Double
    )
}
