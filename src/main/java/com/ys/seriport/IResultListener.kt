/*
 * Callback for the outcome of a serial send; onError has an empty default body.
 */
package com.ys.seriport

interface IResultListener {
    fun onSuccess(data: String,msg:String? = null)
    fun onFailure(errorCode: Int, errorMsg: String,data:Any? = null)
    fun onError(t: Throwable) {}
}
