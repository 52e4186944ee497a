/*
 * Sends the result of a log upload made through the lib_oss UploadListener back to the control
 * side. Each finished upload leads to one answerAck call on repository: status 1 on success,
 * status 2 on failure. Both go under msgType, which defaults to 6216. onProgress has an empty
 * body, so no progress is reported.
 */
package com.ys.controller.server.control

import android.util.Log

import com.ys.lib_oss.interfaces.UploadListener

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 日志上传结果回调，上传结束后应答控制指令
 */
class ControlRepositoryLogOssUploadListener internal constructor(
    private val controlResBean: CommonControlResBean,
    private val repository: ControlRepository,
    private val msgType: Int = 6216
) : UploadListener {

    override fun onProgress(path: String, progress: Int) {

    }

    /**
     * The local file is deleted before the ack, so it is gone even if the ack later fails.
     */
    override fun uploadComplete(localFilePath: String, remoteUrl: String) {
        File(localFilePath).delete()
        Log.e("ControlRepository", "$localFilePath upload to $remoteUrl")
        // answerAck runs on a new IO scope that nothing cancels, so the callback returns at once
        // and never waits for the ack.
        CoroutineScope(Dispatchers.IO).launch {
            repository.answerAck(controlResBean, 1, remoteUrl, msgType)
        }
    }

    /**
     * The local file is kept on failure, and the failure reason is copied into Description before
     * the status 2 ack with an empty URL.
     */
    override fun uploadFail(localFilePath: String, failReason: String) {
        Log.e("ControlRepository", "$localFilePath upload fail: $failReason")
        // Description is overwritten before the ack coroutine starts, so the ack carries the
        // failure reason.
        controlResBean.Description = failReason
        CoroutineScope(Dispatchers.IO).launch {
            repository.answerAck(controlResBean, 2, "", msgType)
        }
    }

}
