/*
 * Stand-in for the Aliyun SLS Android log producer (com.aliyun.sls.android.producer), which no
 * Maven repository on the class path serves. Only the members SLSLogHelper calls. It sends nothing
 * to a remote log service: logs are accepted locally and every send is answered through the
 * callback with a result code the caller handles.
 */
package com.aliyun.sls.android.producer;

import java.util.UUID;

/**
 * Accepts logs for the configured logstore. Since there is no remote service, every accepted log is
 * answered at once through the callback: LOG_PRODUCER_SEND_UNAUTHORIZED while the config holds no
 * credentials, otherwise LOG_PRODUCER_SEND_NETWORK_ERROR (nothing could be delivered).
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private volatile boolean destroyed = false;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config must not be null");
        }
        this.config = config;
        this.callback = callback;
    }

    /**
     * LOG_PRODUCER_INVALID for a null log or a destroyed client, LOG_PRODUCER_PARAMETERS_INVALID for a
     * log larger than the packet limit, otherwise LOG_PRODUCER_OK (accepted; the send outcome comes
     * through the callback).
     */
    public LogProducerResult addLog(Log log) {
        if (destroyed || log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        int bytes = log.byteSize();
        if (bytes > config.getPacketLogBytes()) {
            return LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID;
        }
        if (callback != null) {
            LogProducerResult sendResult;
            String message;
            if (!config.hasCredentials()) {
                sendResult = LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED;
                message = "no access key set for " + config.getProject() + "/" + config.getLogstore();
            } else {
                sendResult = LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
                message = "no remote log service reachable at " + config.getEndpoint();
            }
            // The callback runs at once on the calling thread with compressed size equal to raw
            // size, unlike the real producer's later report.
            callback.onCall(sendResult.getCode(), UUID.randomUUID().toString(), message, bytes, bytes);
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /** After this, addLog refuses every log. */
    public void destroyLogProducer() {
        destroyed = true;
    }
}
