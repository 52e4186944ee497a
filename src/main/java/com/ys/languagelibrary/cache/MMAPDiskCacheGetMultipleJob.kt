/*
 * Reads several keys at once by starting one cache.get per key as an async child of the given
 * scope, then collecting the pairs into a key-to-value map. The children belong to the caller's
 * scope, so a failure in one cancels that scope, and awaitAll rethrows it.
 */
package com.ys.languagelibrary.cache

import com.ys.languagelibrary.logger.YsLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 【存储管理模块】- 批量读取
 * 
 * 实现批量读取功能
 */
internal class MMAPDiskCacheGetMultipleJob(
    private val keys: List<String>,
    private val cache: MMAPDiskCache
) : suspend (CoroutineScope) -> Map<String, ConcurrentHashMap<String, String>?> {

    /**
     * Each key is read in its own async child of the caller's scope. With duplicate keys, later
     * results overwrite earlier ones, so the map can have fewer entries than keys.size.
     */
    override suspend fun invoke(scope: CoroutineScope): Map<String, ConcurrentHashMap<String, String>?> {
        val result = mutableMapOf<String, ConcurrentHashMap<String, String>?>()
        
        // 并行读取所有数据
        val jobs = keys.map { key ->
            scope.async {
                key to cache.get(key)
            }
        }
        
        // 等待所有读取完成
        jobs.awaitAll().forEach { (key, value) ->
            result[key] = value
        }
        
        // Keys whose value is null stay in the map, so this counts only the non-null results.
        YsLog.getInstance().d("MMAPDiskCache", "✅ 批量读取完成: ${keys.size}个键 -> ${result.count { it.value != null }}个结果")
        
        // The returned map is a plain mutable map, not a ConcurrentHashMap; only its values are
        // concurrent maps.
        return result
    }
}
