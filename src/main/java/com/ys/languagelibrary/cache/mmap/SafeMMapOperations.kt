/*
 * Sizes a file with RandomAccessFile, maps it read-write from offset 0 and reads the mapped bytes
 * back. Any Throwable becomes a logged null, false or empty array. A buffer returned by
 * createSafeMmapFile can be handed to readDataSafely, while createOptimizedMmapFile maps, writes
 * and flushes in a single call.
 */
package com.ys.languagelibrary.cache.mmap

import com.ys.languagelibrary.logger.YsLog

import java.io.File
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

/**
 * 安全的MMAP操作
 */
class SafeMMapOperations {
    fun createSafeMmapFile(file: File, requiredSize: Int): MappedByteBuffer? {
        return try {
            // Closing the file through use leaves the returned mapping valid, since a mapped
            // buffer does not depend on its channel staying open.
            RandomAccessFile(file, "rw").use { raf ->
                raf.setLength(requiredSize.toLong())
                raf.channel.map(FileChannel.MapMode.READ_WRITE, 0, requiredSize.toLong())
            }
        } catch (e: Throwable) {
            YsLog.instance.e("SafeMmapOperations", "❌ 创建MMAP文件失败 ${e.message}")
            null
        }
    }

    fun createOptimizedMmapFile(file: File, data: ByteArray, requiredSize: Int): Boolean {
        return try {
            RandomAccessFile(file, "rw").use { raf ->
                raf.setLength(requiredSize.toLong())
                val channel = raf.channel

                // If data is longer than requiredSize, put throws BufferOverflowException, which
                // is logged and yields false.
                val buffer = channel.map(
                    FileChannel.MapMode.READ_WRITE,
                    0,
                    requiredSize.toLong()
                )

                // 一次性写入
                buffer.put(data)

                // 强制同步，确保数据持久化
                buffer.force()
            }
            true
        } catch (e: Throwable) {
            when (e) {
                is OutOfMemoryError -> {
                    YsLog.instance.e("SafeMmapOperations", "❌ 创建MMAP内存溢出 ${e.message}")
                }
                else -> {
                    YsLog.instance.e("SafeMmapOperations", "❌ 创建MMAP失败 ${e.message}")
                }
            }
            false
        }
    }

    fun readDataSafely(buffer: MappedByteBuffer, maxSize: Int): ByteArray {
        return try {
            buffer.position(0)
            // Position is reset first so every call reads from the start. A 4096-byte mapping with
            // maxSize 1000 yields 1000 bytes and leaves the shared buffer's position at 1000.
            val size = minOf(buffer.remaining(), maxSize)
            val data = ByteArray(size)
            buffer.get(data)
            data
        } catch (e: Throwable) {
            YsLog.instance.e("SafeMmapOperations", "❌ 读取数据失败 ${e.message}")
            ByteArray(0)
        }
    }
}
