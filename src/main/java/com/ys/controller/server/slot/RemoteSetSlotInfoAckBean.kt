/*
 * Acknowledgement, built on BaseReqBean, for setting slot info; it gives the TransId and CounterNo
 * and lists the affected slots.
 */
package com.ys.controller.server.slot

import com.ys.controller.server.BaseReqBean

/**
 * @Description:    设置货道信息返回结果
 */
class RemoteSetSlotInfoAckBean(val TransId: String,
                               val CounterNo: Int,
                               val SlotInfo: List<SlotInfoBean>) : BaseReqBean() {

    /**
     * Holds only SlotNo.
     */
    class SlotInfoBean(val SlotNo: Int)
}
