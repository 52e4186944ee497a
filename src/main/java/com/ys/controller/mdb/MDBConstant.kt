/*
 * Holds integer query codes for coins and banknotes, covering types, counts, amounts, change,
 * refund and temporary-store settings. The values are not sequential, so each must be used exactly
 * as written.
 */
package com.ys.controller.mdb

object MDBConstant {
    // 查询硬币种
    const val QUERY_COIN_TYPE = 2152
    const val QUERY_BANKNOTES_CHANGE_COUNT = 2159
    const val QUERY_BANKNOTES_CHANGE_TYPE = 2155
    const val QUERY_BANKNOTES_REFUND_TYPE = 2158
    const val QUERY_COIN_COUNT = 2007
    const val QUERY_CHANGE_MONEY = 2023
    const val QUERY_COIN_CHANGE_ENABLE = 2153
    const val QUERY_COIN_AMOUNT = 2025
    const val QUERY_TEMPORARY_STORE_ENABLE = 2157
    const val QUERY_BANKNOTES_TYPE = 2154
}
