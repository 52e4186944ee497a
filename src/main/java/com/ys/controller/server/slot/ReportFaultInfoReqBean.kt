package com.ys.controller.server.slot

import com.ys.controller.server.BaseReqBean

/**
 * 故障信息上报
 */
class ReportFaultInfoReqBean(
    val TransId: String, //  交易编号UUID
    val CounterNo: String, // 这里传广播器号
    val Info: List<FaultInfoBean>,
    val CodeType: String // 	故障码类型 00 单层柜货道故障 01 multi双层柜货道故障	
) : BaseReqBean(){
    /**
     * One faulty slot in a fault report, as an element of Info; Slot names it and Code with Desc
     * describe the fault.
     */
    class FaultInfoBean(
        val Slot: String, // 故障的货道
        val Code: String, // 故障代码
        val Desc: String // 故障描述
    )
}
