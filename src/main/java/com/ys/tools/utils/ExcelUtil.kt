/*
 * Writes string tables to a new Excel file and reads them back, using the jxl library. Cell
 * formats are built once in the object's init block and shared by both export methods. Each export
 * deletes and recreates the target file, then writes a title cell and a header row at row 0. Data
 * rows go from row 1 down, widening columns as longer text appears, before the workbook is written
 * and closed. Import reads one sheet, skipping its first row as a header, into a list of string
 * rows, or returns null on any failure.
 */
package com.ys.tools.utils

import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import jxl.Workbook
import jxl.format.Alignment
import jxl.format.Border
import jxl.format.BorderLineStyle
import jxl.format.Colour
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableWorkbook
import jxl.write.WriteException

import kotlinx.coroutines.runBlocking

object ExcelUtil {
    /**
     * Integer result codes kept as public constants; the methods shown report success through a
     * Boolean or not at all, not through these values.
     */
    const val EXCEL_RESULT_SUCCESS = 0
    const val EXCEL_RESULT_FAIL_EMPTY = 1
    const val EXCEL_RESULT_FAIL_EXCEPTION = 2

    /**
     * Lateinit because they are assigned inside the try in init; if a WriteException stops it part
     * way, any format not yet set throws UninitializedPropertyAccessException on first use.
     */
    private lateinit var arial14font: WritableFont
    private lateinit var arial14format: WritableCellFormat
    private lateinit var arial10font: WritableFont
    private lateinit var arial10format: WritableCellFormat
    private lateinit var arial12font: WritableFont
    private lateinit var arial12format: WritableCellFormat

    init {
        try {
            // 设置头部表头的字体字号颜色
            arial14font = WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD).apply {
                colour = Colour.LIGHT_BLUE
            }
            arial14format = WritableCellFormat(arial14font).apply {
                alignment = Alignment.CENTRE
                setBorder(Border.ALL, BorderLineStyle.THIN) //设置边框线
                setBackground(Colour.WHITE) //设置单元格的背景颜色
            }

            // 设置字段名称的字体字号颜色
            arial10font = WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD)
            arial10format = WritableCellFormat(arial10font).apply {
                alignment = Alignment.CENTRE
                setBorder(Border.ALL, BorderLineStyle.THIN)
                setBackground(Colour.WHITE)
            }

