/*
 * Request payload carrying MidInfo, Topic and GroupId strings.
 */
package com.ys.controller.server.login.request

import com.ys.controller.server.BaseReqBean

data class LoginSocketReqBean(
        val MidInfo: String,
        val Topic: String,
        val GroupId: String
) : BaseReqBean()
