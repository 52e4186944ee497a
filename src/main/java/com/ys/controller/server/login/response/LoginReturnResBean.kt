package com.ys.controller.server.login.response

/**
 * 登录
 */
data class LoginReturnResBean(
    val BoxId: String,
    val Mid: String,
    val TimeSp: String
)
