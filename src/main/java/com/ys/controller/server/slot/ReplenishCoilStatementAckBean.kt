package com.ys.controller.server.slot

import com.ys.controller.server.BaseReqBean

/**
 * @Description:    货道结算
 */
class ReplenishCoilStatementAckBean(
    val no: String
) : BaseReqBean(){
}
