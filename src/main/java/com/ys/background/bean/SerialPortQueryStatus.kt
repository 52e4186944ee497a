/*
 * Integer constants for the state of a serial-port query; the annotation is kept only in source.
 */
package com.ys.background.bean

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class SerialPortQueryStatus {
    companion object {
        const val ORIGIN =0//初始状态
        const val WAITING =1//等待中
        const val SUCCESS =2//查询成功
        const val FAILED = -1   // 查询失败
    }

}
