/*
 * Plain function object that logs the progress of a normal-file download, so it can be passed
 * straight to DownUtils.downloadFile as the progress callback.
 */
package com.ys.controller.server.ad

import android.annotation.SuppressLint
import com.ys.logger.YsLog

/**
 * 下载进度监听器（普通文件）
 */
@SuppressLint("LogNotTimber")
internal object AdMaterialDownloaderNormalFileProgressLog : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // Logs only at multiples of 25, so at most five lines per file.
        if (progress % 25 == 0) {
            YsLog.getInstance().d("OnlineAd", "文件下载进度: ${progress}%")
        }
    }
}
