/*
 * Response data holder; the nested Info may be null, the three strings may not.
 */
package com.ys.coffee.network.netty.dto.response

data class ShakeResponse(
    val Info: Info?,
    val Mid: String,
    val PriKey: String,
    val TimeSp: String
)
