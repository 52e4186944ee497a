package com.ys.lib_oss.interfaces;

/**
 * Progress and outcome of an OSS upload started through OssService.
 */
public interface UploadListener {
    /**
     * @param localFilePath the file being uploaded
     * @param progress      percent sent, 0..100
     */
    void onProgress(String localFilePath, int progress);

    /**
     * @param remoteUrl public URL of the uploaded object
     */
    void uploadComplete(String localFilePath, String remoteUrl);

    /**
     * Failure end of an upload. It carries no remoteUrl, so callers match it by localFilePath
     * alone.
     */
    void uploadFail(String localFilePath, String failReason);
}
