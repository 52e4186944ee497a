/*
 * Gathers device facts on Android: RAM size and free RAM, external storage usage, and the IMEI,
 * ICCID and serial identifiers. Total RAM comes from the first line of /proc/meminfo and free RAM
 * from ActivityManager.MemoryInfo. Storage sizes come from StatFs block counts on the external
 * storage root. The public String variants format byte counts with Formatter.formatFileSize for
 * display, while the private BigDecimal variants feed the two percentage methods. The identifier
 * getters try several sources in a fixed order and catch exceptions, returning a fallback value
 * instead of throwing. The object holds no state, so its methods can be called in any order.
 */
package com.ys.tools.utils

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.Formatter
import androidx.core.app.ActivityCompat
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 获取机器信息
 */
object MachineInfoUtil {

    /**
     * 获取总手机运行内存
     */
    fun getTotalMemory(context: Context): String {
        //系统内存信息文件
        val file = "/proc/meminfo"
        // Stays 0 when the file cannot be opened or read, because IOException is caught below; the
        // formatted result then shows zero bytes.
        var size: Long = 0

        try {
            val fileReader = FileReader(file)
            val bufferedReader = BufferedReader(fileReader, 8192)

            // 读取meminfo第一行内存总量
            val line = bufferedReader.readLine()
            // The first line looks like "MemTotal:  3882756 kB". Splitting on runs of whitespace
            // gives ["MemTotal:", "3882756", "kB"], so index 1 is the size in kB, and 3882756 *
            // 1024 = 3975942144 bytes.
            val arrayLine = line.split("\\s+".toRegex()).toTypedArray()
            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            size = arrayLine[1].toLong() * 1024

            bufferedReader.close()
        } catch (e: IOException) {
        }

        // Byte转换为KB或者MB，内存大小规格化
        return Formatter.formatFileSize(context, size)
    }

    /**
     * 获取可用内存大小
     */
    fun getAvailMemory(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //创建MemoryInfo对象
        val mi = ActivityManager.MemoryInfo()
        //将mi对象传入
        am.getMemoryInfo(mi)
        // availMem is the memory the system currently reports as available, in bytes, formatted
        // the same way as getTotalMemory.
        return Formatter.formatFileSize(context, mi.availMem)
    }

    //得到可用内存
    private fun getAvailMemoryBigDecimal(context: Context): BigDecimal {
        //获取可用内存大小
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // This is the numerator in getMemoryPercentage. For example, 1 GiB available over 4 GiB
        // total gives 0.25, rounded half-up to two decimals.
        return BigDecimal.valueOf(mi.availMem.toLong())
    }

    //得到总内存
    private fun getTotalMemoryBigDecimal(): BigDecimal {
        //获取总内存大小
        val file = "/proc/meminfo"
        var size: Long = 0
        try {
            val fr = FileReader(file)
            val br = BufferedReader(fr, 8192)
            val line = br.readLine()
            val arrayLine = line.split("\\s+".toRegex()).toTypedArray()
            // Parsed the same way as in getTotalMemory: the kB figure from the MemTotal line times
            // 1024, left at 0 on IOException.
            size = arrayLine[1].toLong() * 1024
            br.close()
        } catch (e: IOException) {
        }
        // Used as the divisor in getMemoryPercentage. When the read fails and the total is zero,
        // BigDecimal.divide throws ArithmeticException.
        return BigDecimal.valueOf(size)
    }

    //运行内存占比
    fun getMemoryPercentage(context: Context): BigDecimal {
        // 保留2位小数，四舍五入
        return getAvailMemoryBigDecimal(context)
            .divide(getTotalMemoryBigDecimal(), 2, RoundingMode.HALF_UP)
    }


    //获取SD卡已使用的大小
    fun getSDUsedSize(context: Context): String {
        val path: File = Environment.getExternalStorageDirectory() //获取根目录
        val stat = StatFs(path.path)
        val oneBlockSize = stat.blockSizeLong  //每个Block占字节数
        // availableBlocksLong counts only the blocks free to apps, so used space is (total -
        // available) * block size. For example, 1000 total and 400 available blocks of 4096 bytes
        // give 600 * 4096 = 2457600 bytes.
        val blocks = stat.availableBlocksLong //可用Block数
        val totalBlocks = stat.blockCountLong   //总Block数

        //已用：总block数-可用block数
        val used = (totalBlocks - blocks) * oneBlockSize

        println("MachineInfoUtil--getSDUsedSize: $used")
        //换算成规格单位
        return Formatter.formatFileSize(context, used)

    }

    //获取SD卡总空间大小
    fun getSDTotalSize(context: Context): String {
        val path: File = Environment.getExternalStorageDirectory() //获取根目录
        val stat = StatFs(path.path)
        val oneBlockSize = stat.blockSizeLong//每个Block占字节数
        val totalBlocks = stat.blockCountLong     //总Block数
        //总内存=每个Block占字节数*总Block数
        val hasTatal = totalBlocks * oneBlockSize
        println("MachineInfoUtil--getSDTotalSize: $hasTatal")
        //换算成规格单位
        return Formatter.formatFileSize(context, hasTatal)
    }

