/*
 * Sends commands to a connected peer. Each function builds a RequestMessage from three parts: an
 * event type, a timestamp from TimeUtils, and an id taken from the current millisecond clock. The
 * payload is either JSON serialized by Gson from a request object or an empty string. The message
 * is then written and flushed on the channel of the context held by ClientHandler. If that context
 * or its channel is null, the safe calls skip the write and the message is dropped without any
 * error. Two sends in the same millisecond get the same id, and the code here enforces no order
 * between calls.
 */
package com.ys.controller.mdb

import com.google.gson.Gson
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.mdb.request.CashTransactions
import com.ys.tools.mdb.request.CoinRefundResult
import com.ys.tools.mdb.request.CoinReturn
import com.ys.tools.mdb.request.Login
import com.ys.tools.mdb.request.QueryParameters
import com.ys.tools.mdb.request.RequestMessage
import com.ys.tools.mdb.request.SerialPort
import com.ys.tools.mdb.request.SetParameters
import com.ys.tools.mdb.request.Swipe
import com.ys.tools.mdb.request.SwipeCardFail
import com.ys.tools.mdb.request.SwipeCardSuccess
import com.ys.tools.mdb.request.TemporarilyStore
import com.ys.tools.mdb.socket.EventType
import com.ys.tools.utils.TimeUtils
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Converts the string code to an Int and sends it with the change amount as a coin-return request.
 * BigInteger(code) throws NumberFormatException for an empty or non-numeric string, so nothing is
 * sent in that case.
 */
fun coinReturn(code: String, amount: BigDecimal) {
    // BigInteger.mod always gives a result from 0 to 2147483647, so toInt cannot overflow. For
    // example, "2147483650" becomes 2 and "-1" becomes 2147483647. amount.toString() can give
    // exponent notation, such as "1E+3", and that text is what gets sent.
    val message = RequestMessage(
        id = "${System.currentTimeMillis()}",
        eventType = EventType.COIN_RETURN,
        timestamp = TimeUtils.getTimestamp(),
        payload = Gson().toJson(
            CoinReturn(
                // Reduce the code modulo 2^31 so it fits into an Int
                code = BigInteger(code).mod(BigInteger.valueOf(2147483648L)).toInt(),
                changeAmount = amount.toString()
            )
        )
    )
    // Logged at error level before the channel is checked, so it appears even when the write is
    // skipped.
    YsLog.instance.e("aaa", "coinReturn  message = $message")
    // writeAndFlush is asynchronous in Netty and its returned future is ignored, so a failed write
    // goes unnoticed here.
    ClientHandler.getContext()?.channel()?.writeAndFlush(message)
}

/**
 * Uses the same modulo 2^31 reduction as coinReturn, so it throws on the same bad input.
 */
fun coinRefundResult(code: String) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.COIN_REFUND_RESULT,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(
                CoinRefundResult(
                    // Reduce the code modulo 2^31 so it fits into an Int
                    code = BigInteger(code).mod(BigInteger.valueOf(2147483648L)).toInt()
                )
            )
        )
    )
}

/**
 * opera is passed through unchanged.
 */
fun temporarilyStore(opera: Int) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.TEMPORARILY_STORE,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(TemporarilyStore(opera))
        )
    )
}

/**
 * Sends no data, only the CLEAR event type.
 */
fun clearCashBox() {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.CLEAR,
            timestamp = TimeUtils.getTimestamp(),
            payload = ""
        )
    )
}

/**
 * The third QueryParameters field is fixed at 1 for every query.
 */
fun queryParameters(address: Int, addressNumber: Int) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.QUERY_PARAMETERS,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(QueryParameters(address, addressNumber, 1))
        )
    )
}

/**
 * The list is serialized as a JSON array. Nothing here checks its length against addressNumber.
 */
fun setParameters(address: Int, addressNumber: Int, list: List<Int>) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.SET_PARAMETERS,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(SetParameters(address, addressNumber, list))
        )
    )
}

