package com.ys.controller.interf

/**
 * Progress callback: onStart first, then exactly one of onSuccess or onFail.
 */
interface  onExcelCallback {
    fun onStart()
    fun onSuccess(obj: Any? = null)
    fun onFail(msg :String)
}
