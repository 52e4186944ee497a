/*
 * Compares strings for equal content: identical references, unequal lengths and strings up to 100
 * characters return directly, while longer ones go to StringSegmentComparator under one of 16
 * locks picked by hash.
 */
package com.ys.languagelibrary.localUpdate

import java.util.concurrent.locks.ReentrantLock

/**
 * 并发安全的字符串比较器：使用分段锁优化高并发场景，平衡锁开销与竞争
 */
object ConcurrentOptimizedComparator {
    // 分段锁：用于分散锁竞争（根据字符串哈希值选择锁）
    private val segmentLocks = Array(16) { ReentrantLock() }

    /**
     * 从分段锁中获取对应哈希值的锁
     */
    private fun getLock(str: String): ReentrantLock {
        val hash = str.hashCode()
        // Size 16 is a power of two, so masking with 15 keeps any hash, even a negative one, in
        // 0..15; hash 37 maps to slot 5.
        return segmentLocks[hash and (segmentLocks.size - 1)]
    }

    /**
     * 比较两个字符串是否相等（并发环境下安全）
     * @param s1 待比较的字符串1
     * @param s2 待比较的字符串2
     * @return 如果两个字符串在内容上相等，则返回true；否则返回false
     */
    fun concurrentSafeCompare(s1: String, s2: String): Boolean {
        // 1. 短路判断（避免String.equals的开销）
        if (s1 === s2) return true  // 同一引用直接返回true
        if (s1.length != s2.length) return false

        // 2. 短字符串优化：直接使用equals比较
        if (s1.length <= 100) {
            return s1 == s2  // 内部使用equals方法比较两个字符串是否相等
        }

        // 3. 长字符串并发优化：使用分段锁避免锁竞争
        val lock = getLock(s1)  // 通过分段锁减少锁竞争：哈希值分散到不同锁上
        lock.lock()
        try {
            // 比较所有字符
            return StringSegmentComparator.equals(s1, s2)
        } finally {
            // Unlocking in finally releases the segment even if the comparison throws.
            lock.unlock()
        }
    }
}
