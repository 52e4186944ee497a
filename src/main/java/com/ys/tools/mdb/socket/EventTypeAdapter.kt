/*
 * Gson adapter that writes each EventType as its eventType string and reads that string back.
 */
package com.ys.tools.mdb.socket

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class EventTypeAdapter : TypeAdapter<EventType?>() {
    override fun write(out: JsonWriter, value: EventType?) {
        out.value(value?.eventType) // 将枚举转为 eventType
    }

    override fun read(input: JsonReader): EventType? {
        val eventType = input.nextString()
        // Exact match; an unknown string such as "Login" yields null instead of throwing.
        return EventType.entries.find { it.eventType == eventType }
    }
}
