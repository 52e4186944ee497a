package com.ys.lib_oss.interfaces;

/**
 * Progress and outcome of an OSS download started through OssService.
 */
public interface DownloadListener {
    /**
     * @param bucketPath the object being downloaded
     * @param progress   percent received, 0..100
     */
    void onProgress(String bucketPath, int progress);

    void downloadComplete(String bucketPath);

    /**
     * Failure end of a download. It is keyed by bucketPath, like onProgress and downloadComplete.
     */
    void downloadFail(String bucketPath, String failReason);
}
