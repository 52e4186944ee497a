/*
 * Uploads one local file to a remote FTP directory through a single FTPClient kept per instance.
 * The connection and login happen only on a call that finds the client disconnected and are then
 * reused by later calls. Success or failure is reported through FtpUploadListener.
 */
package com.ys.tools.utils

import com.ys.logger.YsLog

import it.sauronsoftware.ftp4j.FTPClient
import it.sauronsoftware.ftp4j.FTPDataTransferListener

import java.io.File

class FtpUploadUtil {
    private val ftpClient = FTPClient()

    // 未连接时先连接并登录，再上传到远端目录
    fun uploadLog(
        host: String,
        username: String,
        password: String,
        remotePath: String,
        localFile: File,
        listener: FtpUploadListener
    ) {
        // A failed connect throws straight to the caller; a failed login disconnects without
        // sending QUIT, then rethrows, so the next call tries again.
        if (!this.ftpClient.isConnected) {
            this.ftpClient.connect(host)
            try {
                this.ftpClient.login(username, password)
            } catch (e: Exception) {
                runCatching { this.ftpClient.disconnect(false) }
                throw e
            }
        }
        // The directory is changed on every call, so each upload lands in its own remotePath.
        this.ftpClient.changeDirectory(remotePath)
        this.ftpClient.upload(localFile, object : FTPDataTransferListener {
            override fun started() {
                YsLog.getInstance().e("aaa", "开始上传 localFile = ${localFile.path}")
            }

            override fun transferred(length: Int) {
            }

            override fun completed() {
                listener.uploadComplete(localFile.path, remotePath)
            }

            // Aborts are only logged; the caller's listener hears neither completion nor failure.
            override fun aborted() {
                YsLog.getInstance().e("aaa", "上传中断")
            }

            override fun failed() {
                listener.uploadFail(localFile.path, "上传失败")
            }
        })
    }

    interface FtpUploadListener {
        fun uploadComplete(localFilePath: String, remotePath: String)
        fun uploadFail(localFilePath: String, error: String)
    }
}
