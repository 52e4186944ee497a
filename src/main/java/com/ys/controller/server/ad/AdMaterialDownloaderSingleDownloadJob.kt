/*
 * Downloads one material of a schedule while holding a permit from the downloader's shared
 * semaphore. It passes the schedule's mid to downloadSingleMaterial and returns that call's
 * result.
 */
package com.ys.controller.server.ad

import kotlinx.coroutines.CoroutineScope

/**
 * 下载材料任务
 */
internal class AdMaterialDownloaderSingleDownloadJob(
    private val downloader: AdMaterialDownloader,
    private val material: AdMaterialDetail,
    private val schedule: AdScheduleData
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Holding the permit across the whole download limits concurrent downloads to
        // MAX_CONCURRENT_DOWNLOADS. Acquire is outside try so a cancelled wait never releases a
        // permit it did not get.
        downloader.downloadSemaphore.acquire()
        return try {
            downloader.downloadSingleMaterial(material, schedule.mid)
        } finally {
            // finally gives the permit back whether the download returns or throws, so a failing
            // download never shrinks the pool.
            downloader.downloadSemaphore.release()
        }
    }
}
