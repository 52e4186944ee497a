/*
 * Open IListener implementation for the payment package, covering synchronous calls, asynchronous
 * calls reporting through an IResultListener, and one-way messages.
 */
package com.ys.controller.business.pay

import com.ys.service.IListener
import com.ys.service.IResultListener

/**
 * Open so that PayListener can extend it and override these three methods.
 */
open class PayListenerBase : IListener{
    override fun call(map: Map<String, Any>): Map<String, Any> {
        TODO("Not yet implemented")
    }

    override fun callAsyn(map: Map<String, Any>, resultListener: IResultListener): Boolean {
        TODO("Not yet implemented")
    }

    override fun sendMessage(map: Map<String, Any>): Boolean {
        TODO("Not yet implemented")
    }

}
