/*
 * A DriveParams subclass for the 5-inch MDB variant whose init override only writes a log line and
 * does no setup of its own.
 */
package com.ys.driver.machine.common.mdb.fivinch

import android.content.Context
import com.ys.driver.common.protocol.DriveParams
import com.ys.logger.YsLog

class DriveParams5inch(context: Context) : DriveParams(context) {

    private val TAG = "DriveParams5inch"

    override fun init(context: Context) {
        YsLog.getInstance().i(TAG,"init")
    }


}
