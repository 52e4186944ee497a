package com.ys.controller.server.login.request

import com.ys.controller.server.BaseReqBean

/**
 * 机器码相关
 */
data class MachineIdBean(
    val OldMid: String,
    val TransId: String
) : BaseReqBean()