    //得到SD卡可用空间
    private fun getSDAvailableSizeBigDecimal(): BigDecimal {
        val path = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)
        val oneBlockSize = stat.blockSizeLong
        val blocks = stat.availableBlocksLong
        // Bytes free to apps, computed as block size * available blocks. It is kept as a
        // BigDecimal so getSDPercentage can divide it exactly.
        return BigDecimal.valueOf(oneBlockSize).multiply(BigDecimal.valueOf(blocks))
    }

    //得到SD卡总空间
    private fun getSDTotalSizeBigDecimal(): BigDecimal {
        val path: File = Environment.getExternalStorageDirectory() //获取根目录
        val stat = StatFs(path.path)
        val oneBlockSize = stat.blockSizeLong //每Block占字节数
        val totalBlocks = stat.blockCountLong //有多少Block
        println("MachineInfoUtil--getSDTotalSize: " + oneBlockSize * totalBlocks)
        return BigDecimal.valueOf(oneBlockSize).multiply(BigDecimal.valueOf(totalBlocks))
    }

    //SD占比
    fun getSDPercentage(): BigDecimal {
        val bdAvailableSize = getSDAvailableSizeBigDecimal()
        val bdTotalSize = getSDTotalSizeBigDecimal()
        // The used share is (total - available) / total, rounded half-up to two decimals. For
        // example, 1000 total and 400 available blocks give 600/1000 = 0.60. A total of zero makes
        // divide throw ArithmeticException.
        val result = bdTotalSize.subtract(bdAvailableSize).divide(bdTotalSize, 2, RoundingMode.HALF_UP)
        println("MachineInfoUtil--getSDPercentage: $result")
        return result
    }


    /**
     * 获取设备的 IMEI
     * @return IMEI
     */
    fun getDeviceIMEI(context: Context): String? {
        // This default is returned in three cases: READ_PHONE_STATE is not granted, neither the
        // IMEI nor the serial yields a value, or the serial reads "UNKNOWN".
        var imei: String? = "000000000000000"
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Without READ_PHONE_STATE the method returns the default at once and never tries the
            // serial fallback.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return imei
            } else {
                // API 26 and above offer getImei(); older releases only offer getDeviceId().
                imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    telephonyManager.imei
                } else {
                    telephonyManager.deviceId
                }
            }
            // When no IMEI is found, the hardware serial is tried next, again chosen by API level.
            if (TextUtils.isEmpty(imei)) {
                imei =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Build.getSerial()
                    } else {
                        Build.SERIAL
                    }
            }
            if (TextUtils.isEmpty(imei) || "UNKNOWN" == imei) {
                imei = "000000000000000"
            }
        } catch (e: Exception) {
            // Any exception, such as a SecurityException from the identifier getters, is printed.
            // imei then keeps whatever it held before the throw.
            e.printStackTrace()
        }
        return imei

    }

    /**
     * 获取设备的 ICCID
     *
     * @return ICCID
     */
    fun getDeviceICCID(context: Context): String? {
        var iccid: String? = ""
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // simSerialNumber is read only when READ_PHONE_STATE is granted. Otherwise iccid
                // stays empty and the subscription fallback below runs.
                iccid = tm.simSerialNumber
            }
            // TextUtils.isEmpty is true for null, so the !! is reached only for a non-null value.
            // A value shorter than 20 characters is also replaced if the subscription reports a
            // non-empty iccId.
            if (TextUtils.isEmpty(iccid) || iccid!!.length < 20) {
                val sm =
                    SubscriptionManager.from(context) //等价于 context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (sm != null) {
                    val sis = sm.activeSubscriptionInfoList
                    if (sis != null && !sis.isEmpty()) {
                        // Only the first entry of the active subscription list is read; later
                        // entries are never returned.
                        val si = sis[0]
                        if (si != null) {
                            val subIccid = si.iccId
                            if (!TextUtils.isEmpty(subIccid)) {
                                iccid = subIccid
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Turns a null, such as one from simSerialNumber, into an empty string, so callers get ""
        // when nothing was found.
        if (TextUtils.isEmpty(iccid)) {
            iccid = ""
        }
        return iccid
    }


    /**
     * 获取序列号
     *
     * @return SN
     */
    fun getSN(): String {
        var serial = ""
        if (serial.isNotEmpty()) {
            return serial
        }
        try {
            // Build.SERIAL is tried first. An empty or Build.UNKNOWN value moves on to the system
            // property below.
            val buildSerial = Build.SERIAL
            if (buildSerial != "" && buildSerial != Build.UNKNOWN) {
                return buildSerial
            }
        } catch (ignored: Exception) {
        }

        try {
            // android.os.SystemProperties is reached through reflection. Because get is static,
            // the first argument passed to invoke is not used as a receiver.
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getMethod("get", String::class.java)
            val propSerial = get.invoke(clazz, "ro.serialno") as String
            if (propSerial != "" && propSerial != Build.UNKNOWN) {
                return propSerial
            }
            // This line is reached only when ro.serialno is empty or unknown. API 26 and above
            // then try Build.getSerial(); older releases keep the property value.
            serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                propSerial
            }
        } catch (ignored: Exception) {
        }

        // This is "" when the reflection or getSerial threw, and otherwise the last value assigned
        // above.
        return serial
    }

}
