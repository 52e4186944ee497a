/*
 * Supplies this lifter drive's parameter lists: when init is called it fills each of the four list
 * fields with a string array read through the YsServiceManager singleton, not through the Context
 * it receives.
 */
package com.ys.driver.machine.lifter

import android.content.Context
import com.ys.driver.common.protocol.DriveParams
import com.ys.res.R
import com.ys.service.YsServiceManager

class YsDriveParamsLifter2060(context: Context) : DriveParams(context) {
    override fun init(context: Context) {
        paramsQueryList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_lifter_2060_params_query)
        paramsSetList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_lifter_2060_params_query)
        paramsActionList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_lifter_2060_action)
        paramsQueryConfigList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_lifter_2060_config_info)
    }
}
