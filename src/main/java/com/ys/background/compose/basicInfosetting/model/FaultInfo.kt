/*
 * Holds one fault record as display text: title, content and time.
 */
package com.ys.background.compose.basicInfosetting.model

data class FaultInfo(
    val title: String,
    val content: String,
    val time: String
)
