/*
 * Mutable holder for a nullable balance amount and a command-sending flag.
 */
package com.ys.service.driver

class BalanceInfo {
    /**
     * 是否发送指令
     */
    var isSending = false

    /**
     * 余额
     */
    var amount: Float? = null
}
