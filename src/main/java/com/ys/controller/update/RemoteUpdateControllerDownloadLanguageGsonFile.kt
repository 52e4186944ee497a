/*
 * Prepares a fixed file path and downloads the language JSON into it. On success it posts a
 * confirmation request carrying the file path and language details; on failure it sends a status 3
 * response.
 */
package com.ys.controller.update

import com.google.gson.Gson
import com.ys.andoid.Constants
import com.ys.controller.LiveDataBus
import com.ys.languagelibrary.constant.Constant
import com.ys.languagelibrary.tools.FileTool
import com.ys.logger.YsLog

import java.io.File

/**
 * 下载多语言json文件
 * @param downUrl 多语言url
 * @param languageVersion 当前版本号
 * @param languageName 当前语言名称
 * @param languageCode 当前语言编码
 */
suspend fun RemoteUpdateController.downloadLanguageGsonFile(
    downUrl: String,
    languageName: String,
    languageVersion: String,
    languageCode: String,
) {
    // 下载多语言文件
    val path =
        "/mnt/sdcard/${Constant.languagePathName}/${Constant.languageGsonFileName}"
    // Any earlier file is deleted and recreated, so each download starts from an empty file and
    // overwrites the last one.
    val file = File(path);
    FileTool.createOrExistsDir(file)
    if (!file.exists()) {
        file.createNewFile()
    } else {
        file.delete()
        file.createNewFile()
    }
    UpdateVersionControl.getInstance().downVersion(
        downUrl,
        path, {
            // The language values travel under the firmware keys, and the update type marks them
            // as a language push.
            val map = mutableMapOf(
                "savePath" to path,
                "firmwareVersion" to languageVersion,
                "firmwareName" to languageName,
                "firmwareCode" to languageCode,
                "transId" to currentUpdateTransId,
                "updateType" to UpdateType.LANGUAGE_PUSH.toString(),
            )
            LiveDataBus.with(Constants.LIVEDATA_FIRMWARE_UPDATE_CONFIRM)
                .postValue(Gson().toJson(map));
        },
        {
            YsLog.getInstance().i(TAG, "升级失败，多语言文件下载失败 ")
            // 发送失败响应
            sendUpdateResponse(currentUpdateTransId, 3, "升级失败，多语言文件下载失败")
        }
    )
}
