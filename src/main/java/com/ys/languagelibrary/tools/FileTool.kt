/*
 * Offers file helpers for external storage: reading the first meaningful line of a file, finding
 * the storage root, finding a secondary volume path, creating directories and testing that a file
 * exists. readFileLineUseful resolves its path through getFilePathAndName, which prefixes the root
 * from getExternalStorageDirectory unless the given path already begins with it. Failures are
 * printed and turned into null, an empty string or false rather than thrown. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.ys.languagelibrary.tools

import android.content.Context
import android.os.storage.StorageManager
import android.text.TextUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader

object FileTool {
    
    const val PATH_SDCARD: String = "/mnt/sdcard"

    /**
     * 读取filePath下的fileName文件的第一行有效数据
     */

    fun readFileLineUseful(filePath: String, fileName: String): String? {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return null
        }
        var tempString: String?
        var reader: BufferedReader? = null

        val fileNamePath = getFilePathAndName(filePath, fileName).toString()
        if (TextUtils.isEmpty(fileNamePath)) {
            return null
        }

        val sb = StringBuilder()
        try {
            val file = File(fileNamePath)
            if (!file.exists() || !file.isFile) {
                return null
            }
            reader = BufferedReader(FileReader(file))
            // Skips lines that are blank or whose trimmed length is 5 or less, and keeps only the
            // first longer line. For example, "abc" is skipped and "  hello world " is kept. If no
            // line qualifies, the result is an empty string, not null.
            while (reader.readLine().also { tempString = it } != null) {
                if (tempString!!.trim { it <= ' ' }.isEmpty()) {
                    //空行
                    continue
                }
                val number = 5
                if (tempString!!.trim { it <= ' ' }.length > number) {
                    //数据长度大于5的有效行
                    sb.append(tempString)
                    break
                }
            }
        } catch (e: FileNotFoundException) {
            // On any read failure the method still returns the trimmed builder contents, normally
            // an empty string.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The trim predicate it <= ' ' removes spaces and all control characters from both ends.
        return sb.toString().trim { it <= ' ' }
    }
    
    /**
     * 文件路径拼接:/mnt/sdcard/user/wwww/data/user/wwww.xls
     *
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    private fun getFilePathAndName(filePath: String, fileName: String): String? {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return null
        }
        val sb = StringBuilder()
        val externalStoragePath = getExternalStorageDirectory()
        // With root /mnt/sdcard, filePath "user/data" and fileName "a.xls", the result is
        // "/mnt/sdcard/user/data/a.xls". A filePath that already starts with the root is used
        // unchanged.
        if (!filePath.startsWith(externalStoragePath)) {
            sb.append(externalStoragePath)
        }
        // If the root lookup returned an empty string and filePath is relative, this adds a
        // leading slash, so the result is still an absolute path.
        if (!sb.toString().endsWith("/") && !filePath.startsWith("/")) {
            sb.append("/")
        }
        sb.append(filePath)

        if (!sb.toString().endsWith("/")) {
            sb.append("/")
        }
        sb.append(fileName)
        return sb.toString()
    }

    /**
     * 获取 SDCard的目录路径：/mnt/sdcard 存在时直接返回，否则从 mount 信息中查找 fat 挂载点
     *
     * @return 目录路径，失败时返回空字符串
     */
    private fun getExternalStorageDirectory(): String {
        val sdcard = PATH_SDCARD
        var dir = ""
        try {
            val usb = File(sdcard)
            // Takes the fast path when /mnt/sdcard exists as a directory, so the mount table is
            // never read in that case.
            if (usb.exists() && usb.isDirectory) {
                return sdcard
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val runtime = Runtime.getRuntime()
            // Scans the output of the mount command. Lines containing "secure" or "asec" are
            // skipped. For each line containing "fat", the second space-separated column is taken.
            // The last matching line wins, and the result stays empty if no line matches.
            val mounts = runtime.exec("mount")
            val isr = InputStreamReader(mounts.inputStream)
            val br = BufferedReader(isr)
            var line: String?
            while (br.readLine().also { line = it } != null) {
                if (line!!.contains("secure")) {
                    continue
                }
                if (line!!.contains("asec")) {
                    continue
                }
                if (line!!.contains("fat")) {
                    val columns = line!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (columns.size > 1) {
                        dir = columns[1]
                    }
                }
            }
            br.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return dir
    }



    /**
     * 获取U盘路径
     */
    fun getUsbPath(context: Context?): String? {
        return try {
            // A null context makes this cast throw. The catch below turns that into a null result.
            val mStorageManager = context?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val getVolumeList = StorageManager::class.java.getMethod("getVolumePaths")
            // Calls StorageManager's getVolumePaths through reflection. It returns the second path
            // only when more than one path is listed, and null otherwise.
            val result = getVolumeList.invoke(mStorageManager) as Array<String>
            if (result.size > 1) {
                return result[1]
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 判断文件夹是否存在，不存在则判断是否创建成功
     *
     * @param file 文件夹
     * @return 是否存在或创建成功
     */
    fun createOrExistsDir(file: File?): Boolean {
        // 如果存在，是目录则返回 true，是文件则返回 false，不存在则返回是否创建成功
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }


    /**
     * 文件是否存在
     *
     * @param filePathAndName 文件路径路径+文件名称
     * @return 文件路径是否存在
     */
    fun isFileExist(filePathAndName: String): Boolean {
        try {
            val file = File(filePathAndName)
            // Returns true only for regular files, so an existing directory gives false.
            if (file.exists() && file.isFile) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
