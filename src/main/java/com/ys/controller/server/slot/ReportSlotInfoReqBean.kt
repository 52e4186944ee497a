/*
 * Request that reports slot data for one counter, with CounterNo and MaxSlot at the top level and
 * per-slot details in SlotInfo; nothing here checks the list size against MaxSlot.
 */
package com.ys.controller.server.slot

import com.ys.controller.server.BaseReqBean
import java.math.BigDecimal

/**
 * @Description:    上报货道信息
 */
class ReportSlotInfoReqBean(val TransId: String,
                            val CounterNo: Int,
                            val MaxSlot: Int,
                            val SlotInfo: List<SlotInfoBean>) : BaseReqBean() {

    /**
     * Price is a BigDecimal, which keeps exact decimal amounts without floating-point rounding;
     * the other numeric fields are plain Ints with no range checks.
     */
    class SlotInfoBean(val SlotNo: Int,
                       val LayerNo: Int,
                       val Price: BigDecimal,
                       val Capacity: Int,
                       val Stock: Int,
                       val SKU: String,
                       val HeatingTime: Int,
                       val Discount: Int,
                       val Status: Int)
}
