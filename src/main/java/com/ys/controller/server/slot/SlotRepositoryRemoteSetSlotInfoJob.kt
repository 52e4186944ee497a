/*
 * Handles a remote slot-settings message. It parses jsonData and builds a RemoteSetSlotInfoAckBean
 * from the SlotNo values, TransId and CounterNo it finds. It sends that ack through
 * repository.sendSocketMsg under msgType, then passes the whole parsed object to updateSlotInfo.
 * The same JsonObject feeds both the ack and the update.
 */
package com.ys.controller.server.slot

import com.google.gson.JsonParser
import com.ys.tools.utils.SnowFlakes
import kotlinx.coroutines.CoroutineScope

internal class SlotRepositoryRemoteSetSlotInfoJob(
    private val jsonData: String,
    private val repository: SlotRepository,
    // the message type the settings came under, and the acknowledgement goes back under
    private val msgType: Int = 6200
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws if the payload is not a JSON object or lacks a "SlotInfo" array; nothing here
        // catches it, so no ack is sent.
        val jsonObject = JsonParser.parseString(jsonData).asJsonObject
        val slotInfoArray = jsonObject["SlotInfo"].asJsonArray
        // 提取SlotNo的值放入slotInfoList
        val slotInfoList = mutableListOf<RemoteSetSlotInfoAckBean.SlotInfoBean>()
        for (item in slotInfoArray) {
            val slotElement = item.asJsonObject
            // Entries without "SlotNo" are skipped, so the ack can list fewer slots than were
            // received.
            if (slotElement.has("SlotNo")) {
                // asInt also reads a numeric string, so "12" becomes 12. A value such as "A1"
                // throws, which stops the job before any ack is sent.
                val slotNo = slotElement["SlotNo"].asInt
                slotInfoList.add(RemoteSetSlotInfoAckBean.SlotInfoBean(slotNo))
            }
        }
        val transId = if (jsonObject.has("TransId")) {
            // asString also accepts a numeric TransId and returns its text form.
            jsonObject["TransId"].asString
        } else {
            // Without a TransId a new snowflake id is used, so the ack cannot be matched to the
            // request.
            SnowFlakes.getId().toString()
        }
        // 提取CounterNo
        val counterNo = if (jsonObject.has("CounterNo")) {
            jsonObject["CounterNo"].asInt
        } else {
            // A message without CounterNo is acknowledged with counter 0.
            0
        }
        val rids = RemoteSetSlotInfoAckBean(transId, counterNo, slotInfoList)
        // The ack goes out before the slot data is applied, so a failure in updateSlotInfo still
        // leaves the sender acknowledged.
        repository.sendSocketMsg(rids, msgType)
        repository.updateSlotInfo(jsonObject)
    }
}
