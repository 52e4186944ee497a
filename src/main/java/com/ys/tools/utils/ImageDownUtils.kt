/*
 * Downloads a URL to a local file on the IO dispatcher through one shared OkHttp client, then
 * reports the result through the onComplete or onFailed callback. Each request carries its
 * progress callback as a request tag. A network interceptor reads that tag and wraps the response
 * body so that each read reports a percentage. After each attempt, the measured speed is stored as
 * an atomic weak-network snapshot that expires after 30 seconds. That snapshot sets the copy
 * buffer size, and the timeout and gzip settings are read from it only once, when the lazy client
 * is first built.
 */
package com.ys.tools.utils

import com.ys.logger.YsLog
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * 文件下载工具，根据网络状态调整超时与缓冲区大小
 */
object ImageDownUtils {

    const val TAG = "ImageDownUtils"

    /**
     * Holds an immutable snapshot, so the flag and its timestamp are always replaced together and
     * readers on other threads never see one without the other.
     */
    private val networkState = AtomicReference(NetworkState())
    /**
     * Measured in bytes per second (102400), compared against the speed computed in
     * updateNetworkState.
     */
    private const val WEAK_NETWORK_THRESHOLD = 100 * 1024L // 100KB/s 视为弱网
    /**
     * A weak verdict counts only if it was recorded less than 30000 ms ago; after that,
     * isWeakNetwork reports false again.
     */
    private const val WEAK_NETWORK_DURATION = 30000L // 30秒内保持弱网状态
    private data class NetworkState(
        val isWeakNetwork: Boolean = false,
        val lastUpdateTime: Long = 0L
    )

    /**
     * Built on first access only, so the isWeakNetwork checks below use the state at that moment,
     * and later changes in state do not reconfigure the client.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            // 根据网络状态调整超时时间
            if (isWeakNetwork()) {
                connectTimeout(45, TimeUnit.SECONDS)
                readTimeout(90, TimeUnit.SECONDS)
            } else {
                connectTimeout(20, TimeUnit.SECONDS)
                readTimeout(40, TimeUnit.SECONDS)
            }
            writeTimeout(30, TimeUnit.SECONDS)

            // 连接池配置
            connectionPool(ConnectionPool(5, 5, TimeUnit.MINUTES))
            retryOnConnectionFailure(true)

            // 非弱网时请求gzip压缩
            if (!isWeakNetwork()) {
                addNetworkInterceptor(CompressionInterceptor())
            }

            addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    // Requests built without a ProgressCallbackTag get a null callback, and their
                    // progress updates are dropped.
                    val callback = request.tag(ProgressCallbackTag::class.java)?.callback

                    val originalResponse = chain.proceed(request)
                    return originalResponse.newBuilder()
                        .body(ProgressResponseBody(originalResponse.body!!) { bytesRead, contentLength ->
                            if (contentLength > 0) {
                                // Integer percentage: 51200 of 204800 bytes gives 25. Bodies of
                                // unknown length (contentLength -1) or zero length produce no
                                // progress calls.
                                callback?.invoke((bytesRead * 100 / contentLength).toInt())
                            }
                        })
                        .build()
                }
            })
        }.build()
    }

    // ===================== 网络状态检测 =====================
    private fun isWeakNetwork(): Boolean {
        // Weak only if it was flagged and the flag is younger than WEAK_NETWORK_DURATION.
        val state = networkState.get()
        return state.isWeakNetwork &&
                (System.currentTimeMillis() - state.lastUpdateTime) < WEAK_NETWORK_DURATION
    }

    private fun updateNetworkState(downloadedBytes: Long, duration: Long) {
        // A zero duration is skipped to avoid division by zero, which leaves the previous state
        // untouched.
        if (duration > 0) {
            // Converts to bytes per second. For example, 512000 bytes in 2000 ms gives 256000 B/s,
            // about 250 KB/s, which is not weak.
            val speed = downloadedBytes * 1000 / duration
            val isWeak = speed < WEAK_NETWORK_THRESHOLD
            networkState.set(NetworkState(isWeak, System.currentTimeMillis()))

            if (isWeak) {
                YsLog.getInstance().d(TAG, "弱网检测: 速度 ${speed/1024}KB/s")
            }
        }
    }
    /**
     * 下载文件从指定URL到本地路径。
     *
     * @param url 下载文件的URL。
     * @param savePath 本地保存路径。
     * @param progressCallback 下载进度回调函数，参数为下载进度百分比。
     * @param onComplete 下载完成时的回调函数。
     * @param onFailed 下载失败时的回调函数。
     */
    suspend fun downloadFile(
        url: String,
        savePath: String,
        progressCallback: (Int) -> Unit = {},
        onComplete: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) = withContext(Dispatchers.IO) {
        YsLog.getInstance().d(TAG, "开始下载: $url -> $savePath")
        val startTime = System.currentTimeMillis()
        var downloadedBytes = 0L

        try {
            val file = File(savePath)
            // Creates missing parent directories and an empty file before the request, so a
            // failure may leave an empty file behind unless the catch deletes it.
            if (!file.exists()) {
                file.parentFile?.takeIf { !it.exists() }?.mkdirs()
                file.createNewFile()
            }

            val request = Request.Builder()
                .url(url)
                .tag(ProgressCallbackTag(progressCallback))
                .build()

            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    YsLog.getInstance().e(TAG, "HTTP错误: ${response.code}")
                    onFailed()
                    // Leaves the whole withContext block; use closes the response, and neither
                    // onComplete nor the speed update runs.
                    return@withContext
                }

                response.body?.use { body ->
                    downloadedBytes = body.contentLength()
                    body.byteStream().use { input ->
                        FileOutputStream(file).use { output ->
                            // 根据网络状态调整缓冲区大小
                            val bufferSize = if (isWeakNetwork()) 8192 else 32768
                            // Reading through the wrapped body is what drives progressCallback,
                            // once per underlying read.
                            input.copyTo(output, bufferSize)
                        }
                    }
                }
            }