/**
 * Sends the LIVE_DATA event type with an empty payload.
 */
fun requestParameters() {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.LIVE_DATA,
            timestamp = TimeUtils.getTimestamp(),
            payload = ""
        )
    )
}

/**
 * The client name and 9600 are fixed values. The port is read from YsDataManager each time this is
 * called, so a changed setting takes effect on the next login.
 */
fun onLogin() {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.LOGIN,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(Login("SampleClient", 9600, YsDataManager.getChooseCashPayPort()))
        )
    )
}

/**
 * Sends the REBOOT event type with an empty payload.
 */
fun reboot() {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.REBOOT,
            timestamp = TimeUtils.getTimestamp(),
            payload = ""
        )
    )
}

/**
 * Sends the COIN_INFORMATION event type with an empty payload.
 */
fun coinInformation() {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.COIN_INFORMATION,
            timestamp = TimeUtils.getTimestamp(),
            payload = ""
        )
    )
}

/**
 * Sends the CURRENTLY_ALLOCATED event type with an empty payload.
 */
fun currentlyAllocated() {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.CURRENTLY_ALLOCATED,
            timestamp = TimeUtils.getTimestamp(),
            payload = ""
        )
    )
}

/**
 * All five arguments are copied into the Swipe payload unchanged. The amount is sent as the
 * caller's text, with no parsing.
 */
fun swipe(slotNo: Int, amount: String, time: Int, quantity: Int, type: Int) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.SWIPE,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(
                Swipe(
                    slotNo = slotNo,
                    amount = amount,
                    time = time,
                    quantity = quantity,
                    type = type
                )
            )
        )
    )
}

/**
 * Sends the CANCEL_CARD event type with an empty payload.
 */
fun cancelCard() {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.CANCEL_CARD,
            timestamp = TimeUtils.getTimestamp(),
            payload = ""
        )
    )
}

/**
 * Has the same fields as cardShipmentFailed and differs only in event type and payload class.
 */
fun cardShipmentSuccessful(slotNo: Int, amount: String, quantity: Int, type: Int) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.CARD_SHIPMENT_SUCCESSFUL,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(
                SwipeCardSuccess(
                    slotNo = slotNo,
                    amount = amount,
                    quantity = quantity,
                    type = type
                )
            )
        )
    )
}

/**
 * Mirrors cardShipmentSuccessful but uses SwipeCardFail and CARD_SHIPMENT_FAILED.
 */
fun cardShipmentFailed(slotNo: Int, amount: String, quantity: Int, type: Int) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.CARD_SHIPMENT_FAILED,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(
                SwipeCardFail(
                    slotNo = slotNo,
                    amount = amount,
                    quantity = quantity,
                    type = type
                )
            )
        )
    )
}

/**
 * Success and failure both use the CashTransactions payload class, so only the event type tells
 * the receiver which outcome occurred.
 */
fun cashShipmentSuccessful(slotNo: Int, amount: String) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.CASH_SHIPMENT_SUCCESSFUL,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(
                CashTransactions(
                    slotNo = slotNo,
                    amount = amount
                )
            )
        )
    )
}

/**
 * Has a payload identical to cashShipmentSuccessful for the same slot and amount.
 */
fun cashShipmentFailed(slotNo: Int, amount: String) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.CASH_SHIPMENT_FAILED,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(
                CashTransactions(
                    slotNo = slotNo,
                    amount = amount
                )
            )
        )
    )
}

/**
 * Despite its name, the parameter is a String. It is wrapped in SerialPort as-is, with no encoding
 * or validation.
 */
fun sendDate(byteArray: String) {
    ClientHandler.getContext()?.channel()?.writeAndFlush(
        RequestMessage(
            id = "${System.currentTimeMillis()}",
            eventType = EventType.SERIAL_PORT,
            timestamp = TimeUtils.getTimestamp(),
            payload = Gson().toJson(SerialPort(byteArray))
        )
    )
}
