/*
 * Detects attached USB mass-storage devices and finds a storage volume path. scanUsbDevice returns
 * true as soon as any device's first interface has the mass-storage class. getUsbPath calls
 * StorageManager's getVolumePaths by reflection and returns the second path, or null if there are
 * fewer than two paths or the call throws.
 */
package com.ys.tools.utils

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.storage.StorageManager

object UsbUtils {
    fun scanUsbDevice(context: Context?): Boolean {
        val usbManager = context?.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList: HashMap<String, UsbDevice> = usbManager.deviceList

        for (entry in deviceList.values) {
            val usbInterface: UsbInterface = entry.getInterface(0)
            if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE) {
                return true
            }
        }
        return false
    }

    fun getUsbPath(context: Context?): String? {
        try {
            val mStorageManager = context?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumeClazz :Class<StorageManager> = StorageManager::class.java
            val getVolumePaths = storageVolumeClazz.getMethod("getVolumePaths")
            val result = getVolumePaths.invoke(mStorageManager) as Array<String>

            if (result.size > 1) return result[1]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
