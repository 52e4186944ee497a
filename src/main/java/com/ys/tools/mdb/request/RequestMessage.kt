/*
 * Envelope defaulting version to 1 and type to "request"; id, eventType, timestamp and payload
 * must be given.
 */
package com.ys.tools.mdb.request

import com.ys.tools.mdb.socket.EventType

data class RequestMessage(
    val version: Int = 1,
    val type: String = "request",
    val id: String,
    val eventType: EventType,
    val timestamp: String,
    val payload: String)
