package com.ys.tools.http

import java.io.File

/**
 * 下载文件监听器
 */
interface YsDownLoadListener {

    /**
     * 下载成功
     * @param currentDownloadCount Int 当前第几次下载
     * @param type Int 状态码，自定义
     * @param flag String? MD5字符串
     * @param file File 下载文件
     * @param hashMap HashMap<*, *>? 其他参数
     */
    fun onSuccess(currentDownloadCount: Int, type: Int, flag: String?, file: File,
                  hashMap: HashMap<*, *>?)

    /**
     * 下载失败
     * @param errMsg String 提示信息
     */
    fun onFailure(currentDownloadCount: Int, type: Int, flag: String?, errMsg: String,
                  hashMap: HashMap<*, *>?)
}
