/*
 * Wraps the Aliyun SLS Android log producer in a single enum instance that ships key/value logs to
 * one endpoint, project and log store. initialize must run first: it builds the shared config,
 * then a client whose send callback pulls fresh credentials from the provider on unauthorized or
 * invalid-parameter results, then loads the first credentials. Both log overloads convert values
 * into a Log entry and queue it on the client, doing nothing until the client exists.
 */
package com.ys.controller.common

import android.app.Application
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException
import com.aliyun.sls.android.producer.LogProducerResult
import com.ys.logger.YsLog

enum class SLSLogHelper {
    INSTANCE;

    data class Credentials(
        val accessKeyId: String,
        val accessKeySecret: String,
        val securityToken: String = ""
    )

    /**
     * Shared by every method; topic and credential changes made here affect all later sends.
     */
    private lateinit var config: LogProducerConfig
    private lateinit var client: LogProducerClient

    @Throws(LogProducerException::class)
    fun initialize(
        context: Application,
        endpoint: String,
        project: String,
        logStore: String,
        credentialsProvider: () -> Credentials
    ) {
        config = LogProducerConfig(context, endpoint, project, logStore)
        config.setConnectTimeoutSec(60)
        config.setSendTimeoutSec(60)
        // 512 * 1024 gives a packet limit of 524288 bytes.
        config.setPacketLogBytes(512 * 1024)

        // Every invocation is logged once up front; results other than the two credential cases
        // are logged a second time below.
        val callback = LogProducerCallback { resultCode, reqId, errorMessage, logBytes, compressedBytes ->
            YsLog.getInstance().e("YsAppCommon", "日志上报: $errorMessage (code=$resultCode)")
            val res = LogProducerResult.fromInt(resultCode)
            // Refresh credentials when the server rejects the current ones
            if (res == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                || res == LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID) {
                updateCredentials(credentialsProvider())
            } else {
                YsLog.getInstance().e("YsAppCommon", "日志上报失败: $errorMessage (code=$resultCode)")
            }
        }

        client = LogProducerClient(config, callback)

        updateCredentials(credentialsProvider())
    }

    fun updateCredentials(credentials: Credentials) {
        // An empty token, the default, selects the plain key pair; a non-empty token replaces all
        // three values together.
        if (credentials.securityToken.isEmpty()) {
            config.setAccessKeyId(credentials.accessKeyId)
            config.setAccessKeySecret(credentials.accessKeySecret)
        } else {
            config.resetSecurityToken(
                credentials.accessKeyId,
                credentials.accessKeySecret,
                credentials.securityToken
            )
        }
    }

    fun log(content: Map<String, Any>, topic: String? = null) {
        if (!::client.isInitialized) return

        val log = Log()
        // The topic is stored on the shared config, not on this entry, so it stays for later calls
        // that pass null.
        topic?.let { config.setTopic(it) }

        for ((key, value) in content) {
            // Long and other types fall to toString, so 5L is stored as "5".
            when (value) {
                is Int -> log.putContent(key, value)
                is Float -> log.putContent(key, value)
                is Double -> log.putContent(key, value)
                is Boolean -> log.putContent(key, value)
                else -> log.putContent(key, value.toString())
            }
        }

        client.addLog(log)
    }

    fun log(key: String, value: Any, topic: String? = null) {
        if (!::client.isInitialized) return
        val log = Log()
        topic?.let { config.setTopic(it) }

        when (value) {
            is Int -> log.putContent(key, value)
            is Float -> log.putContent(key, value)
            is Double -> log.putContent(key, value)
            is Boolean -> log.putContent(key, value)
            else -> log.putContent(key, value.toString())
        }

        // Only this overload writes a debug line before queueing.
        YsLog.getInstance().d("YsAppCommon", "日志上报: $key = $value (topic=$topic)")
        client.addLog(log)
    }

    fun destroy() {
        client.destroyLogProducer()
    }
}
