/*
 * Message kinds, each paired with the exact string written to and read from JSON in place of the
 * constant name.
 */
package com.ys.tools.mdb.socket

/**
 * EventTypeAdapter matches these strings case-sensitively, so changing a string changes the JSON
 * for that kind, while renaming a constant leaves the JSON alone.
 */
enum class EventType(val eventType: String) {
    LOGIN("login"),
    LIVE_DATA("livedata"),
    SERIAL_PORT("serialPort"),
    COIN_RETURN("coinReturn"),
    COIN_REFUND_RESULT("coinRefundResult"),
    TEMPORARILY_STORE("temporarilyStore"),
    SWIPE("swipe"),
    CARD_SHIPMENT_SUCCESSFUL("cardShipmentSuccessful"),
    CARD_SHIPMENT_FAILED("cardShipmentFailed"),
    CANCEL_CARD("cancelCard"),
    CASH_SHIPMENT_SUCCESSFUL("cashShipmentSuccessful"),
    CASH_SHIPMENT_FAILED("cashShipmentFailed"),
    SET_AGE("setAge"),
    CLEAR("clear"),
    CANCEL_AGE("cancelAge"),
    QUERY_PARAMETERS("queryParameters"),
    SET_PARAMETERS("setParameters"),
    REBOOT("reboot"),
    COIN_INFORMATION("coinInformation"),
    CURRENTLY_ALLOCATED("currentlyAllocated")
}
