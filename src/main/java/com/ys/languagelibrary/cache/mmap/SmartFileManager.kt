/*
 * Keeps the .dat files in cacheDir under a 50 MB budget. It sizes new files with a 1 KB margin,
 * estimates payload size from map contents, deletes the oldest quarter once their total passes 95%
 * of the budget, and deletes a single corrupted file by key. Each deletion also drops the key,
 * which is the file name without extension, from fileSizeTracker. Failures are logged, not thrown.
 */
package com.ys.languagelibrary.cache.mmap

import com.ys.languagelibrary.logger.YsLog

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 智能文件大小管理
 */
class SmartFileManager(private val cacheDir: File) {
    private val fileSizeTracker = ConcurrentHashMap<String, Long>()
    private val maxTotalSize = 50 * 1024 * 1024L // 50MB

    fun calculateOptimalFileSize(dataSize: Int): Long {
        // 为数据预留额外空间
        val estimatedSize = dataSize + 1024L
        // For example, 2000 bytes gives 3024, and the result never exceeds 52428800.
        return minOf(estimatedSize, maxTotalSize)
    }

    fun cleanupIfNeeded() {
        try {
            // listFiles returns null when the directory is missing or unreadable, in which case
            // nothing is done.
            val files = cacheDir.listFiles { file -> file.name.endsWith(".dat") }
            if (files != null) {
                val totalUsed = files.sumOf { it.length() }

                val totalUsedStr = formatBytes(totalUsed)
                if (totalUsed > maxTotalSize * 0.95) { // 使用率超过95%才清理
                    // The count is an integer quarter, so 10 files remove the 2 oldest and fewer
                    // than 4 files remove none.
                    YsLog.instance.w("SmartFileManager", "🧹 磁盘使用过高: ${totalUsed / 1024 / 1024}MB$totalUsedStr，触发清理")
                    // 只删除最旧的25%文件
                    files.sortedBy { it.lastModified() }
                        .take(files.size / 4)
                        .forEach { file ->
                            val fileSize = file.length()
                            val fileSizeStr = formatBytes(fileSize)  // 格式化文件大小
                            if (file.delete()) {
                                fileSizeTracker.remove(file.nameWithoutExtension)
                                YsLog.instance.d("SmartFileManager", "🗑️ 清理旧文件: ${file.name} (${fileSize / 1024}KB$fileSizeStr)")
                            }
                        }
                }
            }
        } catch (e: Throwable) {
            YsLog.instance.e("SmartFileManager", "❌ 清理失败 ${e.message}")
        }
    }

    fun estimateDataSize(data: Map<String, String>): Int {
        // 估算数据大小
        var size = 0
        data.forEach { (key, value) ->
            size += key.length + value.length
        }
        // This counts two bytes per char, so a map of "ab" to "cde" gives 10.
        return size * 2 // 考虑Unicode开销
    }

    // 清理损坏缓存文件的方法
    fun cleanupCorruptedCache(key: String, fileSize: Long) {
        try {
            val mmapFile = File(cacheDir, "$key.dat")
            val fileSizeStr = formatBytes(fileSize)  // 格式化文件大小
            if (mmapFile.exists()) {
                mmapFile.delete()
                YsLog.instance.w("SmartFileManager", "🗑️ 删除损坏的缓存文件: $key (${fileSize / 1024}KB$fileSizeStr)")
            }
            fileSizeTracker.remove(key)
        } catch (e: Throwable) {
            YsLog.instance.e("SmartFileManager", "❌ 清理损坏缓存失败 ${e.message}")
        }
    }
    /**
     * Below 1024 bytes this returns an empty string, so the logs show only the raw figure.
     */
    private fun formatBytes(bytes: Long): String {
        return when {
            bytes >= 1024 * 1024 -> "(${"%.2f".format(bytes / (1024.0 * 1024.0))}MB)"
            bytes >= 1024 -> "(${"%.2f".format(bytes / 1024.0)}KB)"
            else -> ""
        }
    }
}
