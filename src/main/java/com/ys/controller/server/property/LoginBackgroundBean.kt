package com.ys.controller.server.property

import com.ys.controller.server.BaseReqBean

/**
 * 登录请求参数
 */
class LoginBackgroundBean(
        val TransId: String, // 交易ID
        val Timestamp: String // 服务器时间戳
) : BaseReqBean()
