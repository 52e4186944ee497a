/*
 * Converts between nullable epoch-millisecond Long values and Date in both directions. Null input
 * passes through as null. A negative instant is replaced by the current time and logged as a
 * warning. If conversion throws, the error is logged and the current time is returned.
 */
package com.ys.db.entity

import com.ys.logger.YsLog

import java.util.Date

/**
 * Date类型转换器
 * 在Date对象与Long时间戳之间互相转换，提供异常处理
 */
class DateConverter {
    
    companion object {
        private const val TAG = "DateConverter"
    }
    
    /**
     * 将Long时间戳转换为Date对象
     * @param value Long时间戳，可为null
     * @return Date对象，如果输入为null则返回null
     */
    fun fromTimestamp(value: Long?): Date? {
        return try {
            value?.let { 
                // Negative values such as -1 are not treated as pre-1970 instants; the result is a
                // Date for the current time instead.
                if (it < 0) {
                    YsLog.getInstance().w(TAG, "Invalid timestamp value: $it, using current time instead")
                    Date(System.currentTimeMillis())
                } else {
                    Date(it)
                }
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "Failed to convert timestamp to Date: $value, exception: $e")
            // Any exception yields the current time rather than null.
            Date(System.currentTimeMillis())
        }
    }
    
    /**
     * 将Date对象转换为Long时间戳
     * @param date Date对象，可为null
     * @return Long时间戳，如果输入为null则返回null
     */
    fun dateToTimestamp(date: Date?): Long? {
        return try {
            date?.let { 
                // A Date before the epoch, whose time is negative, is mapped to the current time
                // instead of its own value.
                if (it.time < 0) {
                    YsLog.getInstance().w(TAG, "Invalid date time: ${it.time}, using current time instead")
                    System.currentTimeMillis()
                } else {
                    it.time
                }
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "Failed to convert Date to timestamp: $date, exception: $e")
            System.currentTimeMillis()
        }
    }
}
