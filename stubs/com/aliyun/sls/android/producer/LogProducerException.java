/*
 * Stand-in for the Aliyun SLS Android log producer (com.aliyun.sls.android.producer), which no
 * Maven repository on the class path serves. Only the members SLSLogHelper calls. It sends nothing
 * to a remote log service: logs are accepted locally and every send is answered through the
 * callback with a result code the caller handles.
 */
package com.aliyun.sls.android.producer;

/** Thrown when a producer config or client cannot be created. */
public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
