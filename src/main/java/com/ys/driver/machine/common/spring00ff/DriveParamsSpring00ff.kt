/*
 * Supplies the 5001 machine's driver parameter lists through the IDriveParams interface. The
 * working path is init, which logs and then loads string-array resources through YsServiceManager
 * into the four public list properties. Each load replaces whatever a list held. Code that reads
 * those lists must run init first; until then each list is an empty array, not null.
 */
package com.ys.driver.machine.common.spring00ff

import android.content.Context
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.driver.IDriveParams

/**
 * 5001 驱动参数
 */
open class DriveParamsSpring00ff(context: Context) : IDriveParams {
    private val TAG: String = "DriveParamsSpring00ff"
    val CHAR_BOL: String = "~"
    val CHAR_KUOHAO_LEFT: String = "{"
    val CHAR_KUOHAO_RIGHT: String = "}"
    val CHAR_DOUHAO: String = ","
    val CHAR_HEX_0X: String = "0x"
    val RW: String = "RW"
    /**
     * Starts as an empty array; init replaces it with the query resource array.
     */
    var paramsQueryList: Array<String> = arrayOf<String>()
    var paramsSetList: Array<String> = arrayOf<String>()
    /**
     * Holds the action resource array once init has run, and is empty before that.
     */
    var paramsActionList: Array<String> = arrayOf<String>()
    /**
     * Holds the config-info resource array once init has run. It is kept exactly as loaded, with
     * no parsing here.
     */
    var paramsQueryConfigList: Array<String> = arrayOf<String>()


    override fun getQueryParams(paramsType: Int, id: Byte): Array<String> {
        TODO("Not yet implemented")
    }

    override fun getSetParams(paramsType: Int, id: Byte): Array<String> {
        TODO("Not yet implemented")
    }

    override fun getActions(paramsType: Int, id: Byte): Array<String> {
        TODO("Not yet implemented")
    }

    //获取工作信息描述
    override fun getWorkInfo(paramsType: Int, id: Byte): Array<String> {
        TODO("Not yet implemented")
    }

    override fun getExportParams(paramsType: Int, id: Byte): Array<Int> {
        TODO("Not yet implemented")
    }

    override fun getImportParams(paramsType: Int, id: Byte): Array<Int> {
        TODO("Not yet implemented")
    }

    override fun getInputDataFormat(paramsType: Int, data: String): Int {
        TODO("Not yet implemented")
    }

    override fun getInputDataCount(paramsType: Int, data: String): Int {
        TODO("Not yet implemented")
    }

    /**
     * 解析数据类型
     */
    override fun analysisDataType(data: String): Int {
        TODO("Not yet implemented")
    }

    /**
     * 解析括号
     * @param paramsType 参数类型
     * @param data 参数数据
     */
    override fun analysisDataBrace(paramsType: Int, data: String): List<String> {
        TODO("Not yet implemented")
    }

    /**
     * 解析命令数据
     * @param paramsType 参数类型
     * @param data 参数数据
     */
    override fun analysisDataCmdData(paramsType: Int, data: String): List<String> {
        TODO("Not yet implemented")
    }

    /**
     * 解析命令数据到MAP
     * @param paramsType 参数类型
     * @param needsParsedData 需要解析的数据
     * @param replaceData 替换到命令中的数据
     * @return Map
     */
    fun analysisDataCmdDataToMap(
        paramsType: Int,
        needsParsedData: String,
        replaceData: String
    ): Map<String, Any> {
        TODO("Not yet implemented")
    }

    /**
     * 解析需要设置参数的命令数据到字符串
     */
    override fun analysisSetData(data: String): String {
        TODO("Not yet implemented")
    }

    override fun init(context: Context) {
        // Logs before any resource lookup, so the log shows init was reached even when a later
        // lookup fails.
        YsLog.getInstance().i(TAG, "init")
        // Each assignment swaps in a new array reference. Calling init again reloads every list
        // from resources rather than appending to it.
        paramsQueryList =
            YsServiceManager.getInstance().getStringArray(R.array.ysv_spring_5001_params_query)
        paramsSetList =
            YsServiceManager.getInstance().getStringArray(R.array.ysv_spring_5001_params_query)
        paramsActionList =
            YsServiceManager.getInstance().getStringArray(R.array.ysv_spring_5001_action)
        paramsQueryConfigList =
            YsServiceManager.getInstance()
                .getStringArray(R.array.ysv_spring_5001_config_info)
    }


    override fun deInit(): Int {
        TODO("Not yet implemented")
    }

    override fun getProtoType(): Int {
        TODO("Not yet implemented")
    }


}
