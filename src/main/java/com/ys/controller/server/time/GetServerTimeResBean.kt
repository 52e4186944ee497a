/*
 * Server-time reply parsed from the socket message body; TimeSp arrives as text.
 */
package com.ys.controller.server.time

data class GetServerTimeResBean(
    val ServerTimeSp: Int,
    val Mid: String,
    val TimeSp: String
)
