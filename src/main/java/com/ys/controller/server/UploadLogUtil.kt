package com.ys.controller.server

import com.ys.controller.common.YsAppCommon
import com.ys.lib_oss.OssConfig
import com.ys.lib_oss.OssService
import com.ys.lib_oss.interfaces.UploadListener
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.FileUtils
import com.ys.tools.utils.FtpUploadUtil
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UploadLogUtil {

    /**
     * Returns immediately; the copy and upload run on an IO coroutine, so the listener is called
     * from a background thread.
     */
    fun uploadLogFileByOSS(startTime: Long, endTime: Long, uploadListener: UploadListener) {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault())
        val date = Date(startTime)
        // Date.month is zero-based and Date.year is offset from 1900, so both are adjusted here to
        // give the calendar month and year.
        var month = date.month + 1
        val year = date.year + 1900
        // Pads the month to two digits, so 3 becomes "03" and 11 stays "11", giving folder names
        // like year followed by "03".
        val month_day = if (month < 10) {
            "0$month"
        } else {
            "$month"
        }
        val startDateStr = dateFormat.format(Date(startTime))
        val endDateStr = dateFormat.format(Date(endTime))
        // The first 10 characters of the "yyyy-MM-dd-HH:mm:ss" pattern are the "yyyy-MM-dd" day,
        // which selects that day's full log file.
        val startDateDay = startDateStr.substring(0, 10)
        val machineID = YsDataManager.machineID
        // The name carries both time bounds including ':' characters, so each range gets its own
        // local file.
        val logFileName = "$machineID-$startDateStr-${endDateStr}.txt"
        val filePath = YsLog.instance.filePath
        val dateAllLogFilePath = "YsVending-$startDateDay.txt"
        CoroutineScope(Dispatchers.IO).launch {
            val copyStatus =
                FileUtils.copyV4Log(startTime, endTime, filePath, dateAllLogFilePath, logFileName)
            // A false result means nothing was copied, and the listener gets a failure instead of
            // an upload.
            if (copyStatus) {
                // OSS is configured only once per process; later calls reuse the first
                // configuration even if the stored values change.
                if (!OssService.isInited()) {
                    val config = OssConfig()
                    // 1. 初始化OSS配置
                    config.setEndPoint(YsDataManager.ossHost)
                    config.setBucketName(YsDataManager.ossBucket)
                    config.setOssAccessKeyId(YsDataManager.ossAccessKeyId)
                    config.setOssAccessKeySecret(YsDataManager.ossAccessKeySecret)
                    OssService.init(YsAppCommon.getInstance(), config)
                }
                // 2. 上传文件
                OssService.getInstance().uploadFile(
                    "${filePath}/${logFileName}",
                    "${YsDataManager.ossRemotePath}/machines/${machineID}/$year$month_day/${
                        logFileName.replace(
                            ":",
                            ""
                        )
                    }",
                    uploadListener
                )
            } else {
                uploadListener.uploadFail(filePath, "日志内容为空")
            }
        }
    }

    fun uploadLogFileByFTP(
        startTime: Long, endTime: Long, uploadListener: FtpUploadUtil.FtpUploadListener
    ) {
        // Same naming as the OSS path, but the FTP upload takes no date folder and keeps ':' in
        // the file name.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault())
        val date = Date(startTime)
        var month = date.month + 1
        val year = date.year + 1900
        val month_day = if (month < 10) {
            "0$month"
        } else {
            "$month"
        }
        val startDateStr = dateFormat.format(Date(startTime))
        val endDateStr = dateFormat.format(Date(endTime))
        val startDateDay = startDateStr.substring(0, 10)
        val machineID = YsDataManager.machineID
        val logFileName = "$machineID-$startDateStr-${endDateStr}.txt"
        val filePath = YsLog.instance.filePath
        val dateAllLogFilePath = "YsVending-$startDateDay.txt"
        CoroutineScope(Dispatchers.IO).launch {
            val copyStatus =
                FileUtils.copyV4Log(startTime, endTime, filePath, dateAllLogFilePath, logFileName)
            if (copyStatus) {
                // 2. 上传文件
                FtpUploadUtil().uploadLog(
                    YsDataManager.ftpHost,
                    YsDataManager.ftpAccessKeyId,
                    YsDataManager.ftpAccessKeySecret,
                    "PutLog",
                    File("${filePath}/${logFileName}".trim()),
                    uploadListener
                )
            } else {
                uploadListener.uploadFail(filePath, "日志内容为空")
            }
        }
    }


    fun uploadFileByFtp(dateDay: String) {
        val machineID = YsDataManager.machineID
        val filePath = YsLog.instance.filePath
        val logFileName = "$machineID-$dateDay.txt"
        val allLogFile = "YsVending-$dateDay.txt"
        // trim() strips surrounding whitespace that the stored log directory may carry before the
        // File is built.
        val allLogFilePath = File("$filePath/$allLogFile".trim())
        val newFile = File("$filePath/$logFileName".trim())
        if (allLogFilePath.exists() && allLogFilePath.isFile) {
            // overwrite = true lets a repeated upload for the same day replace the previous copy
            // instead of throwing.
            allLogFilePath.copyTo(newFile, overwrite = true)
            FtpUploadUtil().uploadLog(
                YsDataManager.ftpHost,
                YsDataManager.ftpAccessKeyId,
                YsDataManager.ftpAccessKeySecret,
                "PutLog",
                allLogFilePath,
                object : FtpUploadUtil.FtpUploadListener {
                    override fun uploadComplete(localFilePath: String, remotePath: String) {
                        // The copied file is deleted on both success and failure, so no
                        // per-machine copies pile up in the log folder.
                        newFile.delete()
                        YsLog.instance.e("aaa", "上传成功 localFilePath=$localFilePath  remotePath=$remotePath")
                    }

                    override fun uploadFail(localFilePath: String, error: String) {
                        newFile.delete()
                        YsLog.instance.e(
                            "aaa", "上传失败 localFilePath=$localFilePath  error=$error"
                        )
                    }
                })
        }
    }
}
