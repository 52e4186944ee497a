/*
 * Extends xlog's SimpleWriter so every newly created log file begins with a header block. The
 * header records the device make, model, serial, build, OS version, app version, time zone and
 * language.
 */
package com.ys.languagelibrary.logger

import android.os.Build

import com.elvishew.xlog.printer.file.writer.SimpleWriter

import java.io.File
import java.util.Locale
import java.util.TimeZone

class YsWriter(val mVersionName: String, val mVersionCode: Int) : SimpleWriter() {
    override fun onNewFileCreated(file: File) {
        // The base handling runs first, and only then is the header appended.
        super.onNewFileCreated(file)
        // trimIndent drops the leading blank line and the shared indentation, so the header's
        // lines start at column zero.
        val header = """
            
            >>>>>>>>>>>>>>>> File Header Start >>>>>>>>>>>>>>>>
            Android Manufacturer: ${Build.MANUFACTURER}
            Android Model       : ${Build.MODEL}
            Android sn       : ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL}
            Android DISPLAY       : ${Build.DISPLAY}
            Android Version    : ${Build.VERSION.RELEASE}
            Android SDK        : ${Build.VERSION.SDK_INT}
            App VersionName    : $mVersionName
            App VersionCode    : $mVersionCode
            Time Zone ID    : ${TimeZone.getDefault().id}
            language    : ${Locale.getDefault().language}
            >>>>>>>>>>>>>>>> File Header End >>>>>>>>>>>>>>>>""".trimIndent()
        appendLog(header)
    }

}
