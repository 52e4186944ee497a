package com.ys.controller.server.login.response

/**
 * topic
 *
 */
data class InfoBean(
    var Channel: String,
    var Key: String,
    var Secret: String,
    var Url: String,
    var GroupId: String,
    var UTopic: String,//服务器接收队列
    var DTopic: String  //客户端接收队列
)
