/*
 * Request body carrying a transaction id and capability type with a mutable list of id wrappers.
 */
package com.ys.controller.server.capacity

import com.ys.controller.server.BaseReqBean

/**
 * @description:如果包含，数组有值，如果不包含，数组无值
 */
class CapabilityQueryReqBean(
    val TransId: String,
    val CapabilityType: Int,
    val CapabilityConfigure: ArrayList<CapabilityConfigureBean>
) : BaseReqBean() {
    class CapabilityConfigureBean(val Id: Int)
}