            // The duration covers connection setup and the full transfer, not only the body copy.
            val duration = System.currentTimeMillis() - startTime
            updateNetworkState(downloadedBytes, duration)

            YsLog.getInstance().i(TAG, "下载完成: ${file.length()/1024}KB, " +
                    "耗时: ${duration}ms  (${String.format("%.1f", duration/1000.0)}s), " +
                    "网络: ${if (isWeakNetwork()) "弱网" else "正常"}")
            onComplete()

        } catch (e: Exception) {
            val duration = System.currentTimeMillis() - startTime
            // If the failure came before the body length was read, downloadedBytes is still 0, so
            // any positive duration records the network as weak.
            updateNetworkState(downloadedBytes, duration)

            YsLog.getInstance().e(TAG, "下载失败: ${e.message}")
            // runCatching keeps a failing delete from skipping onFailed.
            runCatching { File(savePath).delete() }
            onFailed()
        }
    }

    // ===================== 进度响应体 =====================
    private class ProgressResponseBody(
        private val responseBody: ResponseBody,
        private val progressListener: (Long, Long) -> Unit
    ) : ResponseBody() {

        /**
         * Caches the wrapper so that repeated source() calls share one byte counter instead of
         * restarting it.
         */
        private var bufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? = responseBody.contentType()

        override fun contentLength(): Long = responseBody.contentLength()

        override fun source(): BufferedSource {
            return bufferedSource ?: source(responseBody.source()).buffer().also {
                bufferedSource = it
            }
        }

        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                var totalBytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // The end-of-stream read (-1) adds nothing, but the listener is still called
                    // once more with the final total.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    progressListener(totalBytesRead, contentLength())
                    return bytesRead
                }
            }
        }
    }

    // ===================== 压缩拦截器 =====================
    private class CompressionInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request()
                    .newBuilder()
                    .header("Accept-Encoding", "gzip") // 启用gzip压缩
                    .build()
            )
        }
    }

    // ===================== 进度回调标签 =====================
    internal class ProgressCallbackTag(val callback: (Int) -> Unit)

    // ===================== 监控接口 =====================
    /**
     * 获取当前网络状态（用于UI显示）
     */
    fun getNetworkStatus(): String {
        return if (isWeakNetwork()) "弱网" else "正常网络"
    }

    /**
     * 手动触发网络状态重置
     */
    fun resetNetworkState() {
        // Clears the weak flag immediately, so the buffer size and status text return to normal
        // until the next download updates the state.
        networkState.set(NetworkState(false, 0L))
    }
}
