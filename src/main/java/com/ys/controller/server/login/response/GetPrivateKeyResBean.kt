package com.ys.controller.server.login.response

/**
 * 密钥Bean
 *
 */
data class GetPrivateKeyResBean(
    val PriKey: String,
    var Info: InfoBean,
    var Mid: String,
    var TimeSp: String,
    var PMid: String
)
