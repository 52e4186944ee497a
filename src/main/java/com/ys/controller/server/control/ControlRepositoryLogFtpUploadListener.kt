/*
 * Answers a log-upload control command once an FTP upload finishes. FtpUploadUtil calls
 * uploadComplete or uploadFail, and each one reports the outcome through repository.answerAck
 * under msgType, which is 6216 unless given. The ack runs in a new IO coroutine, so the callback
 * returns without waiting for it.
 */
package com.ys.controller.server.control

import android.util.Log

import com.ys.tools.utils.FtpUploadUtil

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 日志FTP上传结果回调，上传结束后应答控制指令
 */
class ControlRepositoryLogFtpUploadListener internal constructor(
    private val controlResBean: CommonControlResBean,
    private val repository: ControlRepository,
    private val msgType: Int = 6216
) : FtpUploadUtil.FtpUploadListener {

    /**
     * On success the local file is deleted and the remote path is sent as the result with status
     * 1.
     */
    override fun uploadComplete(localFilePath: String, remotePath: String) {
        // The result of delete() is ignored, so a file that cannot be removed still gets the
        // success ack.
        File(localFilePath).delete()
        Log.e("ControlRepository", "$localFilePath upload to $remotePath")
        CoroutineScope(Dispatchers.IO).launch {
            repository.answerAck(controlResBean, 1, remotePath, msgType)
        }
    }

    /**
     * The file stays on failure; the error replaces Description and status 2 is sent with an empty
     * path.
     */
    override fun uploadFail(localFilePath: String, error: String) {
        Log.e("ControlRepository", "$localFilePath upload fail: $error")
        // The bean is changed in place, so anyone else holding the same controlResBean also sees
        // the error text.
        controlResBean.Description = error
        CoroutineScope(Dispatchers.IO).launch {
            repository.answerAck(controlResBean, 2, "", msgType)
        }
    }

}
