/*
 * Plain data holder for a nested response object; all seven string fields are non-null.
 */
package com.ys.coffee.network.netty.dto.response

data class Info(
    val Channel : String,
    val DTopic : String,
    val GroupId : String,
    val Key : String,
    val Secret : String,
    val UTopic : String,
    val Url : String
)
