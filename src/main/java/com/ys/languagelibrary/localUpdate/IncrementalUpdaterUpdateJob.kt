/*
 * Applies new language data to the stored key-value resources as a suspend job that reports
 * progress through a callback. It asks VersionManager whether an update is needed and loads all
 * stored key-values. It diffs them against the new data, using a streaming or a fast comparison
 * chosen by entry count. It then writes additions and updates, saves the current version, clears
 * caches for the changed entries and clears StringPool. On the main path, stages report 0, 10, 30,
 * 50, 80, 90 and 100 in order, and one UpdateResult collects the counts, timing and message.
 */
package com.ys.languagelibrary.localUpdate

import com.ys.languagelibrary.logger.YsLog
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.tools.LanguageCountryDataBean
import kotlinx.coroutines.CoroutineScope

/**
 * 执行增量更新的核心逻辑
 */
internal class IncrementalUpdaterUpdateJob(
    private val onProgress: (progress: Int, message: String) -> Unit,
    private val newData: List<LanguageCountryDataBean>
) : suspend (CoroutineScope) -> UpdateResult {

    /**
     * Runs the whole update as one suspend step and always returns an UpdateResult; any Exception
     * thrown inside is caught, logged and reported as success = false with the exception message.
     */
    override suspend fun invoke(scope: CoroutineScope): UpdateResult {
        // Each exit path sets success itself; fields a path never reaches keep UpdateResult's
        // defaults, e.g. the no-update return sets no counts or duration.
        val result = UpdateResult()
        val startTime = System.currentTimeMillis()

        try {
            onProgress(0, "开始增量更新...")
            YsLog.getInstance().i("InitLanguageTools", "步骤1: 检查是否需要更新")
            // Stops before touching the database when the version check says no update is needed,
            // so the stored version stays as it was.
            if (!VersionManager.needUpdate()) {
                onProgress(100, "版本一致，无需更新")
                result.success = true
                result.message = "版本一致，无需更新"
                return result
            }

            // The stored key-values are read once, and the same map goes to whichever comparison
            // is chosen.
            onProgress(10, "查询数据库现有数据...")
            YsLog.getInstance().i("InitLanguageTools", "步骤2: 查询数据库现有数据")
            // 2. 查询数据库现有数据
            val existingDataMap = YsMultiLangManager.getInstance().getAllKeyValues()

            onProgress(30, "分析数据差异...")
            YsLog.getInstance().i("InitLanguageTools", "步骤3: 分析数据差异")
            // 3. 根据数据量选择对比策略
            val totalNewCount = newData.sumOf { country ->
                country.groupList.sumOf { group -> group.languageList.size }
            }

            // The count sums every languageList across all countries and groups; the chosen mode
            // depends only on this total.
            val diffResult = if (PerformanceConfig.shouldUseStreamingMode(totalNewCount)) {
                YsLog.getInstance().i("InitLanguageTools", "启用大数据量模式：流式对比")
                val batchSize = PerformanceConfig.getOptimalBatchSize()
                // Streaming progress is scaled into the 10..50 range, e.g. 150 of 300 processed
                // gives 0.5 * 40 + 10 = 30.
                LanguageCompareTool.compareStreaming(newData, existingDataMap, batchSize)
                { processed, total ->
                    onProgress((processed.toFloat() / total * 40 + 10).toInt(),
                        "对比中: $processed/$total")
                }
            } else {
                YsLog.getInstance().i("InitLanguageTools", "启用小数据量模式：快速对比")
                // The fast comparison reports no progress, so the bar jumps from 30 to 50, or to
                // 100 when nothing differs.
                LanguageCompareTool.compareExactFast(newData, existingDataMap)
            }

            // These two count what the diff found; insertedCount and updatedCount below count what
            // was written, and the pairs differ only when a batch write throws.
            result.newFieldCount = diffResult.addList.size
            result.updateFieldCount = diffResult.updateList.size

            YsLog.getInstance().i("InitLanguageTools", "差异分析完成：新增${result.newFieldCount}个，更新${result.updateFieldCount}个")

            // 5. 如果没有差异，直接返回
            if (diffResult.addList.isEmpty() && diffResult.updateList.isEmpty()) {
                onProgress(100, "无数据变更，仅更新版本")
                // The version is still saved when nothing differs, so the next needUpdate check
                // can skip this data.
                VersionManager.saveVersion(VersionManager.getCurrentVersion())
                result.success = true
                result.message = "无数据变更"
                return result
            }

            onProgress(50, "执行数据库事务...")
            YsLog.getInstance().i("InitLanguageTools", "步骤4: 执行数据库事务")
            // 6. 执行数据库事务（插入优先策略）
            // 6.1 插入新增数据
            if (diffResult.addList.isNotEmpty()) {
                // Inserts are written before updates, and each count is set only after its batch
                // call returns without throwing.
                // New texts take free field ids above the stored ones: the Excel import finds a
                // text by its field id, so one id must not name two texts.
                var nextFieldId = IncrementalUpdater.getNextAvailableFieldId()
                // Ids follow addList order, e.g. a next free id of 500 and three additions give
                // "500", "501" and "502", set on the entries before they are written.
                diffResult.addList.forEach { it.fieldId = (nextFieldId++).toString() }
                YsMultiLangManager.getInstance().batchInsertOrUpdateResources(diffResult.addList)
                result.insertedCount = diffResult.addList.size
            }

            // 6.2 更新变更的字段值
            if (diffResult.updateList.isNotEmpty()) {
                // Updates use the same insert-or-update batch call; only the id assignment above
                // sets them apart from additions.
                YsMultiLangManager.getInstance().batchInsertOrUpdateResources(diffResult.updateList)
                result.updatedCount = diffResult.updateList.size
            }

            // The version is saved only after both batches have been written, so a failed write
            // leaves the old version and the update can run again.
            onProgress(80, "更新版本信息...")
            // 7. 更新版本信息
            VersionManager.saveVersion(VersionManager.getCurrentVersion())

            // Cache clearing runs after the version is saved, so an exception from here on reports
            // failure although the database and version are already updated.
            onProgress(90, "更新缓存...")
            // 8. 更新缓存（只更新受影响的部分）
            val affectedKeys = IncrementalUpdater.clearAffectedCaches(
                diffResult.addList,
                diffResult.updateList
            )
            // Only caches for the added and updated entries are cleared; other cached values are
            // kept.
            result.affectedCacheCount = affectedKeys.size

            // 9. 清理内存缓存
            StringPool.clear()

            // The duration spans the version check through the StringPool clear, in wall-clock
            // milliseconds.
            val duration = System.currentTimeMillis() - startTime
            onProgress(100, "增量更新完成，耗时${duration}ms")

            result.success = true
            result.duration = duration
            // The message uses the written counts, e.g. 3 inserted and 5 updated give
            // 成功新增3个字段，更新5个字段值.
            result.message = "成功新增${result.insertedCount}个字段，更新${result.updatedCount}个字段值"

            YsLog.getInstance().i("InitLanguageTools", "增量更新完成: 新增${result.insertedCount}个，更新${result.updatedCount}个字段，耗时${duration}ms")

        } catch (e: Exception) {
            // On failure no version is saved after the exception, and counts already set before it
            // stay in the result.
            YsLog.getInstance().e("InitLanguageTools", "增量更新失败: ${e.message}")
            result.success = false
            // error takes the exception message, which may be null; message is not set on this
            // path.
            result.error = e.message
        }

        return result
    }
}
