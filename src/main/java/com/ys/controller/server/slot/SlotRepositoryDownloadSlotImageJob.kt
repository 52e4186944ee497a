/*
 * Downloads a slot's product image into a fixed local folder, naming the file after the last path
 * segment of its URL. A null URL, or a URL with no file name, does nothing. Otherwise
 * DownUtils.downloadFile is started, and its outcome is only logged.
 */
package com.ys.controller.server.slot

import android.text.TextUtils
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.tools.utils.DownUtils
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class SlotRepositoryDownloadSlotImageJob(
    private val slotInfo: SlotInfo
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used, and nothing waits for the download to finish. Two URLs that
     * end in the same file name map to the same local path.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 当前图片
        val imageUrl = slotInfo.imgUrl
        // 图片地址
        if (imageUrl != null) {
            // 47 is '/', so this keeps the text after the last slash; a URL ending in '/' yields
            // an empty name and returns early.
            val name: String = imageUrl.substring(imageUrl.lastIndexOf(47.toChar()) + 1)
            if (TextUtils.isEmpty(name)) return
            // 下载图片
            val localPathGoods = "/mnt/sdcard/YsFolder/ImageGoods" + File.separator + name
            // Progress is ignored; success and failure are only logged, so a failed download is
            // not retried here.
            DownUtils.downloadFile(imageUrl, localPathGoods, { value -> }, {
                YsLog.getInstance().e("aaa", "下载完成:imageUrl=${imageUrl}")
            }, {
                YsLog.getInstance().e("aaa", "下载失败:imageUrl=${imageUrl}")
            })
        }
    }
}
