/*
 * Parses the language workbook with the jxl library into a map from sheet name to rows, each row a
 * list of cell strings. The import job runs it on the IO dispatcher and treats a null result as a
 * parse failure. It sends only onStart to the callback; success and failure are reported by the
 * caller.
 */
package com.ys.languagelibrary.tools

import com.ys.languagelibrary.listener.onExcelCallback

import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.HashMap

import jxl.Workbook

import kotlinx.coroutines.CoroutineScope

/**
 * Reads every sheet of the language workbook into sheet name -> rows (header row skipped).
 */
internal class ExcelUtilLanguageWorkbookRead(
    private val callback: onExcelCallback,
    private val languagePath: String
) : suspend (CoroutineScope) -> HashMap<String, ArrayList<ArrayList<String>>>? {

    override suspend fun invoke(scope: CoroutineScope): HashMap<String, ArrayList<ArrayList<String>>>? {
        try {
            // onStart is called before the file is opened, so it is also sent when the read then
            // fails.
            callback.onStart()

            val file = File(languagePath)

            // Any error, such as a missing file or an invalid format, is caught below and turns
            // into a null result instead of an exception.
            val workbook = Workbook.getWorkbook(FileInputStream(file))
            val map = HashMap<String, ArrayList<ArrayList<String>>>()
            val numberOfSheets = workbook.numberOfSheets
            for (i in 0 until numberOfSheets){
                val sheet = workbook.getSheet(i)
                // rows and columns give the sheet's used extent. A sheet with only a header row,
                // or an empty sheet, yields an empty list because the row loop from 1 does not
                // run.
                val rows = sheet.rows
                val columns = sheet.columns
                val list = ArrayList<ArrayList<String>>()

                // Starts at row 1 to skip the header row that the export writes at row 0.
                for (j in 1 until rows){
                    val strings = ArrayList<String>()
                    // Every row is filled up to the sheet's widest column, so all rows in one
                    // sheet have the same length. Blank cells become empty strings.
                    for (k in 0 until columns){
                        // getCell takes the column first and then the row, so k walks across and j
                        // walks down. Example: a sheet of 3 rows and 2 columns gives 2 lists of 2
                        // strings, taken from rows 1 and 2.
                        val content = sheet.getCell(k, j).contents
                        strings.add(content)
                    }
                    list.add(strings)
                }
                // Sheets are keyed by their names. If two sheets share a name, the later one
                // replaces the earlier one.
                map[sheet.name] = list
            }
            // The workbook is closed only on the success path.
            workbook.close()
            return map
        } catch (e: Exception) {
            e.printStackTrace()
            // The caller sees only null; the stack trace is the only record of the cause.
            return null
        }
    }
}
