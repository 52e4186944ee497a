/*
 * Response envelope carrying FaultCodeData plus status code, success flag, message and time.
 */
package com.ys.service.config

data class FaultCodeResponse(
    val statusCode: Int,
    val data: FaultCodeData,
    val success: Boolean,
    val message: String,
    val extras: Any?,
    val time: String
)
