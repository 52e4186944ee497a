package com.ys.controller.server.login.response

/**
 * 登陆成功返回信息
 *
 */
data class GetPermMachineIdResBean(
        val TransId: String,
        val PMid: String,//机器码
        val PriKey: String,//密钥key
        val Mid: String,
        val TimeSp: String//服务器返回时间
)
