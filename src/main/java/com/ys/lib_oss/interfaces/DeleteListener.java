package com.ys.lib_oss.interfaces;

/**
 * Outcome of an OSS object deletion started through OssService.
 */
public interface DeleteListener {
    void deleteComplete(String bucketPath);

    /**
     * Failure counterpart of deleteComplete. It carries the same bucketPath, so a caller can tell
     * which delete failed.
     */
    void deleteFail(String bucketPath, String failReason);
}
