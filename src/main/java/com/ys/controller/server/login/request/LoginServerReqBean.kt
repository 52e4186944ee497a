/*
 * Request payload that pairs a TransId with a free-text Description.
 */
package com.ys.controller.server.login.request

import com.ys.controller.server.BaseReqBean

data class LoginServerReqBean(
        val TransId: String,
        val Description: String
) : BaseReqBean()
