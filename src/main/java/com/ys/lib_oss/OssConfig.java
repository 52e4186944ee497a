/*
 * Holds the connection settings that OssService reads: the endpoint and the key id and secret when
 * it builds its client, and the bucket name on every request. It is a plain mutable bean with no
 * validation, so any field may be null until its setter is called.
 */
package com.ys.lib_oss;

public class OssConfig {
    private String endPoint;
    private String callbackUrl;
    private String stsServerUrl;
    private String bucketName;
    /**
     * Together with the secret below, this is passed to OssService's plain-text credential
     * provider, so both must be set before the first OssService.getInstance call.
     */
    private String ossAccessKeyId;
    private String ossAccessKeySecret;

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getStsServerUrl() {
        return stsServerUrl;
    }

    public void setStsServerUrl(String stsServerUrl) {
        this.stsServerUrl = stsServerUrl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getOssAccessKeyId() {
        return ossAccessKeyId;
    }

    public void setOssAccessKeyId(String ossAccessKeyId) {
        this.ossAccessKeyId = ossAccessKeyId;
    }

    public String getOssAccessKeySecret() {
        return ossAccessKeySecret;
    }

    public void setOssAccessKeySecret(String ossAccessKeySecret) {
        this.ossAccessKeySecret = ossAccessKeySecret;
    }
}
