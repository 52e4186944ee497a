package com.ys.controller.mdb

import com.ys.controller.server.transaction.TransactionRepository
import com.ys.tools.utils.SnowFlakes

//上报交易
suspend fun MDB5ScreenController.startSwallowCoinJob() {
    // payBalance fills payment and, as a string, brandInfo, aisleNo and pid; transNo is a new
    // SnowFlakes id per call.
    TransactionRepository.instance.reportTransactionRecord(
        payType = 4,
        payMethod = 1,
        payResult = 0,
        payment = payBalance.toFloat(),
        refundPrice = 0f,
        actualItemPrice = 0f,
        transNo = SnowFlakes.getId().toString(),
        brandInfo = payBalance.toString(),
        aisleNo = payBalance.toString(),
        pid = payBalance.toString()
    )
}
