/*
 * Compares localized strings bundled in code against stored values, keyed by language code, group
 * code and field key, and sorts each entry into an add list (key absent) or an update list (stored
 * text differs). compareExactFast walks the nested country, group and entry lists itself on the IO
 * dispatcher. compareStreaming hands the walk to StreamingLanguageComparator, merges its batches
 * and reports progress. Both log counts and elapsed time and return a CompareResult whose entities
 * come from createLanguageResource.
 */
package com.ys.languagelibrary.localUpdate

import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.logger.YsLog
import com.ys.languagelibrary.tools.LanguageCountryDataBean
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 本地比对（高效、并发、流式）
 * @Des 语言比对工具类
 */
object LanguageCompareTool {

    private const val TAG = "InitLanguageTools"

    // 字符串长度阈值（超过则认为是长字符串）
    private const val LONG_STRING_THRESHOLD = 1000

    /**
     * 标准化高效比对
     * 核心策略：
     * 1. 快速长度判断优先
     * 2. 长度相同时再严格比对内容
     * @param codeData 本地代码数据
     * @param dbKeyValueMap 数据库拼装key-value数据
     * @return 比对结果（新增列表 + 更新列表）
     */
    suspend fun compareExactFast(
        codeData: List<LanguageCountryDataBean>,
        dbKeyValueMap: Map<String, String>
    ): CompareResult = withContext(Dispatchers.IO) {
        // Start of the timing window reported in the completion log.
        val startTime = System.currentTimeMillis()

        val addList = ArrayList<LanguageResources>()
        val updateList = ArrayList<LanguageResources>()

        for (item in codeData) {
            val langCode = item.languageCode
            val langName = item.languageName

            for (group in item.groupList) {
                val groupCode = group.groupCode
                val groupName = group.groupName

                for (lang in group.languageList) {
                    // The key must match the format of dbKeyValueMap's keys; if the two differ,
                    // every lookup misses and every entry lands in addList.
                    val key = StringPool.buildCompositeKey(langCode, groupCode, lang.fieldKey)
                    // The code-side value is the one written into any resulting entity, so updates
                    // carry the code's text, not the stored text.
                    val codeValue = StringPool.internOptimized(lang.originValue)  // 使用优化池化
                    val dbValue = dbKeyValueMap[key]

                    when {
                        // Keys present only in the map and not in codeData are never reported.
                        dbValue == null -> {
                            // 新增
                            addList.add(
                                createLanguageResource(
                                    langCode, langName, groupCode, groupName,
                                    lang.fieldKey, codeValue
                                )
                            )
                        }

                        // Unequal lengths prove the texts differ without a character scan, for
                        // example stored "abc" versus code "abcd".
                        dbValue.length != codeValue.length -> {
                            // 长度不同，直接更新
                            updateList.add(
                                createLanguageResource(
                                    langCode, langName, groupCode, groupName,
                                    lang.fieldKey, codeValue
                                )
                            )
                        }

                        // The same instance counts as equal without a scan; otherwise equal
                        // lengths still need a full content comparison, and matching content adds
                        // nothing.
                        dbValue !== codeValue && !ConcurrentOptimizedComparator.concurrentSafeCompare(dbValue, codeValue) -> {
                            // 严格比较（长度相同但内容不同）
                            updateList.add(
                                createLanguageResource(
                                    langCode, langName, groupCode, groupName,
                                    lang.fieldKey, codeValue
                                )
                            )
                        }
                        // else: 内容相同，跳过
                    }
                }
            }
        }

        val endTime = System.currentTimeMillis()
        YsLog.getInstance().i(
            TAG,
            "标准对比完成 | 新增:${addList.size} | 更新:${updateList.size} | 耗时:${endTime - startTime}ms"
        )

        CompareResult(addList, updateList)
    }

    /**
     * 流式比对（适合超大数据量）
     */
    suspend fun compareStreaming(
        codeData: List<LanguageCountryDataBean>,
        dbKeyValueMap: Map<String, String>,
        batchSize: Int = 1000,
        onBatchProcessed: (Int, Int) -> Unit // processed, total
    ): CompareResult = withContext(Dispatchers.IO) {
        val startTime = System.currentTimeMillis()
        val updateList = ArrayList<LanguageResources>()
        val addList = ArrayList<LanguageResources>()

        var processed = 0
        // Total entry count across all countries and groups, for example 2 countries with 3 groups
        // of 10 entries each gives 60; it is the denominator passed to onBatchProcessed.
        val total = codeData.sumOf { country ->
            country.groupList.sumOf { group ->
                group.languageList.size
            }
        }

        StreamingLanguageComparator.compareStreaming(
            codeData, dbKeyValueMap, batchSize
        ).collect { batchResult ->
            addList.addAll(batchResult.addList)
            updateList.addAll(batchResult.updateList)
            // Batch counts are summed so the callback gets a running total, not a per-batch
            // figure.
            processed += batchResult.totalProcessed

            // Runs inside collect after each batch is merged, on the IO dispatcher context.
            onBatchProcessed(processed, total)
        }

        val endTime = System.currentTimeMillis()
        YsLog.getInstance().i(
            TAG,
            "流式对比完成 | 新增:${addList.size} | 更新:${updateList.size} | 耗时:${endTime - startTime}ms"
        )

        CompareResult(addList, updateList)
    }

    /**
     * 创建语言实体对象
     */
    private fun createLanguageResource(
        langCode: String,
        langName: String,
        groupCode: String,
        groupName: String,
        fieldKey: String,
        value: String
    ): LanguageResources {
        // fieldId comes from Random.nextInt(9001), which yields 0 to 9000; adding 1000 gives 1000
        // to 10000 inclusive.
        return LanguageResources(
            languageCode = langCode,
            languageName = langName,
            groupCode = groupCode,
            groupName = groupName,
            fieldKey = fieldKey,
            originValue = value,
            fieldId = (Random.nextInt(9001) + 1000).toString()
        )
    }

    /**
     * 比较结果
     */
    data class CompareResult(
        val addList: List<LanguageResources>,
        val updateList: List<LanguageResources>
    )
}
