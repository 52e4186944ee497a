/*
 * Request payload with the device IMEI, its SN, a public key and a channel id.
 */
package com.ys.controller.server.login.request

import com.ys.controller.server.BaseReqBean

data class GetTempMachineIdReqBean(
        val IMEI: String,
        val SN: String,
        val PubKey: String,//公钥
        val ChannelId: String
) : BaseReqBean()
