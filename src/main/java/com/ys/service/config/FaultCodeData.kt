/*
 * Groups a base URL and a type with a list of fault-code entries.
 */
package com.ys.service.config

data class FaultCodeData(
    val baseUrl: String,
    val type: Int,
    val faultCodeInfos: List<FaultCodeInfo>
)
