/*
 * Payload type carrying serial-port data as one string field.
 */
package com.ys.tools.mdb.response

data class SerialPortPayload(
    val byteArray: String              // 必填
) : Payload
