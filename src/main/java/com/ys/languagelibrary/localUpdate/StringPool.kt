/*
 * Keeps one shared instance per distinct string in a concurrent map. It also builds pipe-separated
 * lookup keys using a reusable StringBuilder held per thread. The builder is cleared before each
 * use, so a key never carries text from an earlier call on the same thread.
 */
package com.ys.languagelibrary.localUpdate

import java.util.concurrent.ConcurrentHashMap
import java.util.function.Supplier

/**
 * 字符串池管理器 - 减少内存占用，提高性能
 */
object StringPool {
    // 使用ConcurrentHashMap实现线程安全的字符串池，初始容量为1024
    private val cache = ConcurrentHashMap<String, String>(1024)

    // 预分配StringBuilder以提高性能
    private val keyBuilder = KeyBuilderThreadLocal(Supplier { StringBuilder(64) })

    // 优化键构建，避免字符串拼接
    fun buildCompositeKey(langCode: String, groupCode: String, fieldKey: String): String {
        // For example, ("en", "home", "title") gives "en|home|title".
        return keyBuilder.get()?.let {
            it.clear()
                .append(langCode)
                .append('|')
                .append(groupCode)
                .append('|')
                .append(fieldKey)
                .toString()
        } ?: ""
    }
    
    // 实际执行字符串池化
    fun internOptimized(str: String): String {
        // 对于超长字符串，不入池，直接返回自身
        if (str.length > 1000) {
            // A 1001-character string is returned as is and never stored.
            return str
        }
        
        // 使用computeIfAbsent优化原子操作
        return cache.computeIfAbsent(str) { value -> value }
    }
    
    fun clear() {
        cache.clear()
    }
    
    fun size(): Int = cache.size

}
