/*
 * Request payload sent with message code 1201 to query server time.
 */
package com.ys.controller.server.time

import com.ys.controller.server.BaseReqBean

data class GetServerTimeReqBean(
    val VMCType: Int,
 ) : BaseReqBean()
