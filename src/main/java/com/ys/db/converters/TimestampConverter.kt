/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings in the device's default time zone and Date,
 * sharing one formatter.
 */
package com.ys.db.converters

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * String timestamp ↔ Date
 */
class TimestampConverter {

    @SuppressLint("SimpleDateFormat")
    var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe and each call also
     * rewrites its time zone.
     */
    @Synchronized
    fun fromTimestamp(value: String?): Date? {
        // Null or empty input returns null; unparsable text is caught and also returns null.
        if (value.isNullOrEmpty()) return null
        return try {
            df.timeZone = TimeZone.getDefault()
            df.parse(value)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    fun dateToTimestamp(value: Date?): String? {
        // Reapplied on every call so a changed default time zone is picked up.
        df.timeZone = TimeZone.getDefault()
        return value?.let { df.format(it) }
    }
}
