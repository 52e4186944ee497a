/*
 * Finds storage mount paths and creates directories. The SD card getter checks a fixed mount point
 * first. If that is missing, it scans the output of the mount command for lines that mention fat.
 * isUsbDriveConnected looks for an attached USB device whose first interface is of class 8, then
 * returns the second storage volume path from getUsbPath, which reads the volume paths through
 * reflection. Failures are printed and come back as an empty string or null, not as exceptions.
 * The directory helpers treat a blank path as null and null as failure.
 */
package com.ys.background.common.utils

import android.content.Context
import android.hardware.usb.UsbManager
import android.os.storage.StorageManager
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException

/**
 * TF卡工具类
 *
 */
object StorageUtils {
    private const val PATH_SDCARD = "/mnt/sdcard"

    /**
     * 获取TF卡路径，返回空字符串或TF卡路径
     */
    val externalStorageDirectory: String
        get() {
            var dir = ""
            try {
                val file = File(PATH_SDCARD)
                if (file.exists() && file.isDirectory) {
                    // The fixed mount point wins as soon as it exists as a directory, so the mount
                    // command is never run in that case.
                    return PATH_SDCARD
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val runtime = Runtime.getRuntime()
                val process = runtime.exec("mount")
                val inputStream = process.inputStream
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { `in` ->
                    var line: String?
                    while ((`in`.readLine().also { line = it } != null)) {
                        // Lines containing "secure" or "asec" are skipped before the fat test, so
                        // those mounts never count even if they are fat.
                        if (line!!.contains("secure")) continue
                        if (line.contains("asec")) continue
                        if (line.contains("fat")) {
                            // Splitting on a single space takes the second field as the mount
                            // path, so "a b fat" gives "b". Runs of spaces yield empty columns,
                            // which shift that index.
                            val columns = line.split(" ").toTypedArray()
                            if (columns.size > 1) {
                                // dir is overwritten on every match, so the last fat line in the
                                // output wins.
                                dir = columns[1]
                            }
                        }
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Stays empty when nothing matched or reading the mount output failed.
            return dir
        }

    fun isUsbDriveConnected(context: Context): String {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        for (device in usbManager.deviceList.values) {
            val usbInterface = device.getInterface(0)
            val usbClass = usbInterface.interfaceClass //USB设备的类别，8代表U盘（大容量存储类）
            val usbPath = getUsbPath(context) //获取存储卷路径
            if (usbClass == 8) { //判断是否是U盘类
                // Returns an empty string when no second volume path exists.
                return usbPath ?: "" //返回U盘根文件路径
            }
        }
        return ""
    }

    fun getUsbPath(context: Context): String? {
        var path: String? = null
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val m = StorageManager::class.java
                .getMethod("getVolumePaths")
            // 通过反射获取所有存储卷路径
            val list = m.invoke(storageManager) as Array<String>
            // With only one volume there is no second path, so null is returned.
            if (list.size > 1) {
                // 第二个存储卷作为外部存储路径
                path = list[1]
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return path
    }
    fun createOrExistsDir(dirPath: String): Boolean {
        return createOrExistsDir(getFileByPath(dirPath))
    }
    fun getFileByPath(filePath: String?): File? {
        // Empty or whitespace-only paths map to null, which createOrExistsDir then reports as
        // false.
        return if (isSpace(filePath)) null else File(filePath!!)
    }
    fun isSpace(s: String?): Boolean {
        if (s == null) return true
        for (i in 0 until s.length) {
            if (!s[i].isWhitespace()) {
                return false
            }
        }
        return true
    }
    fun createOrExistsDir(file: File?): Boolean {
        // An existing plain file gives false. A missing path is created together with any missing
        // parent directories.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }
}
