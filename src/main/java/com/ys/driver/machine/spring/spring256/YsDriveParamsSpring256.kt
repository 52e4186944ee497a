/*
 * Supplies this spring drive's parameter lists: init logs one line, then fills each of the four
 * list fields with a string array read through the YsServiceManager singleton, so the lists hold
 * these values only after init has run.
 */
package com.ys.driver.machine.spring.spring256

import android.content.Context
import com.ys.driver.common.protocol.DriveParams
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager

class YsDriveParamsSpring256(context: Context) : DriveParams(context) {
    private val TAG = YsDriveParamsSpring256::class.java.simpleName
    /**
     * The context parameter is not read; the values come from the service manager's resources.
     */
    override fun init(context: Context) {
        YsLog.getInstance().i(TAG, "init")
        paramsQueryList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_spring_5001_params_query)
        paramsSetList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_spring_5001_params_query)
        paramsActionList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_spring_5001_action)
        paramsQueryConfigList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_spring_5001_config_info)
    }
}
