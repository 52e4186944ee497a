package com.ys.logger

import android.util.Log
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.PatternFlattener
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.ys.constant.YsConstantFile
import com.ys.languagelibrary.logger.YsFileNameGenerator
import com.ys.languagelibrary.logger.YsWriter

/**
 * The app's logger. Every entry goes to logcat (until initLog turns logcat off) and, once initLog
 * has run, to one file a day under [filePath] named "YsVending-yyyy-MM-dd.txt". Each file line
 * starts with a "yyyy-MM-dd HH:mm:ss" stamp, which the log upload (FileUtils.copyV4Log) filters on.
 */
class YsLog private constructor() {

    /** Folder holding the daily log files. */
    @Volatile
    var filePath: String = YsConstantFile.PATH_YS_LOG
        /**
         * Only this class sets the folder. initLog reads it when it builds the file printer.
         */
        private set

    /**
     * Volatile so that log calls on any thread see the printer that initLog set on another thread.
     */
    @Volatile
    private var filePrinter: Printer? = null

    /**
     * Volatile for the same reason as filePrinter. It starts true, so entries logged before
     * initLog still reach logcat.
     */
    @Volatile
    private var logcat: Boolean = true

    /**
     * Starts writing log files. isDebug keeps the logcat output on as well; versionName and
     * versionCode go into the header of every new log file.
     */
    @Synchronized
    fun initLog(isDebug: Boolean, versionName: String, versionCode: Int) {
        // In a release build this turns logcat off for every later entry. Only the file keeps
        // them.
        logcat = isDebug
        // A second initLog replaces the printer. Entries logged before the first call reach no
        // file at all.
        filePrinter = FilePrinter.Builder(filePath)
            .fileNameGenerator(YsFileNameGenerator(FILE_PREFIX))
            // A whole day stays in one file, so the upload finds all of that day's lines.
            .backupStrategy(NeverBackupStrategy())
            .flattener(PatternFlattener("{d yyyy-MM-dd HH:mm:ss.SSS} {l}/{t}: {m}"))
            .writer(YsWriter(versionName, versionCode))
            .build()
    }

    fun v(tag: String?, msg: String?) = log(LogLevel.VERBOSE, Log.VERBOSE, tag, msg)

    fun d(tag: String?, msg: String?) = log(LogLevel.DEBUG, Log.DEBUG, tag, msg)

    fun i(tag: String?, msg: String?) = log(LogLevel.INFO, Log.INFO, tag, msg)

    fun w(tag: String?, msg: String?) = log(LogLevel.WARN, Log.WARN, tag, msg)

    fun e(tag: String?, msg: String?) = log(LogLevel.ERROR, Log.ERROR, tag, msg)

    private fun log(level: Int, priority: Int, tag: String?, msg: String?) {
        val t = tag ?: DEFAULT_TAG
        // A null message is printed as the text "null", so neither printer is handed a null.
        val m = msg ?: "null"
        if (logcat) Log.println(priority, t, m)
        // This stays null until initLog, so earlier entries go only to logcat (when it is on).
        filePrinter?.println(level, t, m)
    }

    companion object {
        private const val DEFAULT_TAG = "YsLog"
        /** Prefix of the daily log file names ("YsVending-2024-01-05.txt"). */
        const val FILE_PREFIX = "YsVending"

        /**
         * JvmField lets Java read YsLog.instance as a plain static field. getInstance returns the
         * same object.
         */
        @JvmField
        val instance: YsLog = YsLog()

        fun getInstance(): YsLog = instance
    }
}