            // 设置内容的字体字号颜色
            arial12font = WritableFont(WritableFont.ARIAL, 10)
            arial12format = WritableCellFormat(arial12font)
            arial10format.alignment = Alignment.CENTRE
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN)
        } catch (e: WriteException) {
            e.printStackTrace()
        }
    }

    private val TAG = ExcelUtil::class.java.simpleName
    private const val UTF8_ENCODING = "UTF-8"

    /**
     * The catch below swallows most failures, but workbook.close() in finally can still throw
     * IOException or WriteException, which this declares for Java callers.
     */
    @Throws(IOException::class, WriteException::class)
    fun exampleExcel(
        filePath: String?,
        colName: Array<String>,
        datasList: ArrayList<ArrayList<String>>
    ) {
        var workbook: WritableWorkbook? = null
        try {
            // 创建文件
            val file = File(filePath)
            FileUtils.createOrExistsDir(file)
            // An existing file is deleted and recreated so the workbook always starts from an
            // empty file, not appended data.
            if (!file.exists()) {
                file.createNewFile()
            } else {
                file.delete()
                file.createNewFile()
            }
            workbook = Workbook.createWorkbook(file)
            // A null workbook or sheet ends the call silently without writing anything.
            if (workbook == null) return
            // 创建工作表 excel 的表单
            val sheet = workbook.createSheet("SheetName", 0) ?: return

            val colWidth = HashMap<Int, Int>()
            // Title cell at column 0, row 0; the header loop below writes to the same row,
            // starting at column 0.
            sheet.addCell(
                Label(0, 0, filePath, arial14format)
            )
            // Tracks the longest text per column; here only the map is updated, so header length
            // alone does not set any column width.
            colName.forEachIndexed { col, s ->
                sheet.addCell(Label(col, 0, s, arial10format))
                val pos = colWidth[col] ?: 0
                if (s.length > pos) {
                    colWidth[col] = s.length
                }
            }
            // jxl row heights are in twentieths of a point, so 400 gives a 20 point row.
            sheet.setRowView(0, 400) //设置行高

            // Data row n of the list lands on sheet row n + 1, below the header.
            datasList.forEachIndexed { rol, strings ->
                val row = rol + 1
                strings.forEachIndexed { col, s ->
                    sheet.addCell(Label(col, row, s, arial10format))
                    val pos = colWidth[col] ?: 0
                    if (s.length > pos) {
                        colWidth[col] = s.length
                        // Width is the longest text so far plus 10; a header "Name" (4) then data
                        // "Alice" (5) sets the column to 15.
                        sheet.setColumnView(col, s.length + 10)
                    }
                }
                sheet.setRowView(row, 400)
            }
            // Nothing reaches the file until write(); an exception before it leaves the freshly
            // created file without the table.
            workbook.write()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            workbook?.close()
        }
    }

    /**
     * Same layout as exampleExcel, but header text also sets column widths, and the outcome is
     * returned as true only after write() finishes.
     */
    fun exportSlotInfoExcel(
        filePath: String?,
        colName: Array<String>,
        datasList: ArrayList<ArrayList<String>>
    ): Boolean {
        var workbook: WritableWorkbook? = null
        try {
            // 创建文件
            val file = File(filePath)
            FileUtils.createOrExistsDir(file)
            if (!file.exists()) {
                file.createNewFile()
            } else {
                file.delete()
                file.createNewFile()
            }
            workbook = Workbook.createWorkbook(file)
            if (workbook == null) return false
            // 创建工作表 excel 的表单
            val sheet = workbook.createSheet("SheetName", 0) ?: return false

            val colWidth = HashMap<Int, Int>()

            sheet.addCell(
                Label(0, 0, filePath, arial14format)
            )
            colName.forEachIndexed { col, s ->
                sheet.addCell(Label(col, 0, s, arial10format))
                val pos = colWidth[col] ?: 0
                if (s.length > pos) {
                    sheet.setColumnView(col, s.length + 10)
                    colWidth[col] = s.length
                }
            }
            sheet.setRowView(0, 400) //设置行高

            datasList.forEachIndexed { rol, strings ->
                val row = rol + 1
                strings.forEachIndexed { col, s ->
                    sheet.addCell(Label(col, row, s, arial10format))
                    val pos = colWidth[col] ?: 0
                    if (s.length > pos) {
                        colWidth[col] = s.length
                        sheet.setColumnView(col, s.length + 10)
                    }
                }
                sheet.setRowView(row, 400)
            }
            workbook.write()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // close() runs outside the catch, so a failure while closing is thrown to the caller
            // even after true has been returned.
            workbook?.close()
        }
    }

    /*
     * ============2.导入 Excel ============
     */
    fun importGoodsData(filePath: String, logTag: String, sheetIndex: Int): ArrayList<ArrayList<String>>? {
        // No suspending calls run inside, so this simply executes on the calling thread and blocks
        // until reading ends.
        return runBlocking {
            try {
                val file = File(filePath)
                val inputStream = FileInputStream(file)
                val wb = Workbook.getWorkbook(inputStream)
                val sheet = wb.getSheet(sheetIndex)
                // rows and columns cover the sheet's used range, so every returned row has exactly
                // `col` entries, including empty strings for blank cells.
                val row = sheet.rows
                val col = sheet.columns
                val dataLists = ArrayList<ArrayList<String>>()
                for (i in 1 until row) {    // i 从1 开始：第一行为表头，从第二行开始解析数据
                    val strings = ArrayList<String>()
                    for (j in 0 until col) {    // j：列
                        // jxl's getCell takes column first, then row.
                        strings.add(sheet.getCell(j, i).contents)
                    }
                    dataLists.add(strings)
                }
                dataLists
            } catch (e: Exception) {
                Log.i(logTag, "importGoodsData Exception=$e")
                // Any failure, such as a missing file, a bad index or an unreadable format, is
                // logged under the caller's tag and yields null, not an empty list.
                null
            }
        }
    }
}
