/*
 * Converts a string map to a length-prefixed binary layout and back. serialize writes a 12-byte
 * header (magic value, version, entry count) and then, for each entry, a 2-byte key length, the
 * UTF-8 key bytes, a 2-byte value length and the value bytes, all big-endian as ByteBuffer
 * defaults. deserialize reads the first int to choose between the magic-headed layout, a
 * headerless layout whose first int is the entry count, and a fallback that scans offsets; all of
 * these return an empty or partial map rather than throwing. validateData makes the same first-int
 * decision without parsing entries, and the object keeps no mutable state.
 */
package com.ys.languagelibrary.cache.mmap

import com.ys.languagelibrary.logger.YsLog
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

/**
 * 二进制序列化器（未压缩）
 * 格式：魔法数字 + 版本 + 条目数 + 带长度前缀的UTF-8键值对，使用ByteBuffer读写
 */
object CompressedBinarySerializer {

    // 最大限制配置
    const val MAX_SERIALIZED_SIZE = 5 * 1024 * 1024 // 5MB 序列化总大小（超出仅告警）
    /**
     * Counts UTF-16 chars, not bytes, so a string within this limit can still encode past 0xFFFF
     * bytes (30000 CJK chars become 90000 UTF-8 bytes), which is why serialize also checks byte
     * sizes.
     */
    const val MAX_STRING_LENGTH = 51200 // 单字符串字符数上限
    /**
     * Enforced on write only; readers accept up to 40000 (twice this) in the headed layout, 60000
     * in the headerless one, and this value when scanning offsets.
     */
    const val MAX_ENTRIES = 20000 // 2万条目数上限
    const val MAX_SINGLE_FILE_SIZE = 1 * 1024 * 1024 // 1MB 单文件上限

    // 格式版本
    private const val FORMAT_VERSION = 1
    /**
     * Headerless counts are accepted only up to 60000, far below this value, so a payload whose
     * first int equals it cannot also pass the headerless check.
     */
    private const val HEADER_MAGIC = 0x4C414E47 // "LANG" - 魔法数字

    /**
     * 序列化数据（使用ByteBuffer）
     */
    fun serialize(data: Map<String, String>): ByteArray {
        // Every failure is logged and rethrown, so callers see the IOException for a limit breach
        // or any other error; no partial bytes are returned.
        return try {
            // 1. 快速预检：条目数限制
            if (data.size > MAX_ENTRIES) {
                throw IOException("条目数过多: ${data.size} > $MAX_ENTRIES")
            }

            // 2. 计算精确大小并分配缓冲区（额外预留8字节）
            val size = calculateExactSize(data)
            // The size is exact for the bytes written below, so the buffer cannot overflow. For
            // {"a":"bc"}: 12 + (2+1) + (2+2) = 19, allocated as 27.
            val buffer = ByteBuffer.allocate(size + 8)

            // 3. 写入头部信息
            buffer.apply {
                // The order magic, version, count must match the three reads in
                // deserializeNewFormat.
                putInt(HEADER_MAGIC)
                putInt(FORMAT_VERSION)
                putInt(data.size)
            }

            // 4. 写入数据
            data.forEach { (key, value) ->
                // 校验字符串长度
                if (key.length > MAX_STRING_LENGTH) {
                    throw IOException("键过长: ${key.length} > $MAX_STRING_LENGTH")
                }
                if (value.length > MAX_STRING_LENGTH) {
                    throw IOException("值过长: ${value.length} > $MAX_STRING_LENGTH")
                }

                // 使用UTF-8编码
                val keyBytes = key.toByteArray(Charsets.UTF_8)
                val valueBytes = value.toByteArray(Charsets.UTF_8)
                // The two-byte length field holds at most 0xFFFF bytes.
                if (keyBytes.size > 0xFFFF) {
                    throw IOException("键字节过长: ${keyBytes.size} > ${0xFFFF}")
                }
                if (valueBytes.size > 0xFFFF) {
                    throw IOException("值字节过长: ${valueBytes.size} > ${0xFFFF}")
                }

                buffer.apply {
                    // Sizes 32768..65535 become negative shorts (40000 is stored as -25536);
                    // readers mask with 0xFFFF to get 40000 back.
                    putShort(keyBytes.size.toShort())
                    put(keyBytes)
                    putShort(valueBytes.size.toShort())
                    put(valueBytes)
                }
            }

            // 5. 直接返回字节数组（不使用压缩）
            val resultArray = buffer.array()
            // Trims the spare 8 bytes; position equals the computed size, so the copy holds
            // exactly the written data.
            val finalResult = resultArray.copyOf(buffer.position())

            // 6. 最终大小校验
            if (finalResult.size > MAX_SERIALIZED_SIZE) {
                YsLog.getInstance().w(
                    "CompressedBinarySerializer",
                    "⚠️ 序列化数据较大: ${finalResult.size}字节 > $MAX_SERIALIZED_SIZE 字节"
                )
            }

            YsLog.getInstance().d(
                "CompressedBinarySerializer",
                "✅ 序列化完成: ${data.size}条目 -> ${finalResult.size}字节(${String.format("%.2f", finalResult.size / 1024.0)}KB)"
            )

            finalResult

        } catch (e: Throwable) {
            YsLog.getInstance().e("CompressedBinarySerializer", "❌ 序列化失败 ${e.message}")
            throw e
        }
    }

