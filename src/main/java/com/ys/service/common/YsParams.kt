/*
 * Mutable parameter bundle; cabIndex defaults to -1, and each instance gets its own empty map.
 */
package com.ys.service.common

data class YsParams(
    var cabIndex: Int = -1,
    var flag: String = "",
    var keyValueMap: MutableMap<String, String> = mutableMapOf()
)
