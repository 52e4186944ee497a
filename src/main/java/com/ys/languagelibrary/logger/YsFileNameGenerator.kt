/*
 * Names log files for the xlog file printer as prefix-yyyy-MM-dd.txt, using the timestamp's day in
 * the device's current time zone.
 */
package com.ys.languagelibrary.logger

import com.elvishew.xlog.printer.file.naming.FileNameGenerator

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class YsFileNameGenerator(private val filePrex: String) : FileNameGenerator {
    /**
     * One formatter per thread, since SimpleDateFormat is not thread-safe.
     */
    var mLocalDateFormat: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd", Locale.US)
            }
        }

    override fun isFileNameChangeable(): Boolean {
        return true
    }

    override fun generateFileName(logLevel: Int, timestamp: Long): String {
        val sdf = mLocalDateFormat.get()
        // Reset on each call so later time zone changes are followed.
        sdf!!.setTimeZone(TimeZone.getDefault())
        return filePrex + "-" +  sdf.format(Date(timestamp)) + ".txt"
    }
}
