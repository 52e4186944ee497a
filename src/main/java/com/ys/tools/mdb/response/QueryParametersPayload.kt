/*
 * Payload type holding an address, an addressNumber and a list of string parameters.
 */
package com.ys.tools.mdb.response

data class QueryParametersPayload(
    val address: Int,                 // 必填
    val addressNumber: Int,           // 必填
    val parameters: List<String>      // 必填
) : Payload
