package com.ys.controller.server.slot

import com.ys.controller.server.BaseReqBean

/**
 * Request for clearing slot fault records. With ClearType 0 all are cleared, so Details only
 * matters when ClearType is 1.
 */
class ReportClearFaultInfoReqBean(
        val Details: List<SlotBean>, // 清除故障的货道明细
        val ClearType: Int // 0: 清除所有 1: 清除指定货道
) : BaseReqBean() {
    class SlotBean(
            val SlotNo: String, // 故障记录的货道按照‘2位柜号 + 2位格子号 + 2位货道号’格式上送
            val CounterNo: Int //  这里传广播器号
    )
}
