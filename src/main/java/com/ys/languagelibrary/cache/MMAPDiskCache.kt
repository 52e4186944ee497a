package com.ys.languagelibrary.cache

import android.content.Context
import com.ys.languagelibrary.cache.mmap.ByteBufferPool
import com.ys.languagelibrary.cache.mmap.CachePerformanceMonitor
import com.ys.languagelibrary.cache.mmap.MemoryGuard
import com.ys.languagelibrary.cache.mmap.SmartFileManager
import com.ys.languagelibrary.logger.YsLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * maxSize is read only by getStats for the usage percentage; put does not check writes against it.
 */
class MMAPDiskCache private constructor(
    internal val cacheDir: File,
    private val maxSize: Long = 30L * 1024 * 1024   // 默认30MB磁盘缓存
) {

    /**
     * Serializes put, get, remove and clear against each other; getStats and close run without it.
     */
    internal val mutex = Mutex()

    // 组件
    private val bufferPool = ByteBufferPool()
    internal val memoryGuard = MemoryGuard()
    internal val performanceMonitor = CachePerformanceMonitor()
    internal val fileManager = SmartFileManager(cacheDir)

    // 已映射的文件缓冲区缓存（弱引用键）
    private val fileCache: MutableMap<String, MappedByteBuffer> =
        Collections.synchronizedMap(WeakHashMap())

    companion object {
        private const val TAG = "MMAPDiskCache"
        // put refuses any map whose serialized bytes exceed this, before the file is opened.
        private const val MAX_SERIALIZED_SIZE = 20 * 1024 * 1024 // 20MB 单个数据最大序列化大小
        private const val CACHE_SUB_DIR_NAME = "mmap_cache"
        private const val CACHE_DIR = "/mnt/sdcard/YsMultiLanguage"
        // create passes this as maxSize, so it only affects the percentage in getStats.
        private const val CACHE_SIZE = 30L * 1024 * 1024   // 默认30MB磁盘缓存

        // 单例模式
        @Volatile
        private var INSTANCE: MMAPDiskCache? = null

        // Synchronized so that concurrent first calls build one instance; later calls return it
        // unchanged, and create does not read the Context.
        @Synchronized
        fun getInstance(context: Context): MMAPDiskCache {
            return INSTANCE ?: create(context).also { INSTANCE = it }
        }

        // Returns null until getInstance has run once; it never creates an instance.
        fun getCurrentInstance(): MMAPDiskCache? = INSTANCE

        // Each call builds a new, initialized instance without storing it in INSTANCE, so separate
        // callers get separate mutexes and fileCaches over the same directory.
        fun create(context: Context): MMAPDiskCache {
            val baseCacheDir = File(CACHE_DIR)
            // A failure here is only logged and the instance is still built; later writes then
            // throw inside safeMMapWriteWithPool, which returns false.
            if (!baseCacheDir.exists() && !baseCacheDir.mkdirs()) {
                YsLog.getInstance().e(TAG, "❌ 无法创建缓存目录")
            }
            
            val cacheDir = File(baseCacheDir, CACHE_SUB_DIR_NAME)
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                YsLog.getInstance().e(TAG, "❌ 无法创建缓存子目录")
            }
            
            return MMAPDiskCache(cacheDir, CACHE_SIZE).apply {
                initialize()
            }
        }
    }

    /**
     * 初始化 MMAP 缓存系统
     */
    private fun initialize() {
        // 确保目录存在
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // 初始化组件
        bufferPool.initialize()
        // Started here and stopped in close; getStats reads its report.
        performanceMonitor.start()

        YsLog.getInstance().d(TAG, "✅ MMAP缓存初始化完成")
    }

    /**
     * 异步存储数据（使用单一缓冲区模式）
     */
    suspend fun put(key: String, value: ConcurrentHashMap<String, String>): Boolean =
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val serialized = serializeToDiskCacheFormat(value)
                    // Size example: a 25MB serialization returns false here and leaves any older
                    // file for the key untouched.
                    if (serialized.size > MAX_SERIALIZED_SIZE) {
                        YsLog.getInstance().w(TAG, "⚠️ 数据过大，跳过写入: $key")
                        return@withLock false
                    }
                    // Example: 2000 serialized bytes give a 2200-byte file; 500 bytes give 550,
                    // raised to the 1024 minimum.
                    val requiredSize = calculateOptimalFileSize(serialized.size)
                    // 旧的映射缓冲区已失效
                    fileCache.remove(key)
                    safeMMapWriteWithPool(key, serialized, requiredSize)
                } catch (e: Throwable) {
                    YsLog.getInstance().e(TAG, "❌ 存储失败: $key  $e")
                    false
                }
            }
        }

    /**
     * 异步读取数据
     */
    suspend fun get(key: String): ConcurrentHashMap<String, String>? =
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    // The key is used as the file name as given, with ".dat" appended.
                    val dataFile = File(cacheDir, "$key.dat")
                    if (!dataFile.exists()) return@withLock null

                    // This is the padded file length, so the zero bytes after the data are read
                    // too; parsing skips them because that final run holds no '='.
                    val fileSize = dataFile.length().toInt()
                    if (fileSize <= 0) return@withLock null

                    // A mapping already in fileCache is reused; a missing or unmappable file
                    // yields null rather than an exception.
                    val mappedBuffer = getOrCreateSafeMMapBuffer(key, dataFile, fileSize)
                        ?: return@withLock null

                    val bytes = readDataSafely(mappedBuffer, fileSize)
                    // An empty array signals a failed read in readDataSafely, so it becomes null
                    // instead of an empty map.
                    if (bytes.isEmpty()) null else deserializeFromDiskCacheFormat(bytes)
                } catch (e: Throwable) {
                    YsLog.getInstance().e(TAG, "❌ 读取失败: $key  $e")
                    null
                }
            }
        }

    /**
     * 🚀 优化的序列化方法 - 使用单一缓冲区一次性写入
     */
    internal fun serializeToDiskCacheFormat(data: Map<String, String>): ByteArray {
        // Failures are logged and rethrown, and put catches them and returns false.
        try {
            // 🚀 一次性计算精确的缓冲区大小
            val exactSize = calculateExactSize(data)

            // 使用ByteArrayOutputStream配合BufferedWriter
            val byteArrayOutputStream = ByteArrayOutputStream(exactSize)
            val writer = byteArrayOutputStream.writer(Charsets.UTF_8).buffered()

            // 复用StringBuilder
            val recycledBuilder = StringBuilder(256)

            // Entries are written in the map's own iteration order; the reader does not depend on
            // that order.
            for ((originalKey, originalValue) in data) {
                recycledBuilder.clear()

                // 优化的转义处理
                val escapedKey = fastEscape(originalKey)
                // Escaping the value keeps raw newlines out, so each entry stays on one line.
                val escapedValue = fastEscape(originalValue)

                // 快速加密拼接
                val encryptedKey = fastEncrypt(escapedKey)
                recycledBuilder.append(encryptedKey)
                    .append('=')
                    .append(escapedValue)
                    .append('\n')

                writer.write(recycledBuilder.toString())
            }

            // Closing flushes the buffered writer into the byte stream; reading the bytes before
            // this could lose the tail of the text.
            writer.close()
            val resultBytes = byteArrayOutputStream.toByteArray()

            YsLog.getInstance().d(
                TAG,
                "⚡ 序列化: ${data.size}条目 -> ${resultBytes.size}字节${formatBytes(resultBytes.size.toLong())} (预计算:${exactSize}字节  ${formatBytes(exactSize.toLong())})"
            )

            return resultBytes
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "❌ 序列化失败 $e")
            throw e
        }
    }

    /**
     * 高性能的MMAP写入方法（使用ByteBuffer池）
     */
    internal fun safeMMapWriteWithPool(key: String, data: ByteArray, requiredSize: Int): Boolean {
        return try {
            val dataFile = File(cacheDir, "$key.dat")

            // 使用缓冲池获取ByteBuffer
            bufferPool.useBuffer(requiredSize) { buffer ->
                buffer.put(data)
                // flip limits the buffer to data.size bytes, so only the data, not the whole
                // pooled capacity, is copied into the mapping.
                buffer.flip()

                // 高性能MMAP写入
                RandomAccessFile(dataFile, "rw").use { randomAccessFile ->
                    randomAccessFile.setLength(requiredSize.toLong())

                    // The mapping spans requiredSize bytes, which is at least 1.1 times data.size,
                    // so the copy below fits.
                    val mappedBuffer = randomAccessFile.channel.map(
                        FileChannel.MapMode.READ_WRITE,
                        0,
                        requiredSize.toLong()
                    )

                    mappedBuffer.put(buffer)
                    // force pushes the mapped pages to storage before true is returned.
                    mappedBuffer.force()
                }
            }

            YsLog.getInstance().d(
                TAG,
                "✅ MMAP写入成功: $key (${data.size}字节 -> ${requiredSize}字节)"
            )
            true
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "❌ MMAP写入失败: $key  $e")
            false
        }
    }

    /**
     * 优化后的MMAP缓冲区创建
     */
    internal fun getOrCreateSafeMMapBuffer(
        key: String,
        dataFile: File,
        fileSize: Int
    ): MappedByteBuffer? {
        // 首先检查缓存
        val cachedBuffer = fileCache[key]
        // A cached buffer is handed back as is; readDataSafely rewinds it before each read.
        if (cachedBuffer != null) {
            return cachedBuffer
        }

        // 创建新的MMAP缓冲区
        return try {
            // The mapping stays valid after the RandomAccessFile is closed by use, which is why it
            // can be cached.
            RandomAccessFile(dataFile, "r").use { raf ->
                val channel = raf.channel
                val buffer = channel.map(
                    FileChannel.MapMode.READ_ONLY,
                    0,
                    fileSize.toLong()
                )
                // 缓存映射缓冲区
                fileCache[key] = buffer
                buffer
            }
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "❌ 创建MMAP缓冲区失败  $e")
            null
        }
    }

    /**
     * 安全读取数据方法
     */
    internal fun readDataSafely(mappedBuffer: MappedByteBuffer, fileSize: Int): ByteArray {
        return try {
            val result = ByteArray(fileSize)
            // Needed because a cached buffer is shared between gets and the previous read left its
            // position at the end; without it get would underflow and the read would come back
            // empty.
            mappedBuffer.rewind()
            mappedBuffer.get(result)
            result
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "❌ 读取数据失败 $e")
            ByteArray(0)
        }
    }

    /**
     * 计算最优文件大小
     */
    internal fun calculateOptimalFileSize(dataSize: Int): Int {
        // Adds 10% headroom with a 1024-byte floor, e.g. 10000 becomes 11000.
        return (dataSize * 1.1).toInt().coerceAtLeast(1024)
    }

    // === 优化后的私有辅助方法 ===

    private fun calculateExactSize(data: Map<String, String>): Int {
        // Only an initial capacity for the output stream. Example: one entry with a 5-char key and
        // 10-char value gives 10+20+2+66 = 98, times 1.1 is 107, raised to 1024.
        return data.entries.sumOf { (key, value) ->
            // 预估值：key长度*2 + value长度*2 + 分隔符 + 换行符，另加固定余量
            (key.length * 2 + value.length * 2 + 2) + 66
        }.let {
            (it * 1.1).toInt().coerceAtLeast(1024)
        }
    }

    /**
     * Returns the same string when nothing needs escaping, avoiding a copy.
     */
    private fun fastEscape(input: String): String {
        if (!input.any { it == '\\' || it == '=' || it == '\n' }) return input

        // Double capacity covers the worst case where every character gains a backslash.
        return buildString(input.length * 2) {
            for (c in input) {
                when (c) {
                    '\\' -> append("\\\\")
                    '=' -> append("\\=")
                    '\n' -> append("\\n")
                    else -> append(c)
                }
            }
        }
    }

    /**
     * XORs each UTF-8 byte with the key byte at i modulo the key length, then hex-encodes, so a
     * 3-byte key becomes 6 hex characters; fastDecrypt applies the same XOR to restore it.
     */
    private fun fastEncrypt(input: String): String {
        val KEY = "YsMultiLanguage".toByteArray()
        val bytes = input.toByteArray()
        return fastBytesToHex(ByteArray(bytes.size) { i ->
            (bytes[i].toInt() xor KEY[i % KEY.size].toInt()).toByte()
        })
    }

    /**
     * Each byte becomes two uppercase digits, high nibble first; 0xA3 gives 'A' then '3'.
     */
    private fun fastBytesToHex(bytes: ByteArray): String {
        val hexChars = "0123456789ABCDEF".toCharArray()
        val result = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val v = bytes[i].toInt() and 0xFF
            result[i * 2] = hexChars[v ushr 4]
            result[i * 2 + 1] = hexChars[v and 0x0F]
        }
        return String(result)
    }

    // =============== 反序列化优化 ===============

    /**
     * 优化的反序列化方法
     */
    internal fun deserializeFromDiskCacheFormat(data: ByteArray): ConcurrentHashMap<String, String> {
        // Any exception while parsing discards the entries already read and returns an empty map.
        try {
            val result = ConcurrentHashMap<String, String>()

            val dataString = String(data, Charsets.UTF_8)

            var lineStart = 0

            // Lines are split on raw bytes; in UTF-8 the newline byte never occurs inside a
            // multi-byte character, so this split is sound.
            while (lineStart < data.size) {
                // 寻找换行符
                val lineEnd = findLineEnd(data, lineStart).let {
                    // A last line with no newline runs to the end of the data.
                    if (it == -1) data.size else it
                }

                // Empty lines, such as two newlines in a row, are skipped.
                if (lineEnd > lineStart) {
                    parseLine(data, lineStart, lineEnd, result)
                }

                lineStart = lineEnd + 1
            }

            YsLog.getInstance().d(TAG, "⚡ 反序列化: ${result.size}条目")
            return result

        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "❌ 反序列化失败 $e")
            return ConcurrentHashMap()
        }
    }

    /**
     * 寻找行结束符（换行符）
     */
    private fun findLineEnd(data: ByteArray, start: Int): Int {
        val newline = '\n'.code.toByte()
        var pos = start

        while (pos < data.size) {
            if (data[pos] == newline) {
                return pos
            }
            pos++
        }

        // -1 means no newline remains from start onward.
        return -1
    }

    /**
     * 高性能的行解析
     */
    private fun parseLine(
        data: ByteArray,
        start: Int,
        end: Int,
        result: ConcurrentHashMap<String, String>
    ) {
        val separator = '='.code.toByte()
        // The first '=' is the separator because the hex key cannot hold one; an escaped '=' in
        // the value comes after it.
        val separatorPos = (start until end).firstOrNull { data[it] == separator } ?: -1

        // Lines with no '=', an empty key or an empty value are dropped, so an entry whose value
        // was empty does not come back from get.
        if (separatorPos == -1 || separatorPos == start || separatorPos == end - 1) return

        // 直接提取字节范围，避免中间字符串
        val keyBytes = data.copyOfRange(start, separatorPos)
        val valueBytes = data.copyOfRange(separatorPos + 1, end)

        // Bytes are decoded to text before unescaping, so multi-byte characters in the value stay
        // whole.
        val keyString = String(keyBytes, Charsets.UTF_8)
        val valueString = String(valueBytes, Charsets.UTF_8)

        val key = fastDecrypt(keyString)
        val value = fastUnescape(valueString)

        result[key] = value
    }

    /**
     * 快速解密 - 避免中间对象创建
     */
    private fun fastDecrypt(hexString: String): String {
        val KEY = "YsMultiLanguage".toByteArray()
        val bytes = fastHexToBytes(hexString)
        return String(ByteArray(bytes.size) { i ->
            (bytes[i].toInt() xor KEY[i % KEY.size].toInt()).toByte()
        }, Charsets.UTF_8)
    }

    /**
     * 高性能的十六进制转换
     */
    private fun fastHexToBytes(hex: String): ByteArray {
        // An odd-length string gets 0 as its last low nibble; a non-hex character makes digitToInt
        // throw, which ends the whole deserialization.
        val len = hex.length
        val result = ByteArray((len + 1) / 2)

        var bytePos = 0
        var hexPos = 0

        while (hexPos < len) {
            val high = hex[hexPos].digitToInt(16) shl 4
            val low = if (hexPos + 1 < len) hex[hexPos + 1].digitToInt(16) else 0
            result[bytePos++] = (high or low).toByte()
            hexPos += 2
        }

        return result
    }

    /**
     * 快速解转义
     */
    private fun fastUnescape(input: String): String {
        // Without a backslash the input is returned as is.
        if (input.indexOf('\\') == -1) return input

        return buildString(input.length) {
            var i = 0
            while (i < input.length) {
                // A lone trailing backslash is kept as is.
                if (input[i] == '\\' && i + 1 < input.length) {
                    // For any other character after a backslash the backslash is appended alone,
                    // and that character is handled on the next pass.
                    when (input[i + 1]) {
                        'n' -> {
                            append('\n');
                            i += 2
                        }

                        '\\' -> {
                            append('\\');
                            i += 2
                        }

                        '=' -> {
                            append('=');
                            i += 2
                        }

                        else -> append(input[i++])
                    }
                } else {
                    append(input[i++])
                }
            }
        }
    }

    /**
     * 优化的异步批量读取
     */
    suspend fun getMultiple(keys: List<String>): Map<String, ConcurrentHashMap<String, String>> =
        withContext(Dispatchers.IO) {
            // Each get takes and releases the mutex separately, so writes may land between keys;
            // keys that read as null are left out of the result.
            val result = HashMap<String, ConcurrentHashMap<String, String>>()
            for (key in keys) {
                get(key)?.let { result[key] = it }
            }
            result
        }


    /**
     * 删除指定缓存（由 Mutex 保护）
     */
    suspend fun remove(key: String): Boolean = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                // The mapping is dropped before the file is deleted, so no later get reuses it.
                fileCache.remove(key)
                val dataFile = File(cacheDir, "$key.dat")

                // A file that is already absent counts as a successful removal.
                val success = if (dataFile.exists()) {
                    dataFile.delete()
                } else {
                    true
                }

                if (success) {
                    YsLog.getInstance().d(TAG, "🗑️ 删除成功: $key")
                } else {
                    YsLog.getInstance().w(TAG, "⚠️ 删除失败或文件不存在: $key")
                }
                success
            } catch (e: Throwable) {
                YsLog.getInstance().e(TAG, "❌ 删除失败: $key  $e")
                false
            }
        }
    }

    /**
     * 获取缓存统计信息（包含组件统计）
     */
    fun getStats(): CacheStats {
        // Runs without the mutex; listFiles returns null when the directory is missing, which
        // yields zero entries and size.
        val cacheFiles =
            cacheDir.listFiles { file -> file.name.endsWith(".dat") } ?: arrayOf()
        val totalSize = cacheFiles.sumOf { it.length() }
        val diskSize = formatBytes(totalSize)
        return CacheStats(
            totalEntries = cacheFiles.size,
            totalSize = totalSize,
            maxSize = maxSize,
            usagePercentage = if (maxSize > 0) (totalSize.toDouble() / maxSize) * 100 else 0.0,
            performanceReport = performanceMonitor.getPerformanceReport(),
            totalSizeDisplay = diskSize,
            bufferPoolStats = bufferPool.getStats()
        )
    }

    /**
     * 清理所有缓存
     */
    suspend fun clear() {
        // Unlike put and get this does not switch to Dispatchers.IO, so the deletions run on the
        // caller's dispatcher.
        mutex.withLock {
            try {
                fileCache.clear()
                cacheDir.listFiles()?.forEach { file ->
                    if (file.name.endsWith(".dat")) {
                        // The result of delete is ignored, so a file that fails to delete is not
                        // reported.
                        file.delete()
                    }
                }
                bufferPool.clear()
                YsLog.getInstance().i(TAG, "🧹 缓存已清理完成")
            } catch (e: Throwable) {
                YsLog.getInstance().e(TAG, "❌ 清理缓存失败 $e")
            }
        }
    }

    /**
     * 优化的资源清理
     */
    fun close() {
        // Runs without the mutex; each step's failure is logged instead of thrown.
        try {
            // 刷新所有缓冲区
            fileCache.values.forEach { buffer ->
                try {
                    // A failed flush is logged at debug level and the loop goes on to the other
                    // buffers.
                    buffer.force()
                } catch (e: Throwable) {
                    YsLog.getInstance().d(
                        "OptimizedStableMMAPCache",
                        "⚠️ 缓冲区刷新失败: ${e.message}"
                    )
                }
            }

            fileCache.clear()
            bufferPool.clear()
            performanceMonitor.stop()
            YsLog.getInstance().d(TAG, "✅ MMAP缓存已关闭")
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "❌ 关闭缓存失败 $e")
        }
    }

    /**
     * 格式化字节大小
     */
    internal fun formatBytes(bytes: Long): String {
        // Example: 1536 gives "(1.50KB)", 3145728 gives "(3.00MB)", and anything under 1024 gives
        // an empty string.
        if (bytes >= 1024 * 1024) {
            return "(${String.format("%.2f", bytes / (1024.0 * 1024.0))}MB)"
        } else if (bytes >= 1024) {
            return "(${String.format("%.2f", bytes / 1024.0)}KB)"
        }
        return ""
    }


    /**
     * 加密方法
     */
    private fun encrypt(input: String): String {
        // Same XOR-then-hex transform as fastEncrypt, with the UTF-8 charset named explicitly.
        val KEY = "YsMultiLanguage".toByteArray()
        val inputBytes = input.toByteArray(Charsets.UTF_8)
        val result = ByteArray(inputBytes.size)

        for (i in inputBytes.indices) {
            result[i] = (inputBytes[i].toInt() xor KEY[i % KEY.size].toInt()).toByte()
        }

        return bytesToHex(result)
    }

    /**
     * 解密方法
     */
    private fun decrypt(hexString: String): String {
        val KEY = "YsMultiLanguage".toByteArray()
        val encryptedBytes = hexToBytes(hexString)
        val result = ByteArray(encryptedBytes.size)

        for (i in encryptedBytes.indices) {
            result[i] = (encryptedBytes[i].toInt() xor KEY[i % KEY.size].toInt()).toByte()
        }

        return String(result, Charsets.UTF_8)
    }

    /**
     * Backslashes are doubled first so that the backslashes added by the later replacements are
     * not doubled again.
     */
    private fun escapeString(s: String): String {
        return s.replace("\\", "\\\\").replace("=", "\\=").replace("\n", "\\n")
    }

    private fun unescapeString(s: String): String {
        return s.replace("\\\\", "\\").replace("\\=", "=").replace("\\n", "\n")
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexChars = "0123456789ABCDEF".toCharArray()
        val result = CharArray(bytes.size * 2)

        for (i in bytes.indices) {
            val v = bytes[i].toInt() and 0xFF
            result[i * 2] = hexChars[v ushr 4]
            result[i * 2 + 1] = hexChars[v and 0x0F]
        }

        return String(result)
    }

    private fun hexToBytes(hexString: String): ByteArray {
        // An odd-length string is padded with '0', matching fastHexToBytes.
        val hex = if (hexString.length % 2 == 0) hexString else "${hexString}0"
        val result = ByteArray(hex.length / 2)

        for (i in result.indices) {
            val index = i * 2
            // A non-hex pair makes toInt throw a NumberFormatException.
            result[i] = hex.substring(index, index + 2).toInt(16).toByte()
        }

        return result
    }
}
