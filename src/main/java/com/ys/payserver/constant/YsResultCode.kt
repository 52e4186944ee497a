/*
 * Generic outcome codes: 0 means success, 1 means failure.
 */
package com.ys.payserver.constant

class YsResultCode {
    companion object {
        const val CODE_SUCCESS: Int = 0
        const val CODE_FAIL: Int = 1
    }
}