    /**
     * 反序列化数据，出错时返回空Map
     */
    fun deserialize(data: ByteArray): ConcurrentHashMap<String, String> {
        // Never throws: any Throwable from detection or parsing is logged and turned into an empty
        // map.
        return try {
            // 1. 空数据检查
            if (data.isEmpty()) {
                YsLog.getInstance().w("CompressedBinarySerializer", "⚠️ 空数据")
                return ConcurrentHashMap()
            }

            // 2. 大小检查
            if (data.size > MAX_SERIALIZED_SIZE) {
                YsLog.getInstance().w(
                    "CompressedBinarySerializer",
                    "⚠️ 数据较大: ${data.size}字节 > $MAX_SERIALIZED_SIZE 字节"
                )
            }

            // 3. 检测数据格式并反序列化
            val result = detectAndDeserialize(data)

            if (result.isNotEmpty()) {
                YsLog.getInstance().d(
                    "CompressedBinarySerializer",
                    "✅ 反序列化成功: ${result.size}条目"
                )
            } else {
                YsLog.getInstance().w(
                    "CompressedBinarySerializer",
                    "⚠️ 反序列化结果为空"
                )
            }

            result

        } catch (e: Throwable) {
            YsLog.getInstance().e("CompressedBinarySerializer", "❌ 反序列化失败 ${e.message}")
            // 直接返回空Map，不尝试恢复
            ConcurrentHashMap()
        }
    }

    /**
     * 检测数据格式并相应反序列化
     */
    private fun detectAndDeserialize(data: ByteArray): ConcurrentHashMap<String, String> {
        val buffer = ByteBuffer.wrap(data)

        // 读取前4字节作为判断依据
        if (buffer.remaining() < 4) {
            YsLog.getInstance().w("CompressedBinarySerializer", "⚠️ 数据过短，无法读取头部")
            return ConcurrentHashMap()
        }

        // Each parser wraps data in its own buffer, so reading this int does not shift their
        // starting position.
        val firstInt = buffer.int
        buffer.rewind() // 重置位置，以便后续读取

        // The magic test comes first, so a headed payload is never handed to the headerless
        // parser.
        return when {
            // 情况1：新版格式（有魔法数字）
            isNewFormat(firstInt) -> {
                YsLog.getInstance().d("CompressedBinarySerializer", "🔍 检测到新版格式")
                deserializeNewFormat(data)
            }

            // 情况2：旧版格式（第一个int是条目数）
            isOldFormat(firstInt, data.size) -> {
                YsLog.getInstance().d("CompressedBinarySerializer", "🔍 检测到旧版格式")
                deserializeOldFormat(data)
            }

            // 情况3：未知格式，尝试兼容处理
            else -> {
                YsLog.getInstance().w(
                    "CompressedBinarySerializer",
                    "⚠️ 未知格式，首4字节: $firstInt (${firstInt.toString(16)})"
                )
                deserializeCompatFormat(data)
            }
        }
    }

    /**
     * 判断是否为新版格式
     */
    private fun isNewFormat(firstInt: Int): Boolean {
        return firstInt == HEADER_MAGIC
    }

    /**
     * 判断是否为旧版格式
     * 特征：第一个int是合理的条目数（0-60000）
     */
    private fun isOldFormat(firstInt: Int, dataSize: Int): Boolean {
        // 旧版格式特征：
        // 1. 第一个int是合理的条目数（0到60000）
        // 2. 数据大小能匹配（粗略检查）
        return firstInt >= 0 && firstInt <= 60000 && dataSize >= (firstInt * 8 + 4)
    }

