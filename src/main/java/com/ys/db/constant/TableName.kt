/*
 * Names of the database tables, kept as constants so every table reference uses the same string.
 */
package com.ys.db.constant

class TableName {
    companion object {

        const val ORDER_INFO = "order_info"
        const val PAY_CONFIG = "pay_config"
        const val COMMODITY = "commodity"
        const val SLOT_INFO = "slot_info"

        const val ORDER_TRANS = "order_trans"

        const val ORDER_SHIP = "order_ship"
    }
}
