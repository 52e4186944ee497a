/*
 * Implements IServerService as an open base whose init is an empty hook. ComponentServer extends
 * it, overrides only init, and calls super.init first so that this hook stays in the chain.
 */
package com.ys.server

import android.content.Context
import com.ys.service.IResultListener
import com.ys.service.server.IServerService

/**
 * describe：组件服务类，实现了IServerService。
 * 此类可进行继承，如果继承，则里面的实现方法也可重写
 */
open class ComponentServerBase : IServerService {

    private  val TAG="ComponentServerBase"

    /*
     *初始化方法，目前不做任何处理
     */
    override fun init(context: Context, map: Map<String, Any>) {

    }

    /*
     *销毁方法，尚未实现
     */
    override fun deInit() {
        TODO("Not yet implemented")
    }

    /*
     *设置属性方法，尚未实现
     */
    override fun set(map: Map<String, Any>): Boolean {
        TODO("Not yet implemented")
    }

    /*
     *取值方法，尚未实现
     */
    override fun get(map: Map<String, Any>): Map<String,Any>{
        TODO("Not yet implemented")
    }

    /*
     *接收消息方法，尚未实现
     */
    override fun receiveMessage(map: Map<String, Any>) {
        TODO("Not yet implemented")
    }

    /*
     *异步请求处理方法，尚未实现
     */
    override suspend fun doSomething(map: Map<String, Any>, result: IResultListener) {
        TODO("Not yet implemented")
    }

}
