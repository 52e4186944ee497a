/*
 * Compares two strings for exact, case-sensitive equality. It rejects different lengths and
 * accepts identical references first. Strings longer than 256 characters are checked in
 * 256-character regions, stopping at the first mismatch.
 */
package com.ys.languagelibrary.localUpdate

/**
 * 字符串分片比较工具，用于提高大字符串比较的性能
 */
object StringSegmentComparator {
    // 分片大小
    private const val SEGMENT_SIZE = 256
    
    /**
     * 高效比较两个字符串
     * 对于大字符串，使用分片比较
     */
    fun equals(s1: String, s2: String): Boolean {
        // 快速路径：长度不同的字符串不可能相等
        if (s1.length != s2.length) return false
        
        // 快速路径：相同引用的字符串一定相等
        if (s1 === s2) return true
        
        // 对于短字符串，直接使用标准比较
        if (s1.length <= SEGMENT_SIZE) return s1 == s2
        
        // 对于大字符串，使用分片比较
        var offset = 0
        while (offset < s1.length) {
            // For length 600 the regions are 256, 256 and 88 characters.
            val segmentSize = if (s1.length - offset >= SEGMENT_SIZE) 
                SEGMENT_SIZE 
            else
                s1.length - offset
                
            if (!s1.regionMatches(offset, s2, offset, segmentSize, false)) return false
            offset += segmentSize
        }
        return true
    }
}
