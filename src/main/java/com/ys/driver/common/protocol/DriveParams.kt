/*
 * Parses parameter description strings kept in four public arrays, which the query, set, action
 * and work-info getters return unchanged. analysisDataBrace splits the comma list between the
 * first "{" and "}", and analysisDataType reads the number before the first "~". The
 * import/export, input-count and command-data methods all read analysisDataBrace's fields and
 * branch on paramsType 3, 4 and 5.
 */
package com.ys.driver.common.protocol

import android.content.Context
import android.text.TextUtils
import com.ys.service.driver.IDriveParams

/**
 * 驱动参数类
 * 提供驱动参数相关操作
 */
open class DriveParams(context: Context):IDriveParams {

    val CHAR_BOL = "~"
    val CHAR_KUOHAO_LEFT = "{"
    val CHAR_KUOHAO_RIGHT = "}"
    val CHAR_DOUHAO = ","
    val CHAR_HEX_0X = "0x"
    val RW = "RW"

    /**
     * Only this list is filtered, by getExportParams and getImportParams.
     */
    var paramsQueryList = arrayOf<String>()
    var paramsSetList = arrayOf<String>()
    var paramsActionList = arrayOf<String>()
    var paramsQueryConfigList = arrayOf<String>()

    override fun init(context: Context) {
        TODO("Not yet implemented")
    }

    override fun deInit(): Int {
        TODO("Not yet implemented")
    }

    override fun getProtoType(): Int {
        TODO("Not yet implemented")
    }

    override fun getQueryParams(paramsType: Int, id: Byte): Array<String> = paramsQueryList

    override fun getSetParams(paramsType: Int, id: Byte): Array<String> = paramsSetList

    override fun getActions(paramsType: Int, id: Byte): Array<String> = paramsActionList

    override fun getWorkInfo(paramsType: Int, id: Byte): Array<String> = paramsQueryConfigList

    /**
     * Keeps the leading number of each query entry whose fourth brace field is exactly RW. For
     * example, "12~{1,2,3,RW}" gives 12 and "13~{1,2,3,R}" is dropped. An RW entry without a
     * numeric prefix adds -1.
     */
    override fun getExportParams(paramsType: Int, id: Byte): Array<Int> = paramsQueryList.mapNotNull {
        val rwCmd = analysisDataBrace(paramsType ,it)
        if(rwCmd.size >= 4) {
            if(rwCmd[3] == RW)
                analysisDataType(it)
            else null
        }
        else
            null
    }.toTypedArray()

    /**
     * Applies the same filter as getExportParams to the same list.
     */
    override fun getImportParams(paramsType: Int, id: Byte): Array<Int> = paramsQueryList.mapNotNull {
        val rwCmd = analysisDataBrace(paramsType ,it)
        if(rwCmd.size >= 4) {
            if(rwCmd[3] == RW)
                analysisDataType(it)
            else null
        }
        else
            null
    }.toTypedArray()

    /**
     * Type 3 takes no input. Type 4 takes one input unless its fourth field is "R". Every other
     * type counts the fields equal to "#", so "x{1,#,#}" gives 2.
     */
    override fun getInputDataCount(paramsType: Int, data: String): Int {
        val input = analysisDataBrace(paramsType, data)
        return if(paramsType == 3)
            0
        else  if(paramsType == 4)
            if(input[3] == "R") 0 else 1
        else input.count {
            it.equals("#")
        }
    }

    override fun getInputDataFormat(paramsType: Int, data: String): Int {
        val input = analysisDataBrace(paramsType, data)
        if(input.isEmpty())
            return -1
        // Every type returns the first brace field as an Int, so "7~{3,a}" gives 3. A non-numeric
        // first field makes toInt throw NumberFormatException.
        if(paramsType == 3)
            return input[0].toInt()
        if (paramsType == 4)
            return input[0].toInt()
        if(paramsType == 5)
            return input[0].toInt()
        return input[0].toInt()
    }

    /**
     * Reads the trimmed digits before the first "~": "12 ~{1}" gives 12. "ab~", or a string with
     * no "~", gives -1.
     */
    override fun analysisDataType(data: String): Int {
        if(data.isEmpty())
            return -1
        if(data.contains(CHAR_BOL)) {
            val sub = data.substring(0, data.indexOf(CHAR_BOL)).trim()
            return if(TextUtils.isDigitsOnly(sub))
                sub.toInt()
            else
                -1
        }
        return -1
    }

    override fun analysisDataBrace(paramsType: Int, data: String): List<String> {
        val list = arrayListOf<String>()
        if(data.isEmpty())
            return list
        if(data.startsWith(CHAR_HEX_0X, true))
            return list.apply { add(data) }
        val posKhLeft= data.indexOf(CHAR_KUOHAO_LEFT)
        val posKhRight = data.indexOf(CHAR_KUOHAO_RIGHT)
        // Returns an empty list when "}" is missing, or when "{" is missing, first in the string
        // or after the "}". So "{1,2}" gives nothing, while "x{1,2}" gives [1, 2].
        if(posKhLeft <=0 || posKhLeft>= posKhRight)
            return list
        val contents = data.substring(posKhLeft + 1, posKhRight)
        // Only trailing empty fields are removed, so "x{1,2,,}" gives [1, 2]. Commas alone give an
        // empty list.
        if(contents.contains(CHAR_DOUHAO)){
            // 按逗号拆分并去掉末尾的空项
            val contentList = contents.split(CHAR_DOUHAO.toRegex())
            val reList = contentList.dropLastWhile { it.isEmpty() }
            return if(reList.isEmpty()) list else reList
        }
        else
            list.add(contents)
        return list
    }

    /**
     * Types 3 and 4 keep the fields from index 4 on, so "x{1,2,3,RW,#,#}" gives [#, #]. Type 5
     * keeps all but the first field, or [0] when there is only one field. Other types give an
     * empty list.
     */
    override fun analysisDataCmdData(paramsType: Int, data: String): List<String> {
        return analysisDataBrace(paramsType, data).let {
            if(it.isEmpty()) return@let emptyList()
            when(paramsType) {
                3 -> {
                    if(it.size >= 5)
                        it.subList(4, it.size)
                    else emptyList()
                }
                // With exactly four fields, type 4 gives [#] unless the fourth field is "R". This
                // matches the count of 1 that getInputDataCount reports.
                4 -> {
                    if(it.size >= 5)
                        it.subList(4, it.size)
                    else
                        if(it[3] == "R") emptyList() else listOf("#")
                }
                5 -> {
                    if(it.size < 2)
                        listOf("0")
                    else
                        it.subList(1, it.size)
                }
                else -> emptyList()
            }
        }
    }

    /**
     * Reads the value between the first two "~" after "}", e.g. "12~{}~5~" gives "5". Returns ""
     * when there is no "}", nothing follows it, or there is no "~".
     */
    override fun analysisSetData(data: String): String {
        val khRight = data.indexOf(CHAR_KUOHAO_RIGHT)
        if(khRight < 0)
            return ""

        val rightData = data.substring(khRight + 1)
        if(rightData.isEmpty())
            return ""

        val boL = rightData.indexOf(CHAR_BOL)
        if(boL < 0)
            return ""

        val boRightData = rightData.substring(boL + 1)
        if(boRightData.isEmpty())
            return ""

        val boR = boRightData.indexOf(CHAR_BOL)
        // Also rejects a second "~" that comes right after the first, so "x}~~" gives "" as well.
        if(boR < 1)
            return ""

        return boRightData.substring(0, boR).trim()
    }
}
