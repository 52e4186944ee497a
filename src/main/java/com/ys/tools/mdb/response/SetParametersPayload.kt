/*
 * Payload shaped like QueryParametersPayload, except its parameters list holds integers.
 */
package com.ys.tools.mdb.response

data class SetParametersPayload(
    val address: Int,            // 必填
    val addressNumber: Int,      // 必填
    val parameters: List<Int>    // 必填
) : Payload
