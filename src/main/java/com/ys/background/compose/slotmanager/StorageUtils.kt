/*
 * Finds storage paths on the device and creates directories. getExternalStorageDirectory first
 * checks a fixed sdcard path and otherwise reads the output of the "mount" command.
 * isUsbDriveConnected looks through attached USB devices for the mass-storage class and then takes
 * its path from getUsbPath, which calls StorageManager's getVolumePaths through reflection. The
 * directory helpers turn blank paths into null before checking for a directory or creating one.
 * The object holds no state.
 */
package com.ys.background.compose.slotmanager

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.storage.StorageManager
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationTargetException

object StorageUtils {
    private const val PATH_SDCARD = "/mnt/sdcard"

    /**
     * Returns "/mnt/sdcard" when it exists as a directory. Otherwise it returns the mount point
     * found in the "mount" output. It returns "" if no line matches or reading fails.
     */
    fun getExternalStorageDirectory(): String {
        var dir = ""
        try {
            val file = File(PATH_SDCARD)
            if (file.exists() && file.isDirectory) {
                return PATH_SDCARD
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val runtime = Runtime.getRuntime()

            val inputStream = runtime.exec("mount").inputStream
            inputStream.bufferedReader().use {
                var line = it.readLine()
                while (line != null) {
                    // Each matching line overwrites dir, so the last match wins. For example,
                    // "/dev/block/vold/8:1 /storage/usb fat rw" gives "/storage/usb" from column
                    // 1.
                    if (!line.contains("secure") && !line.contains("asec") && line.contains("fat")) {
                        val columns = line.split(" ").toTypedArray()
                        if (columns.size > 1) {
                            dir = columns[1]
                        }
                    }
                    line = it.readLine()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return dir
    }

    /**
     * Returns a path string, not a flag. It gives getUsbPath's result when any device's first
     * interface is mass storage, and "" otherwise or when that result is null.
     */
    fun isUsbDriveConnected(context: Context): String {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val usbDeviceList = usbManager.deviceList
        for (usbDevice in usbDeviceList.values) {
            // 检查设备是否是USB存储设备
            val usbInterface: UsbInterface = usbDevice.getInterface(0)
            val interfaceClass = usbInterface.interfaceClass
            val usbPath = getUsbPath(context)
            if (interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE) {
                // USB驱动器已连接
                return usbPath ?: ""
            }
        }
        return ""
    }


    /**
     * Returns paths[1] only when getVolumePaths lists at least two volumes. It returns null when
     * fewer are listed or when the reflective call fails.
     */
    fun getUsbPath(context: Context): String? {
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumeClazz = StorageManager::class.java
            val getVolumePaths = storageVolumeClazz.getMethod("getVolumePaths")
            val paths: Array<String> = getVolumePaths.invoke(storageManager) as Array<String>
            if (paths.size > 1) {
                return paths[1]
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return null
    }

    fun createOrExistsDir(dirPath: String): Boolean {
        return createOrExistsDir(getFileByPath(dirPath))
    }

    fun getFileByPath(filePath: String?): File? {
        // Null, "" and whitespace-only paths such as "  " become null, and createOrExistsDir then
        // returns false.
        return if (isSpace(filePath)) null else File(filePath!!)
    }

    fun isSpace(s: String?): Boolean {
        if (s == null) return true
        var i = 0
        val len = s.length
        while (i < len) {
            if (!s[i].isWhitespace()) {
                return false
            }
            ++i
        }
        return true
    }

    /**
     * True when the directory already exists or mkdirs succeeds. False for null, an existing
     * regular file, or a failed creation.
     */
    fun createOrExistsDir(file: File?): Boolean {
        // 如果存在，是目录则返回 true，是文件则返回 false
        // 如果不存在，则创建目录
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }
}
