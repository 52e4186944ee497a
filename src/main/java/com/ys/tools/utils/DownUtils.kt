package com.ys.tools.utils

import com.ys.logger.YsLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

object DownUtils {
    const val TAG = "DownUtils"

    /**
     * Every callback, including progressCallback, runs on the IO dispatcher, not on the caller's
     * thread.
     */
    suspend fun downloadFile(
        url: String,
        savePath: String,
        progressCallback: (Int) -> Unit,
        onComplete: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) = withContext(Dispatchers.IO) {
        YsLog.getInstance().e(
            TAG, "downloadFile   url = "
                    + url + "   savePath = " + savePath
        )
        val file = File(savePath)
        // File creation and the request share one failure path. Any exception here calls onFailed
        // and returns before a response exists.
        val response = try {
            if (!file.exists()) {
                val dir = file.parentFile
                if (dir != null && !dir.exists()) {
                    dir.mkdirs()
                }
                file.createNewFile()
            }

            // Wraps the response body so that read progress is reported as a percentage
            OkHttpClient.Builder().addNetworkInterceptor { chain ->
                val originalResponse = chain.proceed(chain.request())
                // Progress is reported as the wrapped body is read during the copy below. For
                // example, 512 of 2048 bytes reports 25.
                originalResponse.newBuilder()
                    .body(
                        ProgressResponseBody(originalResponse.body!!) { bytesRead, totalBytes ->
                            progressCallback((bytesRead * 100 / totalBytes).toInt())
                        }
                    )
                    .build()
            }.build()
                .newCall(
                    Request.Builder().url(url).build()
                ).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            YsLog.getInstance().e(TAG, "创建文件失败")
            onFailed()
            return@withContext
        }
        try {
            // use closes the response even if the copy throws. FileOutputStream truncates any
            // existing file at savePath before writing.
            response.use { response ->
                response.body?.byteStream()?.use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
            onComplete()
        } catch (e: Exception) {
            e.printStackTrace()
            YsLog.getInstance().e(TAG, "创建文件失败")
            onFailed()
        }
    }

}
