/*
 * Applies an incremental update of language resources on the IO dispatcher by running
 * IncrementalUpdaterUpdateJob, built from the new data and a progress callback, as the withContext
 * block. The internal helpers support that work. One clears disk-cache entries for each touched
 * language and group, plus that language's "_all" entry. Another computes the next field id. Two
 * more resolve display names for language and group codes, falling back to the code itself.
 */
package com.ys.languagelibrary.localUpdate

import com.ys.languagelibrary.cache.MMAPDiskCache
import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.logger.YsLog
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.tools.LanguageCountryDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 增量更新器
 *
 * 负责：
 * - 执行增量更新
 */
object IncrementalUpdater {

    private const val TAG = "InitLanguageTools"

    /**
     * 执行增量更新
     *
     * @param newData 新数据列表
     * @param onProgress 进度回调（current: Int, message: String）
     * @return 更新结果
     */
    suspend fun performIncrementalUpdate(
        newData: List<LanguageCountryDataBean>,
        onProgress: (current: Int, message: String) -> Unit = { _, _ -> }
    ): UpdateResult = withContext(
        Dispatchers.IO,
        IncrementalUpdaterUpdateJob(onProgress, newData)
    )

    /**
     * 清理受影响的缓存
     *
     * @param addList 新增列表
     * @param updateList 更新列表
     * @return 清理的缓存键集合
     */
    internal suspend fun clearAffectedCaches(
        addList: List<LanguageResources>,
        updateList: List<LanguageResources>
    ): Set<String> {
        // A set removes duplicate keys: two resources with language "en" and group "home" still
        // yield just "en_home" and "en_all".
        val cacheKeys = mutableSetOf<String>()

        // 收集所有受影响的缓存键
        addList.forEach { resource ->
            cacheKeys.add("${resource.languageCode}_${resource.groupCode}")
            cacheKeys.add("${resource.languageCode}_all")
        }

        updateList.forEach { resource ->
            cacheKeys.add("${resource.languageCode}_${resource.groupCode}")
            cacheKeys.add("${resource.languageCode}_all")
        }

        // 清理缓存
        val cache = MMAPDiskCache.create(ContextUtils.getContext())
        // A failed removal is logged and skipped, so the remaining keys are still cleared.
        cacheKeys.forEach { key ->
            try {
                cache.remove(key)
            } catch (e: Exception) {
                YsLog.instance.w(TAG, "清理缓存失败: $key ${e.message}")
            }
        }

        YsLog.instance.i(TAG, "缓存清理完成: ${cacheKeys.size}个缓存")
        // The returned set holds every collected key, including any whose removal threw.
        return cacheKeys
    }

    /**
     * 获取下一个可用的 FieldId（最大值 + 1）
     *
     * @return 下一个可用的 FieldId
     */
    internal suspend fun getNextAvailableFieldId(): Long {
        return withContext(Dispatchers.IO) {
            try {
                val allResources = YsMultiLangManager.instance.getAllLanguageResources()
                if (allResources.isEmpty()) {
                    // 100000 is the starting id when nothing is stored yet.
                    100000L
                } else {
                    // 找到最大的 FieldId，然后 +1
                    val maxFieldId = allResources.maxOfOrNull { resource ->
                        resource.fieldId?.toLongOrNull() ?: 0L
                    } ?: 100000L
                    // Ids that are null or not numeric count as 0, so stored ids "100005" and
                    // "100002" give 100006.
                    maxFieldId + 1
                }
            } catch (e: Exception) {
                YsLog.instance.w(TAG, "获取最大ID失败")
                // Failures are logged and rethrown here, unlike the name lookups below, which
                // swallow errors.
                throw e
            }
        }
    }

    /**
     * 获取语言名称（辅助方法）
     */
    internal suspend fun getLanguageName(languageCode: String): String {
        return withContext(Dispatchers.IO) {
            try {
                val countryLanguages = YsMultiLangManager.instance.getCountryLangAll()
                // A null list, no matching code, a null name or any exception all return the
                // language code unchanged.
                countryLanguages?.find { it.languageCode == languageCode }
                    ?.languageName ?: languageCode
            } catch (e: Exception) {
                languageCode
            }
        }
    }

    /**
     * 获取组名称（辅助方法）
     */
    internal suspend fun getGroupName(groupCode: String, languageCode: String): String {
        return withContext(Dispatchers.IO) {
            try {
                // Groups are fetched per language code, then matched by group code; a miss or
                // error returns the group code.
                val groups = YsMultiLangManager.instance.getLangGroupByCountry(languageCode)
                groups?.find { it.groupCode == groupCode }
                    ?.groupName ?: groupCode
            } catch (e: Exception) {
                groupCode
            }
        }
    }

}
