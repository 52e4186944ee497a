/*
 * Request body that pairs a capability type and transaction id with a list of wrapped integer ids.
 */
package com.ys.controller.server.capacity

import com.ys.controller.server.BaseReqBean

/**
 * @description:上报设置的成功与失败id
 */
class CapabilityConfigAckReqBean(
    val CapabilityType: Int,
    val CapabilityConfigure: List<IdList>,
    val TransId: String
) : BaseReqBean() {

    class IdList(val Id: Int)
}
