package com.ys.controller.business.driver

import com.ys.logger.YsLog
import com.ys.service.IListener
import com.ys.service.IResultListener

/**
 * Global listener handed to the driver service. The driver pushes every board report (slot info,
 * parameters, status) through sendMessage; here each report is logged and taken as handled.
 * call and callAsyn throw NotImplementedError, so subclasses must override them to use them.
 */
open class DriverListenerBase : IListener {
    private val TAG = "DriverListener"

    override fun call(map: Map<String, Any>): Map<String, Any> {
        // Calling this without overriding it throws NotImplementedError.
        TODO("Not yet implemented")
    }

    override fun callAsyn(map: Map<String, Any>, resultListener: IResultListener): Boolean {
        TODO("Not yet implemented")
    }

    override fun sendMessage(map: Map<String, Any>): Boolean {
        YsLog.getInstance().i(TAG, "driver message: $map")
        // Every message is reported as handled, whatever it holds.
        return true
    }

}
