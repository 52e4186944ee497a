/*
 * Wraps one Alibaba OSS client in a process-wide singleton for downloading, uploading, resumable
 * uploading and deleting objects in a single configured bucket. OssService.init must run first: it
 * stores the application context and the OssConfig in static fields, and getInstance returns null
 * until then. The first getInstance call builds the client from that config, so a later init does
 * not change the endpoint or keys already in use, though the bucket name is re-read on every
 * request. Each transfer runs asynchronously, and its task handle is stored under the bucket path
 * so that cancelTask can find it. Results go back through the listener passed to each call, and
 * the map entry is removed when the callbacks finish.
 */
package com.ys.lib_oss;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.ys.lib_oss.interfaces.DeleteListener;
import com.ys.lib_oss.interfaces.DownloadListener;
import com.ys.lib_oss.interfaces.UploadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认的oss设置，用于后续的上传和下载
 * 使用之前请先调用init初始化方法
 */

public class OssService {

    private static final String COMPONENT = "libOss";
    /**
     * Holds the application context, which lives as long as the process, so the static field does
     * not keep the caller's activity alive.
     */
    private static Context mContext;
    /**
     * Volatile so that a thread calling getInstance sees a flag set by init on another thread.
     */
    private static volatile boolean isInit;
    /**
     * Shared by every request: the endpoint and keys are read once in createOss, and the bucket
     * name is read again by each transfer and delete.
     */
    private static OssConfig ossConfig;
    private OSS oss;
    /**
     * Volatile so that double-checked locking in getInstance never hands out a reference to a
     * half-constructed instance.
     */
    private static volatile OssService instance;
    /**
     * Maps bucket path to running task, and is concurrent because SDK callback threads remove
     * entries while callers add them. A second transfer on the same path replaces the first
     * handle, so cancelTask then reaches only the newer task.
     */
    private ConcurrentHashMap<String, OSSAsyncTask> taskList = new ConcurrentHashMap<>();

    private OssService() {
        // Reads the static mContext and ossConfig, so construction depends on init having run.
        createOss(mContext);
    }

    /**
     * 初始化
     */
    public static void init(Context context, OssConfig ossConfig) {
        // getApplicationContext makes the stored context independent of whichever activity or
        // service called init.
        mContext = context.getApplicationContext();
        isInit = true;
        OssService.ossConfig = ossConfig;
    }

    public static boolean isInited() {
        return isInit;
    }

    /**
     * 获取oss service，未初始化时返回null
     */
    public static OssService getInstance() {
        // Callers must null-check the result, because before init no instance exists and none is
        // created.
        if (!isInit) {
            Log.e("OssService", "init ossService first!");
            return null;
        }
        // The unsynchronized check keeps later calls lock-free, and the second check inside the
        // lock stops two threads from both building a client.
        if (instance == null) {
            synchronized (OssService.class) {
                if (instance == null) {
                    instance = new OssService();
                }
            }
        }
        return instance;
    }

