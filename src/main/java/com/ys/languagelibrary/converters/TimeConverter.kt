package com.ys.languagelibrary.converters

import androidx.room.TypeConverter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeConverter {
    /**
     * The same formatter is shared by both converters and its time zone is reset on every call, so
     * the converters are synchronized: a DAO's one instance serves every thread.
     */
    var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @TypeConverter
    @Synchronized
    fun fromTimestamp(value: String?): Date? {
        // Null and empty text both map to a null Date; unparsable text also yields null.
        if (value == null || value.isEmpty()) {
            return null
        }
        return try {
            // Zone is set before parsing so stored text is read as device-local time.
            df.timeZone = TimeZone.getDefault()
            df.parse(value)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    @Synchronized
    fun dateToTimestamp(value: Date?): String? {
        // Stored text carries no zone, so a device zone change shifts the meaning of saved times.
        val simpleDateFormat = TimeZone.getDefault()
        df.timeZone = simpleDateFormat
        return if (value == null) {
            null
        } else {
            df.format(value)
        }
    }
}
