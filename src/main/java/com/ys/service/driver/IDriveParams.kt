/*
 * Declares a per-driver parameter contract: calls that parse a raw params string into an Int type
 * code or string lists, init and deInit lifecycle calls, and lookups keyed by a params type and a
 * command byte.
 */
package com.ys.service.driver

import android.content.Context

interface IDriveParams {
    fun analysisDataType(params: String): Int
    /**
     * The type argument has the same Int shape that analysisDataType returns. A null list is
     * allowed as the result.
     */
    fun analysisDataCmdData(type: Int, params: String): List<String>?
    fun analysisDataBrace(type: Int, params: String): List<String>?
    fun analysisSetData(params: String): String

    fun getProtoType(): Int
    fun init(context: Context)
    fun deInit(): Int
    /**
     * Each lookup below defaults paramsType to -1 and cmdId to 0, so callers may leave out both.
     */
    fun getWorkInfo(paramsType: Int = -1, cmdId: Byte = 0): Array<String>
    fun getInputDataCount(type: Int, acionsId: String): Int
    fun getInputDataFormat(type: Int, acionsId: String): Int
    fun getExportParams(paramsType: Int = -1, cmdId: Byte = 0): Array<Int>
    fun getImportParams(paramsType: Int = -1, cmdId: Byte = 0): Array<Int>
    fun getActions(paramsType: Int = -1, cmdId: Byte = 0): Array<String>
    fun getQueryParams(paramsType: Int = -1, cmdId: Byte = 0): Array<String>
    fun getSetParams(paramsType: Int = -1, cmdId: Byte = 0): Array<String>
}
