/*
 * Door state codes: closed 0, open 1, invalid -1.
 */
package com.ys.service.driver

class YsDoorStatus {

    companion object {
        const val STATUS_CLOSE = 0;
        const val STATUS_OPEN = 1;

        const val STATUS_INVALID = -1;
    }

}
