/*
 * JSON body of an inbound frame as MessageDecoder parses it; payload stays an untyped JsonObject
 * and eventType is read through EventTypeAdapter.
 */
package com.ys.tools.mdb.response

import com.google.gson.JsonObject
import com.ys.tools.mdb.socket.EventType
import com.ys.tools.mdb.socket.Meta

data class ResponseMessage(
    val version: Int,
    val type: String,
    val id: String,
    val eventType: EventType,
    val timestamp: String,
    val payload: JsonObject,
    val meta: Meta
)
