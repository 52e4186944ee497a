/*
 * Reports a transaction whose value and three amount fields all use getPayBalance().
 */
package com.ys.controller.mdb

import com.ys.controller.server.transaction.TransactionRepository
import com.ys.tools.utils.SnowFlakes

//上报交易
suspend fun MDB5ScreenController.startSwallowCoinJob() {
    // Each call gets a fresh SnowFlakes ID as its local order number, and borrowMoney, loanMoney
    // and serialNumber are fixed at zero.
    TransactionRepository.instance.reportTransactionRecord(
        payType = 4,
        operaType = 1,
        serialNumber = 0,
        value = getPayBalance().toFloat(),
        borrowMoney = 0f,
        loanMoney = 0f,
        localOrderNo = SnowFlakes.getId().toString(),
        pagerAmount = getPayBalance().toString(),
        coinAmount = getPayBalance().toString(),
        equipmentBalance = getPayBalance().toString()
    )
}
