/*
 * Reports an operation's start, its success with an optional result, or its failure as a numeric
 * code.
 */
package com.ys.languagelibrary.listener

interface onExcelCallback {
    fun onStart()
    fun onSuccess(obj: Any? = null)
    fun onFail(msgCode: Int)
}
