/*
 * Stand-in for the Aliyun SLS Android log producer (com.aliyun.sls.android.producer), which no
 * Maven repository on the class path serves. Only the members SLSLogHelper calls. It sends nothing
 * to a remote log service: logs are accepted locally and every send is answered through the
 * callback with a result code the caller handles.
 */
package com.aliyun.sls.android.producer;

/** Told the outcome of each send attempt. */
public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
