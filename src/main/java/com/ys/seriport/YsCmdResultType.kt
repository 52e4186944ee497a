/*
 * Outcome kinds for a command exchange: -1 is invalid, 0 is a normal receive, and 1 to 4 are send
 * or receive timeouts and errors.
 */
package com.ys.seriport

class YsCmdResultType {
    companion object {
        const val RESULT_INVALID: Int= -1;
        const val RECEIVE_NORMAL: Int= 0;
        const val SEND_CMD_CACHE_TIMEOUT: Int= 1;
        const val RECEIVE_TIMEOUT: Int= 2;
        const val SEND_ERR: Int= 3;
        const val RECEIVE_ERR: Int= 4;
    }
}
