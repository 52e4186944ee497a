/*
 * Wraps an OkHttp ResponseBody so that each read from its source reports the running byte total
 * and the declared content length to a callback. contentType and contentLength pass through to the
 * wrapped body. source() builds one buffered source over a counting ForwardingSource the first
 * time it is called, then returns that same instance on later calls, so the count is never reset.
 */
package com.ys.tools.utils

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: (Long, Long) -> Unit
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // At end of stream read returns -1, which adds nothing to the total, but the
                // listener still fires once more with the final count.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                progressListener(totalBytesRead, responseBody.contentLength())
                return bytesRead
            }
        }
    }
}
