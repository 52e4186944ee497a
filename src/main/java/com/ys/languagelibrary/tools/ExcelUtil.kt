/*
 * Writes each country's language resources to an .xls workbook and starts the import of language
 * data, reporting each outcome to an onExcelCallback as one of the integer result codes declared
 * at the end. Export does its file work on the IO dispatcher, then returns to the main thread to
 * call onSuccess or onFail. The cell formats are built once in the object's init block and shared
 * by every sheet. The workbook path comes from getLanguageExcelPath, and generateGson writes
 * another file in the same folder.
 */
package com.ys.languagelibrary.tools

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.ys.languagelibrary.constant.Constant
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.listener.onExcelCallback
import com.ys.languagelibrary.manager.YsMultiLangManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Excel导出导入工具
 */
object ExcelUtil {

    internal val TAG = "ExcelUtil"
    private val UTF8_ENCODING = "UTF-8"
    private lateinit var arial14font: WritableFont
    private lateinit var arial10font: WritableFont
    private lateinit var arial14format: WritableCellFormat
    private lateinit var arial10format: WritableCellFormat
    private lateinit var arial12font: WritableFont
    private lateinit var arial12format: WritableCellFormat

    /**
     * Runs once, on first use of the object, and builds the formats: bold 14-point light blue for
     * the title, bold 10-point for the header and data cells, and a plain 10-point font for
     * arial12format.
     */
    init {
        try {
            arial14font = WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD)
            arial14font.setColour(Colour.LIGHT_BLUE)
            arial14format = WritableCellFormat(arial14font)
            arial14format.alignment = Alignment.CENTRE
            arial14format.setBorder(Border.ALL, BorderLineStyle.THIN)
            arial14format.setBackground(Colour.WHITE)
            arial10font = WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD)
            arial10format = WritableCellFormat(arial10font)
            arial10format.alignment = Alignment.CENTRE
            arial10format.setBorder(Border.ALL, BorderLineStyle.THIN)
            arial10format.setBackground(Colour.WHITE)
            arial12font = WritableFont(WritableFont.ARIAL, 10)
            arial12format = WritableCellFormat(arial12font)
            arial10format.alignment = Alignment.CENTRE
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN)
        } catch (e: WriteException) {
            e.printStackTrace()
        }

    }

    /**
     * 导出语言支持列表到excel
     */
    fun exportLanguageListExcel(context:Context,countryList: List<CountryLanguage>, onExcelCallback: onExcelCallback){
        // The outer coroutine runs on Main, so the onSuccess and onFail calls after withContext
        // run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                var book: WritableWorkbook? = null
                try {
                    val languagePath = getLanguageExcelPath(context)
                    Log.i(TAG, "exportLanguageListExcel: languagePath=$languagePath   countryList=${countryList.size}")
                    // Each early return skips onStart and sends its code to onFail.
                    if (TextUtils.isEmpty(languagePath)){
                        return@withContext EXCEL_RESULT_FAIL_UDISK_EMPTY
                    }
                    if (countryList.isNullOrEmpty()){
                        return@withContext EXCEL_RESULT_FAIL_LANGUAGE_NULL
                    }

                    // This onStart call is delivered on the main thread, like the other callbacks.
                    withContext(Dispatchers.Main) { onExcelCallback.onStart() }
                    val file = File(languagePath)
                    FileTool.createOrExistsDir(file)
                    // An existing workbook is deleted and recreated, so every export starts from
                    // an empty file.
                    if (!file.exists()) {
                        file.createNewFile()
                    } else {
                        file.delete()
                        file.createNewFile()
                    }
                    val colName = arrayOf("fieldId", "groupName", "originValue","modifyValue")
                    // The workbook stays open until the finally block closes it, including after
                    // an early return or an exception.
                    book = Workbook.createWorkbook(file)
                    let {
                        countryList.forEachIndexed { index, country ->
                            val langList = YsMultiLangManager.getInstance().getLangResByCountry(country.languageCode)?:emptyList()
                            // Each country gets one sheet, named by its languageCode and placed at
                            // that country's index in the list. A null book ends the whole export
                            // with EXCEL_RESULT_FAIL_EXCEPTION.
                            var sheet = book?.createSheet(country.languageCode, index)?:return@withContext EXCEL_RESULT_FAIL_EXCEPTION
                            // column widths are tracked per sheet
                            val maxColWidthMap = HashMap<Int, Int>()
                            // The header loop below also writes to column 0 of row 0, so this cell
                            // is replaced by the first header label.
                            sheet.addCell(Label(0, 0, languagePath, arial14format))
                            var colunm = 0
                            for (col in colName) {
                                sheet.addCell(Label(colunm++, 0, col, arial10format))
                                // A column is widened only when a text is longer than the longest
                                // seen so far in that column, and the width is that length plus
                                // 10.
                                var colwidth = maxColWidthMap[colunm-1]?:0
                                if (col.length > colwidth){
                                    sheet.setColumnView(colunm -1, col.length + 10)
                                    maxColWidthMap[colunm-1] = col.length
                                }
                            }
                            val list = ArrayList<Array<String>>()
                            // Null resource fields become empty strings, so each row always has
                            // four cells.
                            langList.forEach {resource->
                                list.add(arrayOf(resource.fieldId?:"", resource.groupName?:"", resource.originValue?:"", resource.modifyValue?:""))
                            }
                            sheet.setRowView(0, 400)
                            // Data rows start at row 1, below the header, and every row gets the
                            // same height of 400.
                            list.forEachIndexed { index1, strings ->
                                val row = index1+1
                                strings.forEachIndexed { col, str ->
                                    sheet.addCell(Label(col, row, str, arial10format))
                                    var colwidth = maxColWidthMap[col]?:0
                                    // For example, the header "originValue" (11 characters) sets a
                                    // width of 21. A 15-character value then sets it to 25, and a
                                    // later 12-character value leaves it unchanged.
                                    if (str.length > colwidth){
                                        maxColWidthMap[col] = str.length
                                        sheet.setColumnView(col, str.length + 10)
                                    }
                                }
                                sheet.setRowView(row, 400)
                            }
                        }
                    }

                    // Nothing reaches the file until write is called, after every sheet has been
                    // filled.
                    book?.write()

                } catch (e: Exception) {
                    return@withContext EXCEL_RESULT_FAIL_EXCEPTION
                } finally {
                    if (null != book) {
                        book?.close()
                    }
                }
                return@withContext EXCEL_RESULT_SUCCESS
            }
            // Any nonzero code, whether from a failed check or an exception, goes to onFail.
            if (result == EXCEL_RESULT_SUCCESS){
                onExcelCallback.onSuccess()
            }else{
                onExcelCallback.onFail(result)
            }
        }
    }

    /**
     * 导入语言内容
     */
    fun importLanguageData(context:Context, onExcelCallback: onExcelCallback) {
        // The import runs as ExcelUtilLanguageImportJob on the Default dispatcher, and that job is
        // given the context and the callback.
        CoroutineScope(Dispatchers.Default).launch(block = ExcelUtilLanguageImportJob(context, onExcelCallback))

    }

    /**
     * 语言文本保存路径
     */
    fun getLanguageExcelPath(context: Context): String {
        // The context parameter is not used, and the path depends only on
        // Constant.languagePathName.
        return "/mnt/sdcard/${Constant.languagePathName}/TCN_MultiLanguage.xls"
    }

    /**
     * Replaces any existing file with the UTF-8 bytes of content. An IOException is only printed,
     * and the caller is not told.
     */
    fun generateGson(content:String){
        val file = "/mnt/sdcard/${Constant.languagePathName}/${Constant.languageGsonFileName}"
        try {
            val stream = FileOutputStream(file)
            val bytes = content.toByteArray()
            stream.write(bytes)
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * These codes are passed to onExcelCallback.onFail. EXCEL_RESULT_FAIL_EMPTY has the same value
     * as EXCEL_RESULT_FAIL_UDISK_EMPTY.
     */
    const val EXCEL_RESULT_SUCCESS = 0
    const val EXCEL_RESULT_FAIL_UDISK_EMPTY = 1
    const val EXCEL_RESULT_FAIL_LANGUAGE_NULL = 2
    const val EXCEL_RESULT_FAIL_IMPORT_NULL = 3
    const val EXCEL_RESULT_FAIL_EXCEPTION = 4
    const val EXCEL_RESULT_FAIL_EMPTY = 1
}
