package com.ys.controller.server.property

/**
 * 登录返回参数
 */
class LoginBackgroundAckResBean(
        val Mid: String, // 设备id
        val TransId: String, // 交易ID
        val Result: Int // 交易结果：1 -- 成功 其他 -- 失败
)
