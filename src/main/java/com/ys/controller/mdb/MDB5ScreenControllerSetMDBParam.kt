/*
 * Sends one key/value pair, nested as {type: [{key: value}]}, to the MDB5 driver and returns its
 * result code through onResult.
 */
package com.ys.controller.mdb

import com.ys.logger.YsLog

fun MDB5ScreenController.setMDBParam(paramKey:String,paramValue:Any,type:String,onResult:(String) -> Unit) {
    // If driver stays null, nothing is sent and onResult never runs.
    MDB5ScreenController.initDriver()
    val reqParams: HashMap<String, Any> = HashMap()
    reqParams[paramKey] = paramValue
    val paramTypes = ArrayList<Any>()
    paramTypes.add(reqParams)
    val setParamMap = HashMap<String, Any>()
    setParamMap[type] = paramTypes
    //结果通过回调返回
    MDB5ScreenController.driver?.setParamsMDB5(
        System.currentTimeMillis().toString(),
        0,
        true,
        setParamMap
    ) { res ->
        val resultCode = res?.get("iResultCode")
        YsLog.instance.i("MDB5ScreenController", "setMDBParam paramKey=$paramKey paramValue=$paramValue result=$resultCode")
        // A null response or a missing iResultCode gives the string "null".
        onResult(resultCode.toString())
        true
    }
}
