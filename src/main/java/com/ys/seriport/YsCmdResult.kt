/*
 * Returned by SeriportCallBack hooks; cmdStepType defaults to STEP_INVALID.
 */
package com.ys.seriport

data class YsCmdResult(
    var cmdStepType: Int = YsCmdStepType.STEP_INVALID,//YsCmdStepType
    var cmdDataSennd:ByteArray? = null, // 重发指令
    var dataMap:Map<String,Any>? = null,// 需要返回给上层的 数据

)
