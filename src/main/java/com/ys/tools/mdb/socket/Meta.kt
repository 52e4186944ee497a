/*
 * Status block of each ResponseMessage: a numeric code and text message.
 */
package com.ys.tools.mdb.socket

data class Meta(
    val code: Int,
    val message: String
)
