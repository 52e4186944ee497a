/*
 * Result listener for a drive-fault query. It logs the raw map, extracts an error code with
 * FaultErrUtils, and raises either the tip or the fault dialog flag in the view model.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.FaultErrUtils
import com.ys.logger.YsLog
import com.ys.service.IResultListener

class SlotManagerDriveFaultListener(
    private val model: SlotManagerViewModel
) :  IResultListener{
    override fun onResult(map: Map<*, *>?): Boolean {
        YsLog.getInstance().d(model.TAG,"queryDriveFault: map=" + map)
        val errCode = FaultErrUtils.getErrCode(map as Map<Any, Any>?)
        // errCode "0" means no fault, which shows the tip dialog; any other value, including null,
        // shows the fault dialog.
        if ("0" == errCode) {
            model._showTipDialog.value = true
        } else {
            model._showFaultDialog.value = true
        }
        // Returns true for every error code, whatever the outcome.
        return true
    }
}
