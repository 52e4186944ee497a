/*
 * Request payload holding a device IMEI, a public key and a channel id.
 */
package com.ys.controller.server.login.request

import com.ys.controller.server.BaseReqBean

data class GetPrivateKeyReqBean(
        val IMEI: String,
        val PubKey: String,
        val ChannelId: String
) : BaseReqBean()
