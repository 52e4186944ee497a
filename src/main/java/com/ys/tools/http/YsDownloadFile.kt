/*
 * Downloads a URL into a directory through the shared YsHttp client and reports the outcome to a
 * YsDownLoadListener, optionally verifying an MD5. downloadFile takes the file name from the text
 * after the last slash and passes a map holding the MD5 as key and the URL as value to
 * httpRequestFile. On a successful response, writeFileWithMD5Check streams the body to disk and
 * compares the hashes. It deletes the file on a write error or mismatch, and calls onSuccess
 * otherwise. The single instance lives in a private holder object.
 */
package com.ys.tools.http

import android.text.TextUtils
import com.ys.tools.utils.MD5Utlis
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

/**
 * The private constructor leaves getInstance as the only way to obtain the object.
 */
class YsDownloadFile private constructor() {

    /**
     * 下载文件
     * @param currentDownloadCount Int 当前第几次下载
     * @param type Int 状态码，自定义
     * @param url String
     * @param md5 String? 文件Md5
     * @param destFileDir String 文件存储目录
     * @param downLoadListener YsDownLoadListener 下载监听器
     */
    fun downloadFile(currentDownloadCount: Int, type: Int, url: String, md5: String?,
                     destFileDir: String, downLoadListener: YsDownLoadListener) {
        val iPos = url.lastIndexOf("/")
        if (iPos <= 0)
            return
        val fileName = url.substring(iPos + 1)
        val dataMap = HashMap<String, Any>()
        if (!md5.isNullOrEmpty())
            // A null or empty md5 leaves the map empty, and the download then skips verification.
            dataMap[md5!!] = url
        YsHttp.getInstance().httpRequestFile(url, dataMap, object : YsHttpListener {
            override fun onResponse(response: Response?, hashMap: HashMap<*, *>?) {
                // A null response or map ends the request with no listener callback.
                if (response == null || hashMap == null)
                    return
                // A non-successful status is reported as a network failure without reading the
                // body.
                if (!response.isSuccessful) {
                    downLoadListener.onFailure(currentDownloadCount, type, md5, "网络请求失败", hashMap)
                    return
                }
                writeFileWithMD5Check(currentDownloadCount, type, destFileDir, fileName, md5,
                    response, hashMap, downLoadListener)
            }

            override fun onFailure(e: IOException?, hashMap: HashMap<*, *>?) {
                downLoadListener.onFailure(currentDownloadCount, type, md5, "网络请求失败", hashMap)
            }

        })
    }

    /**
     * 写文件并进行md5校验
     * @param destFileDir String 文件存储目录
     * @param fileName String 文件名
     * @param checkMD5 String MD5字符串
     * @param response Response 下载流
     * @param downLoadListener YsDownLoadListener 下载监听器
     */
    private fun writeFileWithMD5Check(currentDownloadCount: Int, type: Int, destFileDir: String,
                                      fileName: String, checkMD5: String?, response: Response,
                                      dataMap: HashMap<*, *>?, downLoadListener: YsDownLoadListener): Boolean {
        // An empty directory or file name is reported as a parameter error before anything touches
        // the disk.
        if (TextUtils.isEmpty(destFileDir) || TextUtils.isEmpty(fileName)) {
            downLoadListener.onFailure(currentDownloadCount, type, checkMD5, "参数错误", dataMap)
            return false
        }
        var `is`: InputStream? = null
        val buf = ByteArray(8024)
        var len = 0
        var fos: FileOutputStream? = null
        val dir = File(destFileDir)
        // Creates missing directories so the FileOutputStream below can open the file.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        var file: File? = null
        try {
            file = File(dir, fileName)
        } catch (e: Exception) {
        }
        if (file != null) {
            try {
                // An existing file is reused, and FileOutputStream truncates it, so old content is
                // overwritten.
                if (!file.exists()) {
                    file.createNewFile()
                }
                response.body?.contentLength()
                val responseBody = response.body
                `is` = responseBody?.byteStream() ?: return false

                fos = FileOutputStream(file)
                // Kotlin has no assignment expression, so the run block stores the read count in
                // len and yields it; the loop ends when read returns -1.
                while (run {
                            len = `is`.read(buf)
                            len
                        } != -1) {
                    fos.write(buf, 0, len)
                }
                fos.flush()
                // 下载完成
            } catch (e: Exception) {
                // A failed write deletes the partial file, so no truncated download stays on disk.
                file.delete()
                downLoadListener.onFailure(currentDownloadCount, type, checkMD5, "文件写入失败", dataMap)
                return false
            } finally {
                // Both streams are closed on every path, and close errors are ignored.
                try {
                    `is`?.close()
                } catch (e: IOException) {
                }

                try {
                    fos?.close()
                } catch (e: IOException) {
                }
            }
        }
        // The file is null only when the File constructor threw above.
        if (file == null) {
            downLoadListener.onFailure(currentDownloadCount, type, checkMD5, "创建文件失败", dataMap)
            return false
        }

        if (!checkMD5.isNullOrEmpty()) {
            val checkResult: Boolean
            try {
                // The expected hash is upper-cased first, e.g. "ab12…" becomes "AB12…", so the
                // check passes only if getFileMD5 returns that same form.
                checkResult = checkMD5!!.uppercase(Locale.getDefault()) == MD5Utlis.getFileMD5(file)
                if (!checkResult) {
                    // A mismatching file is deleted before the failure is reported.
                    file!!.delete()
                    downLoadListener.onFailure(currentDownloadCount, type, checkMD5, "文件校验失败", dataMap)
                    return false
                }
            } catch (e: Exception) {
                return false
            }
        }

        // An exception thrown by the listener's onSuccess is swallowed, and the method still
        // returns true.
        try {
            downLoadListener.onSuccess(currentDownloadCount, type, checkMD5, file!!, dataMap)
        } catch (e: Exception) {
        }
        return true
    }

    companion object {
        fun getInstance(): YsDownloadFile {
            return Helper.instance
        }

    }

    /**
     * The JVM creates the instance once, when getInstance first touches Helper.
     */
    private object Helper {
        val instance = YsDownloadFile()
    }
}
