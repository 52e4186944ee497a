/*
 * Prepares every material of an ad schedule for local playback and reports whether at least one is
 * usable. Text materials (type 0) are handled one by one on the calling coroutine, either reusing
 * an existing non-empty file or saving a new one. Every other material gets its own async
 * AdMaterialDownloaderSingleDownloadJob in the given scope, and these are awaited together.
 * Successes are counted across both kinds, and only when the count is zero are the schedule's
 * files removed through cleanupAdFiles.
 */
package com.ys.controller.server.ad

import android.annotation.SuppressLint
import com.ys.logger.YsLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 并行下载广告素材
 */
@SuppressLint("LogNotTimber")
internal class AdMaterialDownloaderDownloadAllJob(
    private val schedule: AdScheduleData,
    private val downloader: AdMaterialDownloader
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Returns true when there is nothing to download or at least one material succeeded;
     * exceptions are caught and reported as false.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // Materials from every group are flattened into one list, so totals and success counts
            // span all groups.
            val allMaterials = schedule.materialGroups.flatMap { it.materials }

            // An empty schedule counts as success, so no cleanup runs for it.
            if (allMaterials.isEmpty()) {
                YsLog.getInstance().i("OnlineAd", "没有需要处理的广告素材")
                return true
            }

            YsLog.getInstance().i("OnlineAd", "开始处理广告素材，数量: ${allMaterials.size}")

            // 按类型分组
            val codeMaterials = allMaterials.filter { it.type != 0 }
            // Type 0 marks text materials; every other type is downloaded in parallel.
            val textMaterials = allMaterials.filter { it.type == 0 }

            var successCount = 0

            // 处理文本素材（快速处理，同步执行）
            textMaterials.forEach { material ->
                val (_, filePath) = downloader.generateFilePath(material, schedule.mid)
                // generateFilePath returns a pair built from the material and schedule.mid; only
                // its second element, the target path, is used here.
                val file = File(filePath)
                // 已存在的非空文件直接复用
                val reused = file.exists() && file.length() > 0L
                // Reuse only skips the save when the existing file is non-empty; a zero-length
                // file is written again.
                val success = if (reused) {
                    // Reuse records the existing path as the material's localPath and counts as a
                    // success.
                    material.localPath = filePath
                    true
                } else {
                    downloader.saveTextMaterial(material, schedule.mid)
                }
                if (success) {
                    successCount++
                    YsLog.getInstance().d("OnlineAd", "文本素材${if (reused) "复用" else "保存"}成功: $filePath")
                }
            }

            // 并行处理非文本素材
            if (codeMaterials.isNotEmpty()) {
                // One async per material in the caller's scope, so all downloads run at once.
                val deferredResults = codeMaterials.map { material ->
                    scope.async(
                        block = AdMaterialDownloaderSingleDownloadJob(
                            downloader,
                            material,
                            schedule
                        )
                    )
                }

                // awaitAll rethrows the first failure, which lands in the catch and returns false
                // without cleanup.
                val results = deferredResults.awaitAll()
                // Each deferred yields a Boolean, and only the true ones add to successCount. For
                // 4 downloads returning true, false, true, true, the count grows by 3.
                successCount += results.count { it }
            }

            val totalCount = allMaterials.size
            // One success out of many is enough; for example 1/5 returns true and keeps the files.
            val allSuccess = successCount > 0 // 只要有一个资源成功就算成功

            if (allSuccess) {
                YsLog.getInstance().i("OnlineAd", "广告素材处理完成: 成功${successCount}/${totalCount} 个")
                // Example: 3 successes out of 5 gives failedCount 2 and a warning, but the method
                // still returns true.
                if (successCount < totalCount) {
                    val failedCount = totalCount - successCount
                    YsLog.getInstance().w("OnlineAd", "部分素材处理失败: ${failedCount} 个文件失败，但继续使用已处理的文件")
                }
            } else {
                YsLog.getInstance().e("OnlineAd", "所有素材处理失败，清理已处理文件")
                // Cleanup runs only when nothing succeeded, so partial results are kept.
                downloader.cleanupAdFiles(schedule.mid)
            }
            allSuccess
        } catch (e: Exception) {
            YsLog.getInstance().e("OnlineAd", "处理广告素材失败: ${e.message}")
            false
        }
    }
}
