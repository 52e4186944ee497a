package com.ys.tools.http

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Shared OkHttp client for plain HTTP calls. Requests run asynchronously; the listener gets the
 * Response (which it must read and close) or the IOException, together with the map the caller
 * passed in.
 */
class YsHttp private constructor() {

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /**
         * The Holder is initialised on the first call; JVM class initialisation makes that happen
         * once across threads.
         */
        fun getInstance(): YsHttp = Holder.instance
    }

    private object Holder {
        val instance = YsHttp()
    }

    /**
     * One client for all calls, so the connection pool and dispatcher threads are shared.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /** GET url, used to download a file; the body is streamed by the listener. */
    fun httpRequestFile(url: String, dataMap: HashMap<String, Any>?, listener: YsHttpListener) {
        // The URL builder throws IllegalArgumentException on a malformed URL. That failure reaches
        // the listener at once, on the caller's thread, not on an OkHttp thread.
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            listener.onFailure(IOException("bad url: $url", e), dataMap)
            return
        }
        enqueue(request, dataMap, listener)
    }

    /** POST json as the request body (application/json). */
    fun httpRequestJson(url: String, json: JSONObject, listener: YsHttpListener, dataMap: HashMap<String, Any>? = null) {
        val request = try {
            Request.Builder().url(url).post(json.toString().toRequestBody(JSON)).build()
        } catch (e: IllegalArgumentException) {
            listener.onFailure(IOException("bad url: $url", e), dataMap)
            return
        }
        enqueue(request, dataMap, listener)
    }

    private fun enqueue(request: Request, dataMap: HashMap<String, Any>?, listener: YsHttpListener) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onFailure(e, dataMap)
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed when the listener returns, even if it throws, so the body
                // must be read inside onResponse. This runs on an OkHttp worker thread.
                response.use { listener.onResponse(it, dataMap) }
            }
        })
    }
}
