/*
 * Holds one fault code with its remark and its machine model and material.
 */
package com.ys.service.config

data class FaultCodeInfo(
    val faultCode: String,
    val faultRemark: String,
    val machineModelId: String,
    val machineModelName: String,
    val materialCode: String,
    val materialTitle: String,
    val materialId: String
)
