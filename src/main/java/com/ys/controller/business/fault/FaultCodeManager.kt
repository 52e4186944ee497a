/*
 * Keeps downloaded fault-code data in YsDataStore and answers lookups from that store.
 * saveFaultCodeData writes the base URL, the type and the fault list as Gson JSON under three
 * keys, but only when the response's success flag is true. queryFaultCode parses the stored list
 * back and matches it by faultCode, and generateQrCodeUrl joins the base URL, the type and the
 * matched materialId. Read failures come back as null or "" instead of exceptions, so lookups find
 * nothing until a successful save has happened. A single instance is shared through a holder
 * object.
 */
package com.ys.controller.business.fault

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.logger.YsLog
import com.ys.service.config.FaultCodeInfo
import com.ys.service.config.FaultCodeResponse
import com.ys.service.config.YsDataStore

/**
 * 故障码管理器
 * 负责故障码数据的保存、查询和二维码URL生成
 */
class FaultCodeManager {

    companion object {
        private const val TAG = "FaultCodeManager"
        private const val FAULT_CODE_DATA_KEY = "fault_code_data"
        private const val FAULT_CODE_BASE_URL_KEY = "fault_code_base_url"
        private const val FAULT_CODE_TYPE = "fault_code_type"

        private val gson = Gson()

        /**
         * The holder object creates the one instance when getInstance is first called, using JVM
         * class initialization.
         */
        fun getInstance(): FaultCodeManager = Helper.instance
    }

    private object Helper {
        val instance = FaultCodeManager()
    }

    /**
     * 保存故障码数据到本地存储
     */
    fun saveFaultCodeData(response: FaultCodeResponse) {
        try {
            // success is nullable, and null counts as failure, so the stored data is left
            // untouched.
            if (response.success == true) {
                // 保存baseUrl
                YsDataStore.putData(FAULT_CODE_BASE_URL_KEY, response.data?.baseUrl)
                // If data or type is null, toString stores the text "null", and getType then
                // returns that text instead of its default "1".
                YsDataStore.putData(FAULT_CODE_TYPE, response.data?.type.toString())

                // 保存故障码信息列表
                val faultCodeList = response.data?.faultCodeInfos ?: emptyList()
                val faultCodeJson = gson.toJson(faultCodeList)
                YsDataStore.putData(FAULT_CODE_DATA_KEY, faultCodeJson)

                YsLog.getInstance().i(TAG, "故障码数据保存成功，共${faultCodeList.size}条记录")
            } else {
                YsLog.getInstance().e(TAG, "故障码响应数据无效: ${response.message}")
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "保存故障码数据失败: ${e.message}")
        }
    }

    /**
     * 根据故障码查询对应信息
     * @param faultCode 故障码
     * @return 故障码信息，未找到返回null
     */
    fun queryFaultCode(faultCode: String): FaultCodeInfo? {
        return try {
            // Before any save this returns "". Gson gives null for empty input, calling find on
            // that throws, and the catch turns it into null.
            val faultCodeListJson = YsDataStore.getData(FAULT_CODE_DATA_KEY, "")
            YsLog.getInstance().d(TAG, "获取到的故障码列表: $faultCodeListJson")
            // The whole list is parsed again on every query, and find returns the first entry
            // whose faultCode matches.
            val faultCodeList = gson.fromJson(faultCodeListJson, object : TypeToken<ArrayList<FaultCodeInfo>>() {})
            // 在本地数据中查找
            faultCodeList.find { it.faultCode == faultCode }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "查询故障码失败: ${e.message}")
            null
        }
    }

    /**
     * 获取所有故障码列表
     */
    private fun getAllFaultCodes(): List<FaultCodeInfo> {
        return try {
            val faultCodeListJson = YsDataStore.getData(FAULT_CODE_DATA_KEY,emptyList<FaultCodeInfo>())
            return faultCodeListJson
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "获取所有故障码失败: ${e.message}")
            emptyList()
        }
    }

    /**
     * 获取二维码baseUrl
     */
    private fun getBaseUrl(): String {
        // Returns "" when nothing has been saved, and generateQrCodeUrl treats that as failure.
        return try {
            YsDataStore.getData(FAULT_CODE_BASE_URL_KEY, "")
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "获取baseUrl失败: ${e.message}")
            ""
        }
    }

    /**
     * 获取二维码type
     */
    private fun getType(): String {
        return try {
            // Falls back to "1" when no type has been stored.
            YsDataStore.getData(FAULT_CODE_TYPE, "1")
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "获取type失败: ${e.message}")
            ""
        }
    }

    /**
     * 生成完整的二维码URL
     * 格式：baseUrl?type=...&id=materialId
     * @param faultCode 故障码
     * @return 完整的二维码URL，失败返回空字符串
     */
    fun generateQrCodeUrl(faultCode: String): String {
        val baseUrl = getBaseUrl()
        val faultInfo = queryFaultCode(faultCode)

        // Both the base URL and a matching entry are required; if either is missing, the result is
        // "".
        if ( baseUrl.isNotEmpty() && faultInfo != null) {
            // For example, base URL "B", type "2" and materialId "M7" give "B?type=2&id=M7"; the
            // values are joined without URL encoding.
            val qrCodeUrl = baseUrl + "?type=" + getType() + "&id=" + faultInfo.materialId
            return qrCodeUrl
        } else {
            YsLog.getInstance().e(TAG, "生成二维码URL失败: baseUrl=$baseUrl, faultInfo=$faultInfo")
            return ""
        }
    }
}
