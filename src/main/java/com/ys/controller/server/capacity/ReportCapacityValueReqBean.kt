/*
 * Carries a hardware score and a software score as one request object built on BaseReqBean; both
 * integers are fixed once constructed.
 */
package com.ys.controller.server.capacity

import com.ys.controller.server.BaseReqBean

/**
 * 上报能力值的请求bean
 */
class ReportCapacityValueReqBean : BaseReqBean {

//    硬件能力的评分
    val HardwareCapability: Int

    //    软件能力的评分
    val SoftwareCapability: Int

    /**
     * BaseReqBean's constructor runs before the two scores are assigned, and neither score can
     * change afterwards.
     */
    constructor(hardwareCapability: Int, softwareCapability: Int) : super() {
        HardwareCapability = hardwareCapability
        SoftwareCapability = softwareCapability
    }
}
