/*
 * Downloads a URL into a local file with OkHttp on the IO dispatcher, in two ways. downloadFile
 * makes one request, reports progress through a network interceptor that wraps the response body,
 * and copies the whole body over savePath, ending in onComplete or onFailed. downloadLargeFile
 * reads the body itself in chunks, can resume from an earlier partial file, checks the byte count
 * against the declared length and only then moves the result into place. Each call builds its own
 * OkHttpClient, so the calls share no state beyond the log tag.
 */
package com.ys.tools.utils

import com.ys.logger.YsLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

object DownUtils {
    const val TAG = "DownUtils"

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
        // This try covers both file creation and the blocking execute(), so any failure here ends
        // the call before a response is used.
        val response = try {
            // The target file and its missing parent directories are created before the request,
            // so an empty file may be left behind if the request later fails.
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
                // The progress lambda turns bytes into a percent, for example 512 of 2048 bytes
                // gives 25.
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
            // Returning here keeps the second block from running without a response.
            return@withContext
        }
        try {
            // A non-2xx status is thrown as an IOException so it reaches the same catch as stream
            // errors, and use still closes the response.
            response.use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                response.body?.byteStream()?.use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
            // Runs only after both streams have been closed.
            onComplete()
        } catch (e: Exception) {
            e.printStackTrace()
            YsLog.getInstance().e(TAG, "创建文件失败")
            onFailed()
        }
    }


    /**
     * 大文件下载：先写到 savePath + ".tmp"，完整后才改名为 savePath，所以 savePath 上的文件总是完整的。
     * 再次调用同一 savePath 时从 .tmp 已有的长度续传（Range），服务器不支持续传则从头下载。
     * timeoutSec 用作连接和读取超时。回调都在 IO 线程上执行，每次调用只回调 success 或 error 之一。
     */
    suspend fun downloadLargeFile(
        url: String,
        savePath: String,
        timeoutSec: Int,
        progressCallback: (Int) -> Unit,
        successCallback: () -> Unit,
        errorCallback: (String) -> Unit
    ) = withContext(Dispatchers.IO) {
        YsLog.getInstance().i(TAG, "downloadLargeFile   url = $url   savePath = $savePath")
        val file = File(savePath)
        val tmpFile = File("$savePath.tmp")
        try {
            file.parentFile?.let { if (!it.exists()) it.mkdirs() }
            // The resume offset is the partial file's length; with 4000 bytes already on disk the
            // request asks for bytes=4000-.
            val downloaded = if (tmpFile.exists()) tmpFile.length() else 0L
            val requestBuilder = Request.Builder().url(url)
            if (downloaded > 0) {
                requestBuilder.header("Range", "bytes=$downloaded-")
            }
            val client = OkHttpClient.Builder()
                .connectTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
                .readTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
                .build()
            // Each return inside use closes the response first and skips successCallback at the
            // end.
            client.newCall(requestBuilder.build()).execute().use { response ->
                if (response.code == 416) {
                    // 续传位置不被接受，丢弃临时文件，下次从头下载
                    tmpFile.delete()
                    errorCallback("HTTP 416")
                    return@withContext
                }
                if (!response.isSuccessful) {
                    errorCallback("HTTP ${response.code}")
                    return@withContext
                }
                val body = response.body
                if (body == null) {
                    errorCallback("empty body")
                    return@withContext
                }
                // 206 表示服务器接受了续传，追加写；否则从头覆盖
                val append = response.code == 206 && downloaded > 0
                // base is the offset that progress and the final count add to what this response
                // delivers.
                val base = if (append) downloaded else 0L
                val bodyLength = body.contentLength()
                // With base 4000 and a body length of 6000, total is 10000; an unknown length
                // gives -1, and then no progress is reported.
                val total = if (bodyLength >= 0) base + bodyLength else -1L
                var lastPercent = -1
                val progressBody = LargeFileProgressResponseBody(body) { bytesRead, _ ->
                    if (total > 0) {
                        val percent = ((base + bytesRead) * 100 / total).toInt()
                        // Only changed percents are passed on, so each value reaches the callback
                        // once per change.
                        if (percent != lastPercent) {
                            lastPercent = percent
                            progressCallback(percent)
                        }
                    }
                }
                var written = 0L
                // Reading through the wrapper's source lets its callback see every chunk as it is
                // read.
                progressBody.source().inputStream().use { inputStream ->
                    FileOutputStream(tmpFile, append).use { outputStream ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        while (true) {
                            // Cancellation is checked between chunks, and the partial file stays
                            // on disk for a later resume.
                            ensureActive()
                            val n = inputStream.read(buffer)
                            if (n == -1) break
                            outputStream.write(buffer, 0, n)
                            written += n
                        }
                    }
                }
                // A short read keeps the partial file for resuming, for example base 4000 and 2500
                // of 6000 bytes reports incomplete: 6500/10000.
                if (bodyLength >= 0 && written != bodyLength) {
                    errorCallback("incomplete: ${base + written}/$total")
                    return@withContext
                }
                // An older file at savePath is removed so the rename does not run into it.
                if (file.exists()) {
                    file.delete()
                }
                if (!tmpFile.renameTo(file)) {
                    errorCallback("rename failed: $savePath")
                    return@withContext
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "downloadLargeFile 失败: ${e.message}")
            errorCallback(e.message ?: e.toString())
            return@withContext
        }
        YsLog.getInstance().i(TAG, "downloadLargeFile 完成 $savePath")
        // Reached only when no branch above returned early.
        successCallback()
    }

}
