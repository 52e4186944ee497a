/*
 * Formats dates and durations, grades expiry times against a warning window, and computes
 * millisecond delays to the next schedule point. The expiry helpers normalise to hours and share
 * the Date-based check. The delay helpers compute a target Calendar time and subtract the current
 * time from it.
 */
package com.ys.tools.utils

import android.text.TextUtils
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    const val TAG = "TimeUtils"
    const val formatYMdHms: String = "yyyy-MM-dd HH:mm:ss"
    const val formatYMdHmss: String = "yyyy-MM-dd HH:mm:ss:sss"
    const val formatYMdHm: String = "yyyy-MM-dd HH:mm"
    const val formatYYYYMMDDHHMMSS: String = "yyyyMMddHHmmss"
    const val formatYMd: String = "yyyy-MM-dd"

    fun getCurTime(format:String = formatYMdHm):String {
        // SimpleDateFormat is built with the default locale and time zone on each call, so no
        // formatter is shared between threads.
        val formatter = SimpleDateFormat(format)
        return formatter.format(Date())
    }

    fun getShowTime(time: Long, format: String? = formatYMdHmss): String {
        val sdf = SimpleDateFormat(format)
        val date = Date(time)
        return sdf.format(date)
    }


    /**
     * Example: 125432 ms gives "02:05:432" (2 minutes, 5 seconds, 432 ms); minutes are not capped
     * at 59.
     */
    fun getFormatTime_ss(time: Long): String {
        return String.format("%02d:%02d:%03d",
            time / 60000,
            time % 60000 / 1000,
            time % 1000)
    }

    fun checkExpireTime(expirationAt: java.util.Date?, warningTime: Int): Int {
        /**
         * status
         * 0商品是正常
         * 1即将过期
         * 2已经过期
         */
        if (expirationAt == null) return 0
        val expireTime = expirationAt!!.getTime()
        // A zero warning window, or an expiry equal to the epoch itself, is treated as having no
        // expiry.
        if (warningTime == 0 || expirationAt.getTime() == Date(0).getTime()) return 0
        val tmp = expireTime - System.currentTimeMillis()
        if (tmp > 0) {
            // warningTime is in hours here, so 24 gives a window of 86,400,000 ms; anything left
            // within that window returns 1.
            if (tmp <= warningTime * (60 * 60 * 1000L)) {
                return 1
            }
        } else {
            return 2
        }
        return 0
    }

    /**
     * Same result codes as the Date form (0 normal, 1 about to expire, 2 expired) for an expiry
     * time in epoch millis; null or <= 0 means no expiry. warningTimeUnit 0 counts warningTime in
     * hours, 1 in days.
     */
    fun checkExpireTime(expireTime: Long?, warningTime: Int, warningTimeUnit: Int): Int {
        if (expireTime == null || expireTime <= 0) return 0
        // With unit 1, a warningTime of 3 days becomes 72 hours before the Date form is called.
        val warningHours = if (warningTimeUnit == 1) warningTime * 24 else warningTime
        return checkExpireTime(Date(expireTime), warningHours)
    }

    /**
     * Returns true when the hours left, truncated toward zero, are at or below the warning hours.
     * A past expiry also counts because its difference is negative. A non-numeric warning string
     * is caught and gives false.
     */
    fun isGoodsWarningTime(expireTime: Long?, warningTimeString: String): Boolean {
        try {
            if ("0" == warningTimeString) return false
            if ((expireTime ?: 0) <= 0) return false
            val warningTime = warningTimeString.toInt()
            // Integer division truncates, so 1.9 hours left counts as 1 hour.
            if ((expireTime!! - System.currentTimeMillis()) / (60 * 60 * 1000) <= warningTime) {
                return true
            }
        } catch (e: java.lang.Exception) {
        }
        return false
    }

    /**
     * Returns the delay to the next half-hour mark. For example, 10:12 targets 10:30 and 10:45
     * targets 11:00.
     */
    fun getNextNodeHalfTime(): Long {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // From 23:30 to 23:58 the target is 23:59:00, not midnight, so the delay stays within the
        // same day; from 23:59 the target is midnight.
        if (hour == 23 && minute in 30..58) {
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
        } else if (minute >= 30) {
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        } else {
            calendar[Calendar.MINUTE] = 30
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
        }
        return calendar.time.time - System.currentTimeMillis()
    }

    val nextHourTime: Long get() {
        val calendar = Calendar.getInstance()
        // At 23:xx this sets HOUR_OF_DAY to 24, which a lenient Calendar rolls over to 00:00 of
        // the next day.
        calendar[Calendar.HOUR_OF_DAY] = calendar[Calendar.HOUR_OF_DAY] + 1
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        Log.i(TAG, "getNextHourTime: ${getShowTime(calendar.time.time)}")
        return calendar.time.time - System.currentTimeMillis()
    }

    /**
     * @return 距下一整分钟的毫秒数
     */
    fun getDelayTime(): Long {
        // The 3000 ms fallback is returned only if the seconds field cannot be parsed.
        var dsec = 3000L
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d1: String = format.format(Date(System.currentTimeMillis()))
        if (!TextUtils.isEmpty(d1)) {
            var mia = 0
            try {
                val sec: String = d1.substring(d1.lastIndexOf(":") + 1)
                mia = Integer.parseInt(sec)
            } catch (e: Exception) {
                e.printStackTrace()
                return dsec
            }
            // Example: at second 42 the delay is 18,000 ms. Milliseconds within the current second
            // are not subtracted.
            dsec = ((60 - mia) * 1000).toLong()
        }
        return dsec
    }

    fun getTimestamp():String {
        // The Z is a quoted literal, so the output has no real offset field; correctness relies on
        // the UTC zone set below.
        val utcFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'" /*这里注意Z是大写*/, Locale.getDefault())
        //时区定义并进行时间获取
        val gpsUTCZone: TimeZone = TimeZone.getTimeZone("UTC")
        utcFormatter.timeZone = gpsUTCZone
        return utcFormatter.format(Date())
    }
}
