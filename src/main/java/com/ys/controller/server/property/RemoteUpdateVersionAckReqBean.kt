package com.ys.controller.server.property

import com.ys.controller.server.BaseReqBean

/**
 * @Description:    服务器请求升级通知
 */
class RemoteUpdateVersionAckReqBean(
    val TransId: String,
    val Status: Int,
    val Description:String
) : BaseReqBean(){
}
