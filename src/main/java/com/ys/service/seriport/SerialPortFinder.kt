/*
 * Finds serial port device nodes by reading the kernel's tty driver table and matching /dev
 * entries against each serial driver's device root. getDrivers parses /proc/tty/drivers on its
 * first call and caches the Driver list in mDrivers. Each Driver scans /dev once and caches the
 * files whose path starts with its root. allDevices and allDevicesPath both walk drivers, then
 * devices, and keep only names containing one of a fixed set of tty fragments, returning display
 * labels or absolute paths respectively.
 */
package com.ys.service.seriport

import android.util.Log
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.LineNumberReader
import java.util.Vector

class SerialPortFinder {
    private val TAG = "SerialPort"
    private var mDrivers: Vector<Driver>? = null

    /**
     * Pairs a driver name with the device root from /proc/tty/drivers; matching is a plain string
     * prefix, so root "/dev/ttyS" matches both "/dev/ttyS0" and "/dev/ttyS10".
     */
    class Driver(val name: String, private val mDeviceRoot: String) {
        /**
         * Null until getDevices first runs, then holds the cached list of matching files.
         */
        var mDevices: Vector<File>? = null

        fun getDevices(): Vector<File> {
            if (mDevices == null) {
                mDevices = Vector()
                // listFiles yields null when /dev cannot be read, in which case the cache stays an
                // empty vector.
                val files = File("/dev").listFiles()
                if (files != null) {
                    var count = files.size
                    var index = 0
                    while (index < count) {
                        val f = files[index]
                        // Compares the full path, e.g. root "/dev/ttyS" keeps "/dev/ttyS3" but not
                        // "/dev/ttyUSB0".
                        if (f.absolutePath.startsWith(mDeviceRoot)) {
                            mDevices?.add(f)
                        }
                        index++
                    }
                }
            }
            return mDevices!!
        }
    }

    @Throws(IOException::class)
    fun getDrivers(): Vector<Driver> {
        // Parsing happens once per instance; later calls return the same vector even if the driver
        // table has changed.
        if (mDrivers == null) {
            mDrivers = Vector()
            val r = LineNumberReader(FileReader("/proc/tty/drivers"))
            var l: String? = ""
            while (r.readLine().also { l = it } != null) {
                // The driver name occupies the first 21 columns of each line
                val driver_name = l!!.substring(0, 0x15).trim { it <= ' ' }
                // Fields are counted from the end. For "serial               /dev/ttyS       4
                // 64-111 serial" the split gives five tokens, the last is "serial", and w[size-4]
                // is "/dev/ttyS".
                val w = l!!.split(Regex(" +")).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Lines with fewer than five fields or another driver type, such as pty or
                // console, are skipped.
                if ((w.size >= 5) && (w[w.size - 1] == "serial")) {
                    Log.d(
                        TAG,
                        "Found new driver $driver_name on ${w[w.size - 4]}"
                    )
                    mDrivers!!.add(Driver(driver_name, w[w.size - 4]))
                }
            }
            r.close()
        }
        return mDrivers!!
    }

    /**
     * Builds labels such as "ttyS0 (serial)". An IOException while reading the driver table is
     * printed, and whatever was collected so far is returned, possibly empty.
     */
    val allDevices: Array<String>
        get() {
            val devices = Vector<String>()
            // Parse each driver
            var itdriv: Iterator<Driver>
            try {
                itdriv = getDrivers().iterator()
                while (itdriv.hasNext()) {
                    val driver = itdriv.next()
                    val itdev = driver.getDevices().iterator()
                    while (itdev.hasNext()) {
                        val device = itdev.next()
                        val filterStr = device.name
                        // Only device names containing one of these case-sensitive fragments are
                        // reported, so a node like ttyUSB0 under a serial driver root is dropped.
                        if (filterStr.contains("ttyS") ||
                            filterStr.contains("ttyO") ||
                            filterStr.contains("ttymxc") ||
                            filterStr.contains("ttyES") ||
                            filterStr.contains("ttysWK") ||
                            filterStr.contains("ttyCOM") ||
                            filterStr.contains("ttyHSL") ||
                            filterStr.contains("ttyXRUSB") ||
                            filterStr.contains("ttyWK") ||
                            filterStr.contains("ttyRK")
                        ) {
                            val value = String.format("%s (%s)", filterStr, driver.name)
                            devices.add(value)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return devices.toTypedArray()
        }

    /**
     * Since getDevices lists direct children of /dev, filtering the path selects the same devices
     * in the same order as allDevices, so index i of both arrays refers to the same node.
     */
    val allDevicesPath: Array<String>
        get() {
            val devices = Vector<String>()
            // Parse each driver
            var itdriv: Iterator<Driver>
            try {
                itdriv = getDrivers().iterator()
                while (itdriv.hasNext()) {
                    val driver = itdriv.next()
                    val itdev = driver.getDevices().iterator()
                    while (itdev.hasNext()) {
                        val device = itdev.next()
                        val dev = device.absolutePath ?: ""
                        if (dev.contains("ttyS") ||
                            dev.contains("ttyO") ||
                            dev.contains("ttymxc") ||
                            dev.contains("ttyES") ||
                            dev.contains("ttysWK") ||
                            dev.contains("ttyCOM") ||
                            dev.contains("ttyHSL") ||
                            dev.contains("ttyXRUSB") ||
                            dev.contains("ttyWK") ||
                            dev.contains("ttyRK")
                        ) {
                            val value = dev
                            devices.add(value)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return devices.toTypedArray()
        }
}
