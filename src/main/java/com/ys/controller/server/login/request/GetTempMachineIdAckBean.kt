/*
 * Request holding only a TransId; unlike the other request beans, it is a plain class rather than
 * a data class.
 */
package com.ys.controller.server.login.request

import com.ys.controller.server.BaseReqBean

class GetTempMachineIdAckBean(
        val TransId: String
) : BaseReqBean()
