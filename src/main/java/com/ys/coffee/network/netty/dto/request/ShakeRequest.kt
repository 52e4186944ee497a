package com.ys.coffee.network.netty.dto.request

/**
 * 握手请求（消息类型 1000）的报文体。
 * The device has no machine id before the handshake, so Mid is the ten-digit placeholder the
 * signature needs; TimeSp is the send time in whole seconds. Both are read from the JSON by
 * MessageHelper when it signs the message.
 */
data class ShakeRequest(
    val IMEI: String,
    val Mid: String = "0000000000",
    val TimeSp: String = (System.currentTimeMillis() / 1000).toString()
) {
    /** Machine id the frame header carries; it has no backing field, so it is not serialised. */
    val machineId: String
        get() = Mid
}
