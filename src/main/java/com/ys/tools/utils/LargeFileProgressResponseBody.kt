/*
 * Wraps an OkHttp response body so that reading its content reports progress to a callback as
 * (bytes read so far, declared content length). The counting source is built once, on the first
 * source() call, and then reused, so the running total spans all reads. Notices are throttled by
 * time, with a forced one at end of stream.
 */
package com.ys.tools.utils

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class LargeFileProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: (Long, Long) -> Unit
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L
            /**
             * Because this starts at zero, the first read always notifies, since the current epoch
             * time is far above 500 ms.
             */
            var lastProgressTime = 0L
            val progressInterval = 500L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                val currentTime = System.currentTimeMillis()
                if (bytesRead != -1L) {
                    totalBytesRead += bytesRead
                }
                // 限制进度通知频率，每 500ms 通知一次，或者读取完成时通知
                if (currentTime - lastProgressTime > progressInterval || bytesRead == -1L) {
                    progressListener(totalBytesRead, responseBody.contentLength())
                    lastProgressTime = currentTime
                }
                return bytesRead
            }
        }
    }
}
