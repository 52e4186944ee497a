package com.ys.controller.interf

import android.content.Context

import com.ys.service.driver.IDriverService
import com.ys.service.pay.IPayService
import com.ys.service.server.IServerService

/* 组件控制接口类  组件控制接口定义类*/
interface IController {

    /*获取设备驱动服务对象
    * return 接口对象
    * */
    fun getDriverService(): IDriverService

    /*获取支付服务对象
    * return 接口对象
    * */
    fun getPayService(): IPayService

    /*获取服务接口对象
    * return 接口对象
    * */
    fun getServerService(): IServerService

    /*
    * 组件控制初始化
    * */
    fun init(context: Context,params :Map<String, Any>)

    /*
    * 释放
    * */
    fun deInit()

}
