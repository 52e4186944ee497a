/*
 * Stand-in for the Aliyun SLS Android log producer (com.aliyun.sls.android.producer), which no
 * Maven repository on the class path serves. Only the members SLSLogHelper calls. It sends nothing
 * to a remote log service: logs are accepted locally and every send is answered through the
 * callback with a result code the caller handles.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;

/** Where logs would go (endpoint, project, logstore) and with which credentials and limits. */
public class LogProducerConfig {
    private final Context context;
    private final String endpoint;
    private final String project;
    private final String logstore;
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    private String topic = "";
    private int connectTimeoutSec = 10;
    private int sendTimeoutSec = 15;
    private int packetLogBytes = 1024 * 1024;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore)
            throws LogProducerException {
        if (endpoint == null || endpoint.isEmpty() || project == null || project.isEmpty()
                || logstore == null || logstore.isEmpty()) {
            throw new LogProducerException("endpoint, project and logstore must not be empty");
        }
        this.context = context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    /**
     * Timeouts are only stored in this stub; the real producer applies them to its connections.
     */
    public void setConnectTimeoutSec(int seconds) {
        this.connectTimeoutSec = seconds;
    }

    public void setSendTimeoutSec(int seconds) {
        this.sendTimeoutSec = seconds;
    }

    public void setPacketLogBytes(int bytes) {
        this.packetLogBytes = bytes;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId == null ? "" : accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret == null ? "" : accessKeySecret;
    }

    /** Replaces the whole temporary credential set at once. */
    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        setAccessKeyId(accessKeyId);
        setAccessKeySecret(accessKeySecret);
        this.securityToken = securityToken == null ? "" : securityToken;
    }

    public void setTopic(String topic) {
        this.topic = topic == null ? "" : topic;
    }

    String getTopic() {
        return topic;
    }

    int getPacketLogBytes() {
        return packetLogBytes;
    }

    boolean hasCredentials() {
        return !accessKeyId.isEmpty() && !accessKeySecret.isEmpty();
    }

    String getEndpoint() {
        return endpoint;
    }

    String getProject() {
        return project;
    }

    String getLogstore() {
        return logstore;
    }
}
