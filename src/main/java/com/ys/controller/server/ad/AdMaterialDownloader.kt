/*
 * Downloads ad material files from a schedule, or writes text material straight to disk, into
 * fixed folders on external storage. Each file's name is built from the mid, advert type, material
 * type and a hashed key, so a later schedule with the same material finds and reuses a non-empty
 * existing file. Whole-schedule downloads and retrying per-file downloads run as job objects on
 * the IO dispatcher and receive this downloader, whose semaphore allows at most three downloads at
 * once. On success a material's localPath is set to the saved path, which is how callers learn
 * where it lives; cleanupAdFiles later removes files by mid.
 */
package com.ys.controller.server.ad

import com.ys.logger.YsLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

/**
 * 广告素材下载器
 * 负责下载和保存广告素材文件
 */
class AdMaterialDownloader {
    
    companion object {
        private const val TAG = "OnlineAd"
        // 允许同时执行的最大下载任务数
        private const val MAX_CONCURRENT_DOWNLOADS = 3
    }

    // 下载并发控制信号量
    internal val downloadSemaphore = Semaphore(MAX_CONCURRENT_DOWNLOADS)

    /**
     * 下载广告素材文件
     */
    suspend fun downloadAdMaterials(schedule: AdScheduleData): Boolean =
        withContext(Dispatchers.IO, AdMaterialDownloaderDownloadAllJob(schedule, this))