    /**
     * 反序列化新版格式
     */
    private fun deserializeNewFormat(data: ByteArray): ConcurrentHashMap<String, String> {
        return try {
            val buffer = ByteBuffer.wrap(data)

            // 读取头部
            val magic = buffer.int
            // The version is read only to advance past it, so any version number is accepted.
            buffer.int // 跳过版本号
            val totalEntries = buffer.int

            // 基本校验
            if (magic != HEADER_MAGIC) {
                YsLog.getInstance().w("CompressedBinarySerializer", "⚠️ 魔法数字不匹配")
                return ConcurrentHashMap()
            }

            // 条目数量校验
            if (totalEntries < 0 || totalEntries > MAX_ENTRIES * 2) {
                // Rejecting the count here returns an empty map, even if entries follow.
                YsLog.getInstance().w("CompressedBinarySerializer", "⚠️ 条目数可疑: $totalEntries")
                return ConcurrentHashMap()
            }

            val result = ConcurrentHashMap<String, String>()
            var entriesProcessed = 0

            // 解析数据
            for (i in 0 until totalEntries) {
                // Four bytes is the minimum for the two length prefixes; on truncation the loop
                // stops and the entries already read are kept.
                if (buffer.remaining() < 4) break // 剩余空间不足

                // The mask makes the length unsigned, 0..0xFFFF bytes, the same range serialize
                // writes.
                val keyLen = buffer.short.toInt() and 0xFFFF
                if (keyLen < 0 || buffer.remaining() < keyLen) {
                    break
                }

                val keyBytes = ByteArray(keyLen)
                buffer.get(keyBytes)
                val key = String(keyBytes, Charsets.UTF_8)

                if (buffer.remaining() < 2) break

                val valueLen = buffer.short.toInt() and 0xFFFF
                if (valueLen < 0 || buffer.remaining() < valueLen) {
                    break
                }

                val valueBytes = ByteArray(valueLen)
                buffer.get(valueBytes)
                val value = String(valueBytes, Charsets.UTF_8)

                // A duplicate key overwrites the earlier value while still being counted, so the
                // map can hold fewer entries than entriesProcessed.
                result[key] = value
                entriesProcessed++
            }

            // A shortfall only logs a warning; the partial map is still returned.
            if (entriesProcessed != totalEntries) {
                YsLog.getInstance().w(
                    "CompressedBinarySerializer",
                    "⚠️ 部分解析: $entriesProcessed/$totalEntries"
                )
            }

            result

        } catch (e: Throwable) {
            YsLog.getInstance().e("CompressedBinarySerializer", "❌ 新版格式解析失败 ${e.message}")
            ConcurrentHashMap()
        }
    }

    /**
     * 反序列化旧版格式
     */
    private fun deserializeOldFormat(data: ByteArray): ConcurrentHashMap<String, String> {
        return try {
            val buffer = ByteBuffer.wrap(data)

            // 旧版格式：直接读取条目数（没有魔法数字）
            val totalEntries = buffer.int

            // 基本校验
            if (totalEntries < 0 || totalEntries > 60000) {
                YsLog.getInstance().w("CompressedBinarySerializer", "⚠️ 条目数可疑: $totalEntries")
                return ConcurrentHashMap()
            }

            val result = ConcurrentHashMap<String, String>()
            var entriesProcessed = 0

            // 解析数据
            for (i in 0 until totalEntries) {
                if (buffer.remaining() < 2) break

                val keyLen = buffer.short.toInt() and 0xFFFF
                // Unlike the headed parser, lengths here are also capped at MAX_STRING_LENGTH
                // bytes, and a longer entry ends parsing.
                if (keyLen < 0 || keyLen > MAX_STRING_LENGTH || buffer.remaining() < keyLen) {
                    break
                }

                val keyBytes = ByteArray(keyLen)
                buffer.get(keyBytes)
                val key = String(keyBytes, Charsets.UTF_8)

                if (buffer.remaining() < 2) break

                val valueLen = buffer.short.toInt() and 0xFFFF
                if (valueLen < 0 || valueLen > MAX_STRING_LENGTH || buffer.remaining() < valueLen) {
                    break
                }

                val valueBytes = ByteArray(valueLen)
                buffer.get(valueBytes)
                val value = String(valueBytes, Charsets.UTF_8)

                result[key] = value
                entriesProcessed++
            }

            // Logged at debug level even when fewer entries than the count were read.
            YsLog.getInstance().d(
                "CompressedBinarySerializer",
                "✅ 旧版格式解析: $entriesProcessed/$totalEntries"
            )

            result

        } catch (e: Throwable) {
            YsLog.getInstance().e("CompressedBinarySerializer", "❌ 旧版格式解析失败 ${e.message}")
            ConcurrentHashMap()
        }
    }

