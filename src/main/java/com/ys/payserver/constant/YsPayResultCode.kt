/*
 * Integer pay result states from -1 to 9, declared out of order: for example, PAYING is 3 and
 * PAYING_QUERY is 8.
 */
package com.ys.payserver.constant

class YsPayResultCode {
    companion object {
        const val PAY_CODE_NOT_PAID = 0
        const val PAY_CODE_SUCCESS = 1
        const val PAY_CODE_FAIL = 2
        const val PAY_CODE_RSP_TIMEOUT = 5
        const val PAY_CODE_RSP_FAIL = 6
        const val PAY_CODE_RSP_SUCCESS = 7
        const val PAY_CODE_BUSY_CANNOT_REQ = 9
        const val PAY_CODE_PAYING_CANNOT_CANCEL: Int = 4
        const val PAY_CODE_PAYING_QUERY: Int = 8
        const val PAY_CODE_PAYING: Int = 3
        /**
         * This is the only negative state.
         */
        const val PAY_CODE_INVALID = -1
    }
}
