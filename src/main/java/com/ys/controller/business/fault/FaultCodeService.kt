/*
 * Fetches fault-code data over HTTP and hands it to FaultCodeManager for storage. getFaultCodeInfo
 * sends a JSON body with the machine type id and language code through YsHttp. When the response
 * is successful and non-empty, it parses the body as FaultCodeResponse, saves it through
 * saveFaultCodeData, and then passes the raw body to callback.onSuccess. A transport error, an
 * unsuccessful status, an empty body, or an exception while building the request or parsing the
 * response is reported through callback.onFailure with a message. The thread the callbacks run on
 * is decided by YsHttp.
 */
package com.ys.controller.business.fault

import com.google.gson.Gson
import com.ys.service.config.FaultCodeResponse
import com.ys.tools.http.YsHttp
import com.ys.tools.http.YsHttpListener
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.HashMap

/**
 * 故障码业务服务类
 * 负责调用API获取故障码数据
 */
class FaultCodeService {
    
    companion object {
        private const val TAG = "FaultCodeService"
        
        fun getInstance(): FaultCodeService = Helper.instance
    }
    
    private object Helper {
        val instance = FaultCodeService()
    }
    
    /**
     * 获取故障码信息接口
     * @param machineTypeId 机器类型id，默认-1
     * @param languageCode 语言编码，默认en
     * @param callback 回调函数
     */
    fun getFaultCodeInfo(
        machineTypeId: Int = -1,
        languageCode: String = "en",
        callback: FaultCodeCallback
    ) {
        try {
            // 构建请求参数
            val requestJson = JSONObject().apply {
                put("machineTypeId", machineTypeId)
                put("langugeCode", languageCode)
            }
            
            // 请求URL
            val url = "http://203.0.113.10:8031/api/faultCode/GetFaultCodeInfoOutput"
            
            // 发送HTTP请求
            YsHttp.getInstance().httpRequestJson(url, requestJson, object : YsHttpListener {
                override fun onFailure(e: IOException?, object1: HashMap<*, *>?) {
                    val errorMessage = e?.message ?: "网络请求失败"
                    callback.onFailure(errorMessage)
                }
                
                override fun onResponse(response: Response?, object1: HashMap<*, *>?) {
                    try {
                        if (response?.isSuccessful == true) {
                            // An OkHttp body can be read only once, so the string is kept and used
                            // both for parsing and for the callback.
                            val responseBody = response.body?.string()
                            if (!responseBody.isNullOrEmpty()) {
                                // 解析响应数据
                                val gson = Gson()
                                // Malformed JSON makes Gson throw, which is reported as a parse
                                // failure. A valid body whose success flag is not true is only
                                // logged by saveFaultCodeData, yet onSuccess is still called.
                                val faultCodeResponse = gson.fromJson(responseBody, FaultCodeResponse::class.java)
                                
                                // 保存数据到本地
                                FaultCodeManager.getInstance().saveFaultCodeData(faultCodeResponse)
                                
                                // 回调成功
                                callback.onSuccess(responseBody)
                            } else {
                                callback.onFailure("响应数据为空")
                            }
                        } else {
                            // If response is null, the message shows "null" as the status code.
                            callback.onFailure("请求失败，状态码: ${response?.code}")
                        }
                    } catch (e: Exception) {
                        callback.onFailure("解析响应失败: ${e.message}")
                    }
                }
                
            })
            
        } catch (e: Exception) {
            // This catch covers only building and dispatching the request; errors during the
            // response are handled inside the listener.
            callback.onFailure("构建请求失败: ${e.message}")
        }
    }
    
    /**
     * 故障码回调接口
     */
    interface FaultCodeCallback {
        fun onSuccess(response: String)
        fun onFailure(errorMessage: String)
    }
}
