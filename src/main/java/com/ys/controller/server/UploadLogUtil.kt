/*
 * Copies the device's log, for a time range or for a whole day, into a separate file and sends it
 * to OSS object storage or an FTP server. The outcome is reported through listener callbacks or
 * lambdas. The range variants format both ends as yyyy-MM-dd-HH:mm:ss and build a machine-specific
 * file name. They then hand the range, log directory and source day-file name to
 * FileUtils.copyV4Log and upload from an IO coroutine. The day variants either copy
 * YsVending-date.txt or use it directly, and delete the copy once the FTP listener reports back.
 * Hosts and credentials are read from YsDataManager at call time.
 */
package com.ys.controller.server

import android.content.Context
import com.ys.controller.common.YsAppCommon
import com.ys.lib_oss.OssConfig
import com.ys.lib_oss.OssService
import com.ys.lib_oss.interfaces.UploadListener
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.FileUtils
import com.ys.tools.utils.FtpUploadUtil
import com.ys.tools.utils.NetworkUtils
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UploadLogUtil {

    fun uploadLogFileByOSS(startTime: Long, endTime: Long, uploadListener: UploadListener) {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault())
        val date = Date(startTime)
        // Date.month is zero-based and Date.year counts from 1900, so these give the calendar
        // month and the full year. Months below 10 get a leading zero so the remote folder is
        // always yearMM; for example, month index 2 becomes "03".
        var month = date.month + 1
        val year = date.year + 1900
        val month_day = if (month < 10) {
            "0$month"
        } else {
            "$month"
        }
        val startDateStr = dateFormat.format(Date(startTime))
        val endDateStr = dateFormat.format(Date(endTime))
        // The first 10 characters of the formatted start are its yyyy-MM-dd day, which picks the
        // daily log to read from. The end time's day is not used here, so only the start day's
        // file name is passed on.
        val startDateDay = startDateStr.substring(0, 10)
        val machineID = YsDataManager.machineID
        val logFileName = "$machineID-$startDateStr-${endDateStr}.txt"
        val filePath = YsLog.instance.filePath
        val dateAllLogFilePath = "YsVending-$startDateDay.txt"
        // Copying and uploading run on an IO coroutine, so this method returns at once and results
        // arrive through uploadListener.
        CoroutineScope(Dispatchers.IO).launch {
            val copyStatus =
                FileUtils.copyV4Log(startTime, endTime, filePath, dateAllLogFilePath, logFileName)
            // If copyV4Log returns false, uploadFail receives the log directory rather than a file
            // path. Otherwise the copy is uploaded under ossRemotePath/machines/machineID/yyyyMM/,
            // with colons stripped from the remote name but kept in the local one.
            if (copyStatus) {
                // Initialisation runs only when OssService is not yet set up, so a client that is
                // already initialised keeps the settings it was given first.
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

    /**
     * Uses the same name and time-range handling as the OSS variant. The extracted file is sent to
     * FTP with the "PutLog" argument and the trimmed local path.
     */
    fun uploadLogFileByFTP(
        startTime: Long, endTime: Long, uploadListener: FtpUploadUtil.FtpUploadListener
    ) {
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


    /**
     * Copies YsVending-dateDay.txt to machineID-dateDay.txt on the caller's thread, overwriting
     * any earlier copy, then uploads that copy. If the day's file is missing, nothing is uploaded
     * and no callback or log line is produced.
     */
    fun uploadFileByFtp(dateDay: String) {
        val machineID = YsDataManager.machineID
        val filePath = YsLog.instance.filePath
        val logFileName = "$machineID-$dateDay.txt"
        val allLogFile = "YsVending-$dateDay.txt"
        val allLogFilePath = File("$filePath/$allLogFile".trim())
        val newFile = File("$filePath/$logFileName".trim())
        if (allLogFilePath.exists() && allLogFilePath.isFile) {
            allLogFilePath.copyTo(newFile, overwrite = true)
            FtpUploadUtil().uploadLog(
                YsDataManager.ftpHost,
                YsDataManager.ftpAccessKeyId,
                YsDataManager.ftpAccessKeySecret,
                "PutLog",
                newFile,
                object : FtpUploadUtil.FtpUploadListener {
                    // The copy is deleted on both success and failure, so repeated calls do not
                    // leave extra files behind.
                    override fun uploadComplete(localFilePath: String, remotePath: String) {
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

    /** Why a log upload failed (uploadFileByFtp onFail). */
    enum class LogFailCode {
        FAIL_NETWORK, // 网络不可用
        FAIL_SOURCE_NOT_FOUND, // 当天日志文件不存在
        FAIL_COPY, // 复制日志失败
        FAIL_UPLOAD // 上传失败
    }

    /** How the day's log is taken for upload. */
    enum class LogExtractMode {
        LOCAL_EXTRACT, // 先复制为 机器号-日期.txt 再上传该副本，上传后删除副本
        DIRECT // 直接上传当天日志文件 YsVending-日期.txt
    }

    /**
     * 上传某天（yyyy-MM-dd）的日志到 FTP；onSuccess / onFail 在主线程回调。
     */
    fun uploadFileByFtp(
        context: Context,
        dateDay: String,
        onSuccess: () -> Unit,
        onFail: (LogFailCode) -> Unit,
        mode: LogExtractMode = LogExtractMode.LOCAL_EXTRACT
    ) {
        // Every failure path goes through this lambda. It logs the code and posts onFail to the
        // main dispatcher, so onFail runs on the main thread even when the failure comes from the
        // IO coroutine.
        val fail: (LogFailCode) -> Unit = { code ->
            YsLog.instance.e("UploadLogUtil", "uploadFileByFtp date=$dateDay fail=$code")
            CoroutineScope(Dispatchers.Main).launch { onFail(code) }
        }
        // The network is checked on the caller's thread before any file work. Without a network,
        // FAIL_NETWORK is posted and no coroutine is started.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            fail(LogFailCode.FAIL_NETWORK)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val filePath = YsLog.instance.filePath
            val allLogFile = File("$filePath/YsVending-$dateDay.txt".trim())
            // isFile is false both for a missing path and for a directory, so either case yields
            // FAIL_SOURCE_NOT_FOUND.
            if (!allLogFile.isFile) {
                fail(LogFailCode.FAIL_SOURCE_NOT_FOUND)
                return@launch
            }
            // In LOCAL_EXTRACT mode, the try expression evaluates to the target file that copyTo
            // returns, so uploadFile is the machineID-dateDay.txt copy. In DIRECT mode it is the
            // day's log itself.
            val uploadFile = if (mode == LogExtractMode.LOCAL_EXTRACT) {
                val newFile = File("$filePath/${YsDataManager.machineID}-$dateDay.txt".trim())
                try {
                    allLogFile.copyTo(newFile, overwrite = true)
                } catch (e: Exception) {
                    fail(LogFailCode.FAIL_COPY)
                    return@launch
                }
            } else allLogFile
            // Failures reported through the listener and exceptions thrown out of uploadLog both
            // delete any copy and map to FAIL_UPLOAD.
            try {
                FtpUploadUtil().uploadLog(
                    YsDataManager.ftpHost,
                    YsDataManager.ftpAccessKeyId,
                    YsDataManager.ftpAccessKeySecret,
                    "PutLog",
                    uploadFile,
                    object : FtpUploadUtil.FtpUploadListener {
                        override fun uploadComplete(localFilePath: String, remotePath: String) {
                            // File equality compares paths, so only the LOCAL_EXTRACT copy is
                            // deleted here and the source log is kept.
                            if (uploadFile != allLogFile) uploadFile.delete()
                            YsLog.instance.i("UploadLogUtil", "上传成功 localFilePath=$localFilePath  remotePath=$remotePath")
                            CoroutineScope(Dispatchers.Main).launch { onSuccess() }
                        }

                        override fun uploadFail(localFilePath: String, error: String) {
                            if (uploadFile != allLogFile) uploadFile.delete()
                            fail(LogFailCode.FAIL_UPLOAD)
                        }
                    })
            } catch (e: Exception) {
                // connect / login / change directory errors of the FTP client
                if (uploadFile != allLogFile) uploadFile.delete()
                YsLog.instance.e("UploadLogUtil", "uploadFileByFtp Exception=$e")
                fail(LogFailCode.FAIL_UPLOAD)
            }
        }
    }
}
