package com.ys.tools.http

import okhttp3.Response
import java.io.IOException

/**
 * 网络请求监听器
 */
interface YsHttpListener {

    /**
     * 访问成功
     * @param response Response 返回体
     * @param hashMap HashMap<*, *>? 需要回传给父类的值
     */
    fun onResponse(response: Response?, hashMap: HashMap<*, *>?)

    /**
     * 访问失败
     * @param e IOException 错误
     * @param hashMap HashMap<*, *>? 需要回传给父类的值
     */
    fun onFailure(e: IOException?, hashMap: HashMap<*, *>?)
}
