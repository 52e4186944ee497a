/*
 * Names each machine status code listed in the getMachineStatus comment, including invalid -1 and
 * not-ready 255.
 */
package com.ys.service.driver

class YsDriverStatus {

    companion object {
        const val STATUS_FREE = 0;
        const val STATUS_BUSY = 1;
        const val STATUS_WAIT_TAKE_GOODS = 2;

        const val STATUS_HEATING = 4;

        const val STATUS_INVALID = -1;
        const val STATUS_NOT_READY = 255;
    }

}
