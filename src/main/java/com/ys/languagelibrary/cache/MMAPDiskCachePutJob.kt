/*
 * Writes one string map to the memory-mapped disk cache under a key, as a suspend job that returns
 * true only when the write succeeds. Memory pressure is checked first. Everything after that runs
 * under the cache's shared mutex, so stores through this job never overlap. Inside the lock the
 * job serializes the map, checks the serialized size and the padded size against one byte limit,
 * lets the file manager clean up, then writes through the pooled mmap path. Statistics are
 * recorded only after a successful write.
 */
package com.ys.languagelibrary.cache

import com.ys.languagelibrary.logger.YsLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * 【核心存储模块】- 磁盘存储
 * 
 * 负责数据存储到磁盘，实现核心的存储逻辑
 */
internal class MMAPDiskCachePutJob(
    private val key: String,
    private val value: ConcurrentHashMap<String, String>,
    private val cache: MMAPDiskCache
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Returns false rather than throwing for every rejection or failure, so callers cannot tell an
     * oversize value from an I/O error.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        YsLog.getInstance().d("MMAPDiskCache", "💾 开始存储数据，键: $key，条目数: ${value.size}")
        // 内存检查
        if (cache.memoryGuard.isMemoryCritical()) {
            YsLog.getInstance().w("MMAPDiskCache", "⚠️ 内存紧张，跳过存储: $key")
            return false
        }
        
        // A store skipped for memory pressure never waits on the mutex; cleanup and the write both
        // run while the mutex is held.
        return cache.mutex.withLock {
            try {
                // ==================== 第一步：数据序列化 ====================
                val dataForStorage = cache.serializeToDiskCacheFormat(value)
                YsLog.getInstance().d("MMAPDiskCache", "📦 序列化完成: ${value.size}条目 -> ${dataForStorage.size}字节(${String.format("%.2f", dataForStorage.size / 1024.0)}KB)")
                
                // ==================== 第二步：大小检查 ====================
                if (dataForStorage.size > 20971520) {
                    YsLog.getInstance().e("MMAPDiskCache", "❌ 数据过大: ${dataForStorage.size}字节 > 20971520 字节")
                    // return@withLock ends only the locked block, whose value becomes the result,
                    // and withLock releases the mutex on the way out.
                    return@withLock false
                }
                
                // ==================== 第三步：计算映射缓冲区大小 ====================
                val optimalSize = cache.calculateOptimalFileSize(dataForStorage.size)
                
                // The computed buffer size can exceed the data size. Data that fits can still be
                // rejected here if the padded size passes the limit.
                if (optimalSize > 20971520) {
                    YsLog.getInstance().e("MMAPDiskCache", "❌ 文件大小超限: ${optimalSize}字节")
                    return@withLock false
                }
                
                // ==================== 第四步：文件管理 ====================
                
                // 检查并清理（如果需要）
                cache.fileManager.cleanupIfNeeded()
                // ==================== 第五步：安全写入 ====================
                val success = cache.safeMMapWriteWithPool(key, dataForStorage, optimalSize)
                if (success) {
                    // 更新性能统计
                    cache.performanceMonitor.recordStore(key, value.size, dataForStorage.size)
                    
                    YsLog.getInstance().i("MMAPDiskCache", "✅ 存储完成: $key (${dataForStorage.size}字节${cache.formatBytes(optimalSize.toLong())}, ${value.size}条目)")
                }
                
                success
                
            } catch (e: OutOfMemoryError) {
                YsLog.getInstance().e("MMAPDiskCache", "❌ 存储内存溢出 $e")
                // OutOfMemoryError must be caught before the Throwable branch, or the memory guard
                // would never be told about it.
                cache.memoryGuard.handleOOM()
                false
            } catch (e: Throwable) {
                YsLog.getInstance().e("MMAPDiskCache", "❌ 存储失败: $key $e")
                // Any other error is logged with the key and turned into false, so nothing thrown
                // inside the locked block escapes the job.
                false
            }
        }
    }
}
