/*
 * Fills the query, set, action and query-config lists inherited from DriveParams with string-array
 * resources for the 3608 controller, each fetched through the YsServiceManager singleton.
 */
package com.ys.driver.peripheral.tempcontrol.rs485

import android.content.Context
import com.ys.driver.common.protocol.DriveParams
import com.ys.res.R
import com.ys.service.YsServiceManager

class DriveParamsEx3608(context: Context) : DriveParams(context) {
    /**
     * Overrides the base init, so every list is replaced by a resource array rather than merged
     * with anything the base would load.
     */
    override fun init(context: Context) {
        paramsQueryList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_tempcontrol_3608_params_query)
        paramsSetList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_tempcontrol_3608_params_query)
        paramsActionList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_tempcontrol_3608_action)
        paramsQueryConfigList = YsServiceManager.getInstance()
            .getStringArray(R.array.ysv_tempcontrol_3608_config_info)
    }
}
