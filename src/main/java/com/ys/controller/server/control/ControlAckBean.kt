package com.ys.controller.server.control

import com.ys.controller.server.BaseReqBean

/**
 * 控制指令-->应答
 */
class ControlAckBean constructor(
    //    传输ID
    val TransId: String,
    val CapabilityId: Int,
    val Name: String,
    val Status: Int,
    val Output: String,
    val Description: String
) : BaseReqBean()
