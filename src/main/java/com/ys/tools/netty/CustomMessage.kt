/*
 * Holds one message's type, machine id, message id, body and signature.
 */
package com.ys.tools.netty

data class CustomMessage(
    val msgType: Int,
    val machineId: String,
    val msgId: String,
    val body: String,
    val sign: String,
)
