package com.ys.service.background

import android.content.Context
import com.ys.service.IResultListener
import com.ys.service.YsMenuItem

/**
 * 后台自定义菜单
 * **/
interface IBackground {
    //初始化后台菜单
    fun init(context: Context, config: Map<String, Any?> = emptyMap())

    //后台菜单初始化操作如：登录、权限初始化，读取配置文件等
    fun doSomething(params: Map<String, Any?> = emptyMap(), listener: IResultListener?=null)

    //获取所有主菜单
    fun getMainMenu(): List<YsMenuItem>

    //初始化路由
    fun initRoute(context: Context)
}
