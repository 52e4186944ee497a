/*
 * Stand-in for the Aliyun SLS Android log producer (com.aliyun.sls.android.producer), which no
 * Maven repository on the class path serves. Only the members SLSLogHelper calls. It sends nothing
 * to a remote log service: logs are accepted locally and every send is answered through the
 * callback with a result code the caller handles.
 */
package com.aliyun.sls.android.producer;

/** Outcome codes of adding and sending logs. */
public enum LogProducerResult {
    LOG_PRODUCER_OK(0),
    LOG_PRODUCER_INVALID(1),
    LOG_PRODUCER_SEND_NETWORK_ERROR(2),
    LOG_PRODUCER_SEND_UNAUTHORIZED(3),
    LOG_PRODUCER_PARAMETERS_INVALID(4);

    private final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The result for a callback code; an unknown code gives LOG_PRODUCER_INVALID. */
    public static LogProducerResult fromInt(int code) {
        for (LogProducerResult r : values()) {
            if (r.code == code) {
                return r;
            }
        }
        return LOG_PRODUCER_INVALID;
    }
}