    /**
     * Text materials are not fetched: the content string itself becomes the file body, overwriting
     * any earlier file, and any Throwable turns into a false result.
     */
    internal fun saveTextMaterial(material: AdMaterialDetail, mid: String): Boolean {
        return try {
            val (_, filePath) = generateFilePath(material, mid)
            val file = File(filePath)

            // The mkdirs result is ignored; if the folder cannot be made, writeText throws and the
            // catch returns false.
            file.parentFile?.mkdirs()
            file.writeText(material.content)

            // localPath is assigned only after the write succeeded, so a failed save leaves it
            // unchanged.
            material.localPath = filePath

            YsLog.getInstance().d(TAG, "文本素材保存成功: $filePath")

            true
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "保存文本素材失败: ${e.message}")
            false
        }
    }

    /**
     * 下载单个素材文件
     */
    internal suspend fun downloadSingleMaterial(material: AdMaterialDetail, mid: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val (_, filePath) = generateFilePath(material, mid)

            // 检查文件是否已存在，存在则复用并赋值 localPath
            val file = File(filePath)
            // A zero-length file is treated as absent and downloaded again; a non-empty one is
            // reused without any network access.
            if (file.exists() && file.length() > 0) {
                material.localPath = filePath
                YsLog.getInstance().d(TAG, "素材已存在，复用 localPath: ${material.localPath}")
                return@withContext true
            }

            YsLog.getInstance().d(TAG, "开始下载素材: ${material.content} -> $filePath")

            // 检查是否为大文件（视频文件）
            if (material.type == 2) {
                // Type 2 (saved with the mp4 extension) takes the large-file path and every other
                // type the normal path; either way the retry job's result is returned and
                // localPath is set only through its success callback.
                downloadLargeFileWithRetry(material.content, filePath, material.type) {
                    material.localPath = filePath
                }
            } else {
                downloadNormalFileWithRetry(material.content, filePath) {
                    material.localPath = filePath
                }
            }

        } catch (e: Exception) {
            // Any exception, including one from path generation, is logged and reported as false.
            YsLog.getInstance().e(TAG, "下载素材异常: ${e.message}")
            false
        }
    }

    /**
     * 大文件下载（带重试）
     */
    private suspend fun downloadLargeFileWithRetry(
        url: String,
        savePath: String,
        fileType: Int,
        onSuccess: () -> Unit
    ): Boolean = withContext(
        Dispatchers.IO,
        AdMaterialDownloaderLargeFileRetryJob(url, savePath, fileType, onSuccess)
    )

    /**
     * 普通文件下载（带重试）
     */
    private suspend fun downloadNormalFileWithRetry(
        url: String,
        savePath: String,
        onSuccess: () -> Unit
    ): Boolean = withContext(
        Dispatchers.IO,
        AdMaterialDownloaderNormalFileRetryJob(url, savePath, onSuccess)
    )

    /**
     * 通过 Pair 返回文件名与路径，确保使用同一份文件名生成
     */
    internal fun generateFilePath(material: AdMaterialDetail, mid: String): Pair<String, String> {
        // Example: mid "m1", advertType 0, type 2 and key "00012345" give "m1_0_2_00012345.mp4" in
        // the OnlineVideoAndImageAd folder.
        val contentFixedKey = getContentFixedKey(material)

        val ext = getFileExtension(material.type)
        val fileName = "${mid}_${material.advertType}_${material.type}_${contentFixedKey}.${ext}"
        val folder = getAdvertFolder(material.advertType)
        val filePath = "$folder/$fileName"
        return fileName to filePath
    }

    private fun getContentFixedKey(material: AdMaterialDetail): String {
        return when (material.type) {
            // Text keys hash the whole content, zero-padded to at least eight characters; a hash
            // of 12345 gives "00012345", and a negative hash keeps its minus sign after the
            // padding.
            0 -> (material.content.hashCode().toString().padStart(8, '0'))
            1,
            2,
            3 -> {
                // For media, only the last URL segment without query and extension is hashed, so
                // "…/banner.jpg?v=2" and "…/banner.png" share a key; an empty stem becomes
                // "unknown".
                val fileName = material.content.substringAfterLast("/")
                    .substringBefore("?")
                    .substringBeforeLast(".")
                    .ifEmpty { null } ?: "unknown"
                fileName.hashCode().toString().padStart(8, '0')
            }
            else -> material.content.hashCode().toString().padStart(8, '0')
        }
    }

    /**
     * 获取文件扩展名
     */
    private fun getFileExtension(type: Int): String {
        return when (type) {
            1 -> "jpg"
            2 -> "mp4"
            3 -> "gif"
            0 -> "txt"
            else -> "dat"
        }
    }

    /**
     * 获取广告文件夹路径
     */
    private fun getAdvertFolder(advertType: Int): String {
        // Any advertType other than 1 lands in the video-and-image folder.
        return when (advertType) {
            0 -> "/mnt/sdcard/YsFolder/OnlineVideoAndImageAd"
            1 -> "/mnt/sdcard/YsFolder/OnlineImageScreen"
            else -> "/mnt/sdcard/YsFolder/OnlineVideoAndImageAd"
        }
    }

    /**
     * 清理失败的下载文件
     */
    private fun cleanupFailedFile(filePath: String) {
        try {
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
                YsLog.getInstance().d(TAG, "清理失败文件: $filePath")
            }
        } catch (e: Exception) {
            YsLog.getInstance().w(TAG, "清理失败文件异常: ${e.message}")
        }
    }

    /**
     * 清理广告文件，仅删除与 mid 相关的文件
     */
    fun cleanupAdFiles(mid: String) {
        try {
            val folders = listOf(
                "/mnt/sdcard/YsFolder/OnlineVideoAndImageAd",
                "/mnt/sdcard/YsFolder/OnlineImageScreen"
            )
            for (folderPath in folders) {
                val folder = File(folderPath)
                if (folder.exists()) {
                    // listFiles returns null when the path is not a readable directory, so nothing
                    // is deleted there; any file whose name contains mid followed by an underscore
                    // is removed.
                    folder.listFiles()?.forEach { file ->
                        if (file.name.startsWith("${mid}_") || file.name.contains("${mid}_")) {
                            file.delete()
                            YsLog.getInstance().d(TAG, "删除广告文件: ${file.name}")
                        }
                    }
                }
            }
            YsLog.getInstance().i(TAG, "广告文件清理完成: mid=$mid")
        } catch (e: Exception) {
            // Failures are logged rather than thrown, so files already deleted before the error
            // stay deleted.
            YsLog.getInstance().e(TAG, "清理广告文件异常: ${e.message}")
        }
    }
}
