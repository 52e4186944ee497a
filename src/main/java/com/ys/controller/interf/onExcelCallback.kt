package com.ys.controller.interf

import com.ys.controller.ExcelOperateController

/**
 * Progress callback: onStart first, then exactly one of onSuccess or onFail.
 * A failure is reported as one of ExcelOperateController.ERROR_CODE_*; screens that show a
 * ready-made text override the message form instead, which the code form forwards to.
 */
interface  onExcelCallback {
    fun onStart()
    fun onSuccess(obj: Any? = null)
    fun onFail(msg :String) {}
    fun onFail(errorCode: Int) = onFail(ExcelOperateController.getErrorMessage(errorCode))
}
