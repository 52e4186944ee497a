/*
 * Loads the 5001 cabinet's parameter lists from string-array resources when init is called. Query,
 * set, action and config-info lists each come from the service manager's resource lookup.
 */
package com.ys.driver.machine.spring.spring5001

import android.content.Context
import com.ys.driver.common.protocol.DriveParams
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager

class YsDriveParamsSpring5001(context: Context):DriveParams(context) {
    private val TAG = "YsDriveParamsSpring5001"
    override fun init(context: Context) {
        YsLog.instance.i(TAG,"init")
        this.paramsQueryList = YsServiceManager.instance.getStringArray(R.array.ysv_spring_5001_params_query)
        // The set list is filled from the same array resource as the query list.
        this.paramsSetList = YsServiceManager.instance.getStringArray(R.array.ysv_spring_5001_params_query)
        this.paramsActionList = YsServiceManager.instance.getStringArray(R.array.ysv_spring_5001_action)
        this.paramsQueryConfigList =  YsServiceManager.instance.getStringArray(R.array.ysv_spring_5001_config_info)
    }

}