    private void createOss(Context context) {
        // The key id and secret are sent as-is; if either is null in the config, the failure
        // appears here or on the first request.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossConfig.getOssAccessKeyId(), ossConfig.getOssAccessKeySecret());

        ClientConfiguration conf = new ClientConfiguration();
        // 25 * 1000 = 25000 milliseconds, and the socket timeout below uses the same value.
        conf.setConnectionTimeout(25 * 1000); // 连接超时
        conf.setSocketTimeout(25 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        // With up to 10 retries, a request that keeps timing out can take much longer than one
        // 25-second timeout before onFailure runs.
        conf.setMaxErrorRetry(10); // 失败后最大重试次数

        oss = new OSSClient(context, ossConfig.getEndPoint(), credentialProvider, conf);
        // Turns on the SDK's global logging for the whole process, not only for this client.
        OSSLog.enableLog();
    }

    /**
     * 下载文件
     *
     * @param bucketPath   bucket中的存储路径
     * @param localFileDir 文件保存在本地的路径
     */
    public void downloadFile(String bucketPath, String localFileDir, DownloadListener downloadListener) {
        GetObjectRequest get = new GetObjectRequest(ossConfig.getBucketName(), bucketPath);
        get.setProgressListener((request, currentSize, totalSize) -> {
            if (downloadListener != null) {
                // The product is computed in long before dividing, so large files do not overflow.
                // For example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                downloadListener.onProgress(bucketPath, (int) (currentSize * 100 / totalSize));
            }
        });
        // The callbacks below run on SDK worker threads, so the listener methods must not touch UI
        // directly.
        OSSAsyncTask<GetObjectResult> task = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = result.getObjectContent();
                    byte[] buffer = new byte[2048];
                    int len;
                    // The localFileDir parameter is used as the full target file path, not as a
                    // directory.
                    File file = new File(localFileDir);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // A new FileOutputStream truncates any existing file, so a repeat download
                    // overwrites rather than appends.
                    fileOutputStream = new FileOutputStream(file);
                    // Copies the object stream in 2048-byte chunks until read returns -1 at end of
                    // stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        // 处理下载的数据
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();

                    // downloadComplete fires only after every byte has been written and flushed.
                    if (downloadListener != null) {
                        downloadListener.downloadComplete(bucketPath);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if (downloadListener != null) {
                        downloadListener.downloadFail(bucketPath, e.getMessage());
                    }
                    // Drops the handle so that a later cancelTask on this path logs not-found
                    // instead of cancelling a finished task.
                    taskList.remove(bucketPath);
                } finally {
                    // The finally block closes both streams whether the copy succeeded or failed,
                    // and reports a close error through the same downloadFail path.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (downloadListener != null) {
                                downloadListener.downloadFail(bucketPath, e.getMessage());
                            }
                            taskList.remove(bucketPath);
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (downloadListener != null) {
                                downloadListener.downloadFail(bucketPath, e.getMessage());
                            }
                            taskList.remove(bucketPath);
                        }
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常
                    if (downloadListener != null) {
                        downloadListener.downloadFail(bucketPath, clientException.getMessage());
                    }
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    if (downloadListener != null) {
                        downloadListener.downloadFail(bucketPath, serviceException.getMessage());
                    }
                }
                taskList.remove(bucketPath);
            }
        });
        // Registered after the async call returns, and it replaces any earlier task stored under
        // the same bucket path.
        taskList.put(bucketPath, task);
    }

    /**
     * 普通上传文件
     *
     * @param localFileDir 文件保存在本地的路径
     * @param bucketPath   储存在bucket中的路径
     */
    public void uploadFile(String localFileDir, String bucketPath, UploadListener uploadListener) {

        // 判断文件是否存在
        File uploadFile = new File(localFileDir);
        // The missing-file case is reported synchronously on the caller's thread, before any
        // request is created.
        if (!uploadFile.exists()) {
            if (uploadListener != null) {
                uploadListener.uploadFail(localFileDir, "file not exists");
            }
            return;
        }

        // The SDK reads the file from the local path itself, so the file must still exist when the
        // upload actually starts.
        PutObjectRequest put = new PutObjectRequest(ossConfig.getBucketName(), bucketPath, localFileDir);

        // 进度查询
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (uploadListener != null) {
                    uploadListener.onProgress(localFileDir, (int) (currentSize * 100 / totalSize));
                }
            }
        });

        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // Builds the object's public URL from the bucket and key without signing, and
                // passes it to uploadComplete.
                String url = oss.presignPublicObjectURL(ossConfig.getBucketName(), bucketPath);
                if (uploadListener != null) {
                    uploadListener.uploadComplete(localFileDir, url);
                }
                taskList.remove(bucketPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常
                    clientException.printStackTrace();
                    if (uploadListener != null) {
                        uploadListener.uploadFail(localFileDir, clientException.getMessage());
                    }
                }
                if (serviceException != null) {
                    if (uploadListener != null) {
                        uploadListener.uploadFail(localFileDir, serviceException.getMessage());
                    }
                }
                // Cleanup runs after both exception checks, whichever of them was set.
                taskList.remove(bucketPath);

            }
        });
        taskList.put(bucketPath, task);
    }

    /**
     * 断点上传
     *
     * @param localFileDir 文件保存在本地的路径
     * @param bucketPath   储存在bucket中的路径
     */
    public void breakPointUpload(String localFileDir, String bucketPath, UploadListener uploadListener) {
        // Resumable progress records are kept in an oss_record directory under external storage,
        // so later calls with the same file and key can resume from them.
        String fileRecordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
        File file = new File(fileRecordPath);
        if (!file.exists()) {
            // Creates the record directory, including any missing parents, before the request
            // refers to it.
            file.mkdirs();
        }

        // 最后一个参数为断点记录所在的目录，用于断点续传
        ResumableUploadRequest request = new ResumableUploadRequest(ossConfig.getBucketName(), bucketPath, localFileDir, fileRecordPath);
        // 取消任务时不删除已记录的上传信息，下次上传可继续
        request.setDeleteUploadOnCancelling(false);

        request.setProgressCallback((request1, currentSize, totalSize) -> {
            if (uploadListener != null) {
                // Uses the same long-based percentage as the other transfers.
                uploadListener.onProgress(localFileDir, (int) (currentSize * 100 / totalSize));
            }
        });
        // Reports to the same UploadListener methods as uploadFile, so callers can handle both
        // upload kinds the same way.
        OSSAsyncTask<ResumableUploadResult> task = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                String url = oss.presignPublicObjectURL(ossConfig.getBucketName(), bucketPath);
                if (uploadListener != null) {
                    uploadListener.uploadComplete(localFileDir, url);
                }
                taskList.remove(bucketPath);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常
                    clientException.printStackTrace();

                    if (uploadListener != null) {
                        uploadListener.uploadFail(localFileDir, clientException.getMessage());
                    }
                }
                if (serviceException != null) {
                    if (uploadListener != null) {
                        uploadListener.uploadFail(localFileDir, serviceException.getMessage());
                    }
                }
                taskList.remove(bucketPath);
            }
        });
        // Stored under the bucket path, so cancelTask on that path stops this upload while its
        // records stay on disk.
        taskList.put(bucketPath, task);
    }


    /**
     * 只能删除文件，不能删除文件夹  bucketPath: 如parent/child/del.txt
     *
     * @param bucketPath     bucket中的路径
     */
    public void deleteFile(String bucketPath, DeleteListener deleteListener) {
        // Removes exactly one object key; a folder prefix is not expanded into the keys under it.
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(ossConfig.getBucketName(), bucketPath);
        // The delete task is not stored in taskList, so cancelTask cannot reach a delete.
        oss.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                if (deleteListener != null) {
                    deleteListener.deleteComplete(bucketPath);
                }
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    if (deleteListener != null) {
                        deleteListener.deleteFail(bucketPath, clientException.getMessage());
                    }
                }
                if (serviceException != null) {
                    if (deleteListener != null) {
                        deleteListener.deleteFail(bucketPath, serviceException.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 取消下载或上传
     */
    public void cancelTask(String bucketPath) {
        // Looks up only by the exact bucket path passed to the transfer method.
        OSSAsyncTask task = taskList.get(bucketPath);
        if (task != null) {
            // Cancelling does not remove the map entry here; removal is left to the transfer's
            // callbacks.
            task.cancel();
        } else {
            Log.e("OssService", "没找到该任务");
        }
    }

}
