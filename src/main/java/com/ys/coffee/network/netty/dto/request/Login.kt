package com.ys.coffee.network.netty.dto.request

/**
 * 登录请求（消息类型 1111）的报文体。
 * Sign is md5(Mid + "@@@" + PriKey) with the key from the handshake reply; TimeSp is the send time
 * in whole seconds, which the message signature reads from the JSON together with Mid.
 */
data class Login(
    val Mid: String,
    val Sign: String,
    val TimeSp: String = (System.currentTimeMillis() / 1000).toString()
)
