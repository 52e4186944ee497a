/*
 * Compares bundled language entries with stored values, keyed by a composite of language, group
 * and field key. Each entry is sorted into an add list (no stored value) or an update list (the
 * value differs). compareStreaming returns a cold flow running on Dispatchers.IO. It walks
 * language, then group, then field, fills lists, emits them whenever batchSize fields have been
 * visited, and then emits any remainder. processSingleBatch applies the same rules to a whole list
 * in one call, and chunkedByFieldCount splits a list by field count without splitting an entry.
 */
package com.ys.languagelibrary.localUpdate

import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.logger.YsLog
import com.ys.languagelibrary.tools.LanguageCountryDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.random.Random

/**
 * 流式多语言数据比较器
 * 支持大数据量处理，使用Flow实现流式传输
 */
internal object StreamingLanguageComparator {

    private const val TAG = "InitLanguageTools"
    private const val DEFAULT_BATCH_SIZE = 1000

    /**
     * 流式比较结果批次
     */
    data class CompareBatchResult(
        val addList: List<LanguageResources>,
        val updateList: List<LanguageResources>,
        val totalProcessed: Int
    )

    /**
     * 流式比较多语言数据
     * 将数据分批处理，避免内存溢出
     *
     * @param codeData 待比较的多语言数据
     * @param dbKeyValueMap 数据库中的键值对映射
     * @param batchSize 批处理大小
     * @return 流式返回的比较结果批次
     */
    fun compareStreaming(
        codeData: List<LanguageCountryDataBean>,
        dbKeyValueMap: Map<String, String>,
        batchSize: Int = DEFAULT_BATCH_SIZE
    ): Flow<CompareBatchResult> = flow {
        /**
         * This total is used only in the progress log. Two languages with 3 and 4 fields give 7.
         */
        val totalFields = codeData.sumOf { it.groupList.sumOf { group -> group.languageList.size } }
        var processedFields = 0

        /**
         * These lists are replaced after each emit rather than cleared, so a batch that has
         * already been emitted is never changed by later fields.
         */
        var currentAddList = mutableListOf<LanguageResources>()
        var currentUpdateList = mutableListOf<LanguageResources>()
        var currentBatchProcessed = 0

        codeData.forEach { languageData ->
            val langCode = languageData.languageCode
            val languageName = languageData.languageName

            languageData.groupList.forEach { group ->
                val groupCode = group.groupCode
                val groupName = group.groupName

                group.languageList.forEach { data ->
                    processedFields++
                    currentBatchProcessed++

                    val key = StringPool.buildCompositeKey(langCode, groupCode, data.fieldKey)
                    val currentValue = StringPool.internOptimized(data.originValue)

                    val dbValue = dbKeyValueMap[key]

                    // The order of checks matters. A missing stored value means add. A length
                    // mismatch means update without a full compare. The same reference means no
                    // change. Otherwise the entry is an update only when concurrentSafeCompare
                    // returns false. For example, stored "Hi" against new "Hello" differs in
                    // length (2 vs 5) and becomes an update.
                    when {
                        dbValue == null -> currentAddList.add(createLanguageResource(langCode, languageName, groupCode, groupName, data.fieldKey, currentValue))
                        dbValue.length != currentValue.length -> currentUpdateList.add(createLanguageResource(langCode, languageName, groupCode, groupName, data.fieldKey, currentValue))
                        dbValue !== currentValue && !ConcurrentOptimizedComparator.concurrentSafeCompare(dbValue, currentValue) -> currentUpdateList.add(createLanguageResource(langCode, languageName, groupCode, groupName, data.fieldKey, currentValue))
                        else -> {
                        }
                    }

                    // The batch counter counts every field visited, not only changed ones, so an
                    // emitted batch can have empty lists. With a batchSize of 1000 and 2500
                    // fields, batches of 1000, 1000 and then 500 are emitted.
                    if (currentBatchProcessed >= batchSize) {
                        emit(CompareBatchResult(currentAddList, currentUpdateList, currentBatchProcessed))
                        currentAddList = mutableListOf()
                        currentUpdateList = mutableListOf()
                        currentBatchProcessed = 0
                        YsLog.getInstance().d(TAG, "流式处理进度: $processedFields/$totalFields")
                    }
                }
            }
        }

        /**
         * This emits the last partial batch. When codeData has no fields, the flow emits nothing.
         */
        if (currentBatchProcessed > 0) {
            emit(CompareBatchResult(currentAddList, currentUpdateList, currentBatchProcessed))
            YsLog.getInstance().d(TAG, "流式处理进度: $processedFields/$totalFields")
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Applies the same add and update rules to the whole list at once. The count it returns
     * includes every field visited, changed or not.
     */
    private fun processSingleBatch(
        batchData: List<LanguageCountryDataBean>,
        dbKeyValueMap: Map<String, String>
    ): CompareBatchResult {
        val addList = mutableListOf<LanguageResources>()
        val updateList = mutableListOf<LanguageResources>()
        var processedCount = 0

        batchData.forEach { languageData ->
            val langCode = languageData.languageCode
            val languageName = languageData.languageName

            languageData.groupList.forEach { group ->
                val groupCode = group.groupCode
                val groupName = group.groupName

                group.languageList.forEach { data ->
                    processedCount++
                    val key = StringPool.buildCompositeKey(langCode, groupCode, data.fieldKey)
                    val currentValue = StringPool.internOptimized(data.originValue)

                    val dbValue = dbKeyValueMap[key]

                    when {
                        dbValue == null -> addList.add(createLanguageResource(langCode, languageName, groupCode, groupName, data.fieldKey, currentValue))
                        dbValue.length != currentValue.length -> updateList.add(createLanguageResource(langCode, languageName, groupCode, groupName, data.fieldKey, currentValue))
                        dbValue !== currentValue && !ConcurrentOptimizedComparator.concurrentSafeCompare(dbValue, currentValue) -> updateList.add(createLanguageResource(langCode, languageName, groupCode, groupName, data.fieldKey, currentValue))
                    }
                }
            }
        }

        return CompareBatchResult(addList, updateList, processedCount)
    }

    /**
     * Splits the list greedily by field count and never splits one language entry. With a
     * chunkSize of 1000 and entries of 600, 500 and 300 fields, it gives [600] and then [500,
     * 300].
     */
    private fun List<LanguageCountryDataBean>.chunkedByFieldCount(
        chunkSize: Int,
        action: (List<LanguageCountryDataBean>) -> Unit
    ) {
        var currentBatch = mutableListOf<LanguageCountryDataBean>()
        var currentFieldCount = 0

        forEach { item ->
            val itemFieldCount = item.groupList.sumOf { group -> group.languageList.size }

            // The isNotEmpty check stops an empty batch from being passed on when a single entry
            // already exceeds chunkSize. Such an entry forms a batch of its own.
            if (currentFieldCount + itemFieldCount > chunkSize && currentBatch.isNotEmpty()) {
                action(currentBatch)
                currentBatch = mutableListOf()
                currentFieldCount = 0
            }

            currentBatch.add(item)
            currentFieldCount += itemFieldCount
        }

        if (currentBatch.isNotEmpty()) {
            action(currentBatch)
        }
    }

    /**
     * The fieldId is a random number from 1000 to 10000 inclusive, because nextInt(9001) yields 0
     * to 9000. It is not derived from the key.
     */
    internal fun createLanguageResource(
        langCode: String,
        languageName: String,
        groupCode: String,
        groupName: String,
        fieldKey: String,
        value: String
    ) = LanguageResources(
        languageCode = langCode,
        languageName = languageName,
        groupCode = groupCode,
        groupName = groupName,
        fieldKey = fieldKey,
        originValue = value,
        fieldId = (1000 + Random.nextInt(9001)).toString()
    )
}
