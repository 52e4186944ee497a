/*
 * Reads one cached string map from disk for MMAPDiskCache. It first checks memory pressure. Then,
 * under the cache mutex, it finds key.dat in cacheDir and rejects oversized files. It maps the
 * file through getOrCreateSafeMMapBuffer, copies the bytes with readDataSafely and decodes them
 * with deserializeFromDiskCacheFormat. Holding the mutex for the whole read stops it from
 * interleaving with other users of that mutex. A hit is recorded in performanceMonitor only for a
 * non-empty result, and out-of-memory errors go to memoryGuard.handleOOM.
 */
package com.ys.languagelibrary.cache

import com.ys.languagelibrary.logger.YsLog
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * 【核心存储模块】- 磁盘读取
 * 
 * 负责内存映射文件的读取操作，包含完整的安全检查和异常处理
 */
internal class MMAPDiskCacheGetJob(
    private val key: String,
    private val cache: MMAPDiskCache
) : suspend (CoroutineScope) -> ConcurrentHashMap<String, String>? {

    /**
     * Returns null for a missing, empty, oversized or unreadable entry, and under memory pressure.
     * It never throws to the caller, so null alone cannot tell "absent" from "failed".
     */
    override suspend fun invoke(scope: CoroutineScope): ConcurrentHashMap<String, String>? {
        YsLog.getInstance().d("MMAPDiskCache", "🔍 开始获取数据，键: $key")
        
        // 内存检查
        if (cache.memoryGuard.isMemoryCritical()) {
            YsLog.getInstance().w("MMAPDiskCache", "⚠️ 内存紧张，跳过读取: $key")
            // The memory check runs before the lock, so a skipped read never waits for the mutex.
            return null
        }
        
        // The mutex is released when this block ends, including on the early return@withLock null
        // exits and on both catch paths.
        return cache.mutex.withLock {
            try {
                // ==================== 第一步：文件存在性检查 ====================
                
                val file = File(cache.cacheDir, "$key.dat")
                // A zero-length file is treated the same as a missing one, so a file truncated to
                // nothing reads as absent.
                if (!file.exists() || file.length() == 0L) {
                    YsLog.getInstance().d("MMAPDiskCache", "⚠️ 文件不存在: $key")
                    return@withLock null
                }
                
                // ==================== 第二步：文件大小安全检查 ====================
                
                val fileSize = file.length()
                // The limit is 20,971,520 bytes (20 × 1024 × 1024). Anything larger is logged,
                // removed through the file manager and reported as absent.
                if (fileSize > 20971520L) {
                    YsLog.getInstance().e("MMAPDiskCache", "❌ 文件过大: ${fileSize}字节${cache.formatBytes(fileSize)} > 20971520 字节")
                    // The file is cleaned up while the lock is still held, so no other reader
                    // under this mutex sees it half removed.
                    cache.fileManager.cleanupCorruptedCache(key, fileSize)  // 清理可疑文件
                    return@withLock null
                }
                
                // ==================== 第三步：内存映射和数据读取 ====================
                
                val mappedBuffer = cache.getOrCreateSafeMMapBuffer(key, file, fileSize.toInt())
                    ?: return@withLock null
                
                // toInt() cannot overflow here, because fileSize is already capped at 20,971,520.
                val data = cache.readDataSafely(mappedBuffer, fileSize.toInt())
                
                // ==================== 第四步：反序列化 ====================
                
                val result = cache.deserializeFromDiskCacheFormat(data)
                
                // An empty map is still returned, but it is not counted as a hit.
                if (result.isNotEmpty()) {
                    // 更新性能统计
                    cache.performanceMonitor.recordHit(key, result.size)
                    
                    YsLog.getInstance().d("MMAPDiskCache", "✅ 读取成功: $key -> ${result.size}条目 (${data.size}字节${cache.formatBytes(data.size.toLong())})")
                }
                
                result
                
            } catch (e: OutOfMemoryError) {
                YsLog.getInstance().e("MMAPDiskCache", "❌ 读取内存溢出 ")
                // OutOfMemoryError is caught before the general Throwable handler, so only this
                // branch reaches handleOOM, and it must stay first. handleOOM runs with the mutex
                // still held.
                cache.memoryGuard.handleOOM()
                null
            } catch (e: Throwable) {
                YsLog.getInstance().e("MMAPDiskCache", "❌ 读取失败: $key  $e")
                null
            }
        }
    }
}