    /**
     * 兼容格式解析（处理其他可能的格式）
     */
    private fun deserializeCompatFormat(data: ByteArray): ConcurrentHashMap<String, String> {
        return try {
            // 先尝试跳过4字节的无效头部，再按偏移搜索有效数据
            var result = trySkipInvalidHeader(data)
            if (result.isEmpty()) {
                result = tryFindValidData(data)
                if (result.isEmpty()) {
                    // 所有尝试都失败，返回空Map
                    YsLog.getInstance().w("CompressedBinarySerializer", "⚠️ 所有兼容解析尝试失败")
                    result = ConcurrentHashMap()
                }
            }
            result

        } catch (e: Throwable) {
            YsLog.getInstance().e("CompressedBinarySerializer", "❌ 兼容解析失败 ${e.message}")
            ConcurrentHashMap()
        }
    }

    /**
     * 跳过前4字节后按旧版格式解析
     */
    private fun trySkipInvalidHeader(data: ByteArray): ConcurrentHashMap<String, String> {
        if (data.size > 4) {
            val testData = data.copyOfRange(4, data.size)
            // If the int at bytes 4..7 is negative or above 60000, this returns empty and the
            // offset scan follows.
            return deserializeOldFormat(testData)
        }
        return ConcurrentHashMap()
    }

    /**
     * 尝试跳过前N个字节寻找合理的条目数，找到后按旧版格式解析
     */
    private fun tryFindValidData(data: ByteArray): ConcurrentHashMap<String, String> {
        // Each tried offset leaves at least 4 bytes for the count; detectAndDeserialize already
        // rejects data under 4 bytes, so maxSkip is never negative.
        val maxSkip = minOf(100, data.size - 4) // 最大跳过字节数
        for (offset in 0..maxSkip) {
            try {
                // 尝试从offset位置开始解析
                val testData = data.copyOfRange(offset, data.size)
                // Offset 0 re-reads the first int, which can pass here when only the size test in
                // isOldFormat failed: count 100 in 50 bytes is parsed and stops early.
                val entries = ByteBuffer.wrap(testData).int

                // 如果条目数合理，按此位置解析
                if (entries >= 0 && entries <= MAX_ENTRIES) {
                    YsLog.getInstance().d(
                        "CompressedBinarySerializer",
                        "🔍 在偏移$offset 找到可能条目数: $entries"
                    )
                    return deserializeOldFormat(testData)
                }
            } catch (e: Exception) {
                // 继续尝试下一个偏移
            }
        }
        return ConcurrentHashMap()
    }

    /**
     * 计算精确大小（用于预分配）
     */
    private fun calculateExactSize(data: Map<String, String>): Int {
        // Twelve bytes matches the three putInt calls in serialize.
        var size = 12 // 头部：魔法数字4+版本4+条目数4
        data.forEach { (key, value) ->
            val keyBytes = key.toByteArray(Charsets.UTF_8)
            val valueBytes = value.toByteArray(Charsets.UTF_8)
            // Each string is encoded here and again in serialize, and the two byte sizes agree.
            size += 2 + keyBytes.size + 2 + valueBytes.size
        }
        return size
    }

    /**
     * 快速验证数据格式（无修复逻辑）
     */
    fun validateData(data: ByteArray): CompressedBinarySerializer.ValidationResult {
        // Only the first int is examined; VALID means the header matched, not that the entries
        // parse.
        return try {
            if (data.isEmpty()) {
                return CompressedBinarySerializer.ValidationResult.INVALID("空数据")
            }

            val buffer = ByteBuffer.wrap(data)
            // remaining() equals data.size here, so inputs of 1 to 3 bytes are reported as too
            // short.
            if (buffer.remaining() < 4) {
                return CompressedBinarySerializer.ValidationResult.INVALID("数据过短")
            }

            val firstInt = buffer.int
            buffer.rewind()

            // The branch order matches detectAndDeserialize, so VALID corresponds to the headed or
            // headerless parser and SUSPICIOUS to the compat path.
            when {
                isNewFormat(firstInt) -> CompressedBinarySerializer.ValidationResult.VALID("新版格式")
                isOldFormat(firstInt, data.size) -> CompressedBinarySerializer.ValidationResult.VALID("旧版格式")
                else -> CompressedBinarySerializer.ValidationResult.SUSPICIOUS("未知格式: ${firstInt.toString(16)}")
            }
        } catch (e: Throwable) {
            CompressedBinarySerializer.ValidationResult.INVALID("验证异常: ${e.message}")
        }
    }

    /**
     * 验证结果
     */
    sealed class ValidationResult {
        /**
         * Callers tell outcomes apart by subtype; format and reason hold human-readable label
         * text.
         */
        data class VALID(val format: String) : CompressedBinarySerializer.ValidationResult()
        data class SUSPICIOUS(val reason: String) : CompressedBinarySerializer.ValidationResult()
        data class INVALID(val reason: String) : CompressedBinarySerializer.ValidationResult()
    }
}
