/*
 * A single mutable key/value string pair; both default to empty strings.
 */
package com.ys.service.common

data class YsParamsKeyValue(
    var key: String = "",
    var value: String = ""
)
