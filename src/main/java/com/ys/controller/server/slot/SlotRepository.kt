/*
 * Handles slot-related messages from the management server and reports local slot data back over
 * the socket. Incoming messages are routed by numeric code to private handlers. Most handlers
 * parse the JSON body on an IO coroutine, send a reply through sendSocketMsg and change stored
 * slot records through dataManager. updateSlotInfo is the shared step that copies server fields
 * onto stored SlotInfo rows. The suspend report functions build request beans from local data and
 * send them with codes 5207 and 5206.
 */
package com.ys.controller.server.slot

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.andoid.Constants
import com.ys.controller.manager.YsManager
import com.ys.controller.server.BaseRepository
import com.ys.controller.server.BaseReqBean
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.SnowFlakes
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SlotRepository private constructor() : BaseRepository() {

    /**
     * Each code gets a handler that receives the raw JSON body; 6200, 6010 and 5210 all use the
     * same set-slot-info job, and 6010 and 5210 pass their own code to it as an extra argument.
     */
    override fun registerDispatch() {
        messageDispatch.apply {
            registerHandler(6010) {
                remoteLockSlot(it.body)
            }
            registerHandler(6004) {
                remoteMergeOrSplitSlot(it.body)
            }
            registerHandler(6200) {
                remoteSetSlotInfo(it.body)
            }
            registerHandler(5210) {
                remoteReplenishSlot(it.body)
            }
            registerHandler(6100) {
                remoteReplenishSlotStatement(it.body)
            }
            registerHandler(6002){
                remoteTestSlotShip(it.body)
            }
        }
    }

    companion object {
        /**
         * 只允许通过单例访问
         */
        val instance = SingletonHolder.holder
        /**
         * The property already compiles to a JVM getter named getInstance, so this function needs
         * another JVM name to avoid a signature clash; Java callers see getInstanceFn.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance

    }

    /**
     * 只允许在SlotRepository内部访问单例
     */
    private object SingletonHolder {
        /**
         * Built when the holder object is first accessed, which JVM class initialization makes
         * thread-safe.
         */
        val holder = SlotRepository()
    }




    /**
     * 管理端远程合并或拆分货道
     */
    private fun remoteMergeOrSplitSlot(jsonData: String) {
        //仅主板类型列表中前两种机型支持此接口
        if (YsDataManager.mainBoardType != Constants.MAIN_BOARD_TYPE_LIST_ZH[0] &&
            YsDataManager.mainBoardType != Constants.MAIN_BOARD_TYPE_LIST_ZH[1]
        ) {
            // Other board types stop here with only a log line, and no reply is sent.
            YsLog.instance.e("BaseRepository", "机型不支持拆分/合并货道")
            return
        }


        val remoteOperaSlotResBean =
            gson.fromJson(jsonData, RemoteOperaSlotResBean::class.java)
        val type = remoteOperaSlotResBean.type
        val slotInfo = remoteOperaSlotResBean.slotInfo
        if (slotInfo.isNotEmpty()) {
            for (slotInfoBean: RemoteOperaSlotResBean.SlotInfo in slotInfo) {
                val slot = slotInfoBean.slot
                val connectSlot = slotInfoBean.connectSlot
                val eachLayerCount = YsDataManager.eachLayerCount

                //仅允许相邻货道合并拆分
                if (type == 1 && abs(slot - connectSlot) == 1) {
                    //计算货道所在层
                    val slotLayerNum = slot / eachLayerCount
                    // Integer division with no offset, so with 10 slots per layer slot 9 gives 0
                    // and slot 10 gives 1.
                    val connectSlotLayerNum = connectSlot / eachLayerCount
                }
            }

        }
    }

    /**
     * 管理端远程设置货道信息
     */
    private fun remoteSetSlotInfo(jsonData: String) {
        // Parsing, storing and replying run inside the job on an IO coroutine, so the dispatch
        // thread returns at once.
        CoroutineScope(Dispatchers.IO).launch(block = SlotRepositoryRemoteSetSlotInfoJob(jsonData, this))


    }

    /**
     * 回复补货货道确认并更新货道信息
     */
    private fun remoteReplenishSlotStatement(jsonData: String) {
//        开启协程
        CoroutineScope(Dispatchers.IO).launch {
            val jsonObject = JsonParser.parseString(jsonData).asJsonObject
            val slotInfoArr = jsonObject.get("SlotInfo").asJsonArray

            val slotInfo = mutableListOf<RemoteSetSlotInfoAckBean.SlotInfoBean>()
            // Only entries carrying SlotNo are echoed in the reply, but updateSlotInfo stops at
            // the first entry without one.
            for (it in slotInfoArr.iterator()) {
                val slotObject = it.asJsonObject
                if (slotObject.has("SlotNo")) {
                    val slotNo = slotObject.get("SlotNo").asInt
                    slotInfo.add(RemoteSetSlotInfoAckBean.SlotInfoBean(slotNo))
                }
            }
            // A missing TransId falls back to a new SnowFlakes id, and a missing CounterNo falls
            // back to 0.
            val transId = if (jsonObject.has("TransId")) {
                jsonObject.get("TransId").asString
            } else {
                SnowFlakes.getId().toString()
            }
            val counterNo = if (jsonObject.has("CounterNo")) {
                jsonObject.get("CounterNo").asInt
            } else 0

            //发送Complete
            sendSocketMsg(
                RemoteSetSlotInfoAckBean(
                    transId,
                    counterNo,
                    slotInfo
                ), 6100
            )


            // Runs after the 6100 reply is sent, so the server gets its reply even if a later
            // entry fails to convert.
            updateSlotInfo(jsonObject)

        }
    }

    /**
     * 远程出货测试
     */
    private fun remoteTestSlotShip(jsonData: String) {
        //        开启协程
        CoroutineScope(Dispatchers.IO).launch {
            // The 6002 reply goes out with an empty request bean before the body is parsed.
            sendSocketMsg(BaseReqBean(), 6002)
            val jsonObject = JsonParser.parseString(jsonData).asJsonObject
            val clearErr = jsonObject["ClearErr"].asString
            val startSlotNo = jsonObject["StartSlotNo"].asInt
            val endSlotNo = jsonObject["EndSlotNo"].asInt
            var testSlot = if (jsonObject.has("TestSlot")) {
                jsonObject["TestSlot"].asInt
            } else 1
            val slotInfoAll = dataManager.getSlotInfoAll()
            val slotInfoList = ArrayList<String>()
            for (slot in slotInfoAll) {
                // The range includes both ends, so StartSlotNo 3 and EndSlotNo 5 select slots 3, 4
                // and 5; a slot with a null name is logged but left out of the test list.
                if (startSlotNo <= slot.slotNo && slot.slotNo < endSlotNo + 1) {
                    slot.slotName?.let {
                        slotInfoList.add(it)
                    }

                    YsLog.instance.e("BaseRepository", "出货货道  ${slot.slotName}")
                }
            }

            // Each branch clears faults first when ClearErr is the string "0", then passes the
            // collected names to shipTest.
            when (testSlot) {
                0 -> {
                    if (clearErr == "0"){
                        YsManager.instance.getComponentController()?.cleanFault("1", 0, null)
                    }
                    YsManager.instance.getComponentController()?.shipTest(slotInfoList, 0, -1, null)
                }

                1 -> {
                    if (clearErr == "0"){
                        YsManager.instance.getComponentController()?.cleanFault("1", 0, null)
                    }
                    YsManager.instance.getComponentController()?.shipTest(slotInfoList, 0, -1, null)
                }

                else -> {
                    if (clearErr == "0"){
                        YsManager.instance.getComponentController()?.cleanFault("1", 0, null)
                    }
                    YsManager.instance.getComponentController()?.shipTest(slotInfoList, 0, -1, null)
                }
            }

        }

    }

    /**
     * 按服务端下发的数据更新本地货道信息
     */
    internal fun updateSlotInfo(jsonObject: JsonObject) {
        // Entries are applied in order, and the loop ends at the first entry without SlotNo, so
        // later entries are not applied.
        for (element in jsonObject.get("SlotInfo").asJsonArray.iterator()) {
            val slotObject = element.asJsonObject
            if (!slotObject.has("SlotNo"))
                break
            val slotNo = slotObject.get("SlotNo").asInt
            // An unknown slot number gives null, and every field step below is then skipped for
            // that entry.
            val slotInfo = dataManager.getSlotInfo(slotNo)
            if (slotObject.has("Capacity") && slotInfo != null) {
                // intValueExact throws ArithmeticException for a fractional or out-of-range value,
                // so a Capacity of 5.5 ends the whole update.
                slotInfo.capacity = slotObject.get("Capacity").asBigDecimal.intValueExact()
            }
            if (slotObject.has("Stock") && slotInfo != null) {
                slotInfo.stock = slotObject.get("Stock").asBigDecimal.intValueExact()
            }
            //服务端状态转换为本地货道状态
            val status = if (slotObject.has("Status")) slotObject.get("Status").asInt else -1
            if (slotInfo != null) {
                // Server status 1, 2, 3 and 4 become local 0, 3, 8 and 1, and 255 is kept; any
                // other value, including -1 for a missing Status, leaves the stored status
                // unchanged.
                when (status) {
                    1 -> slotInfo.slotStatus = 0
                    2 -> slotInfo.slotStatus = 3
                    3 -> slotInfo.slotStatus = 8
                    4 -> slotInfo.slotStatus = 1
                    255 -> slotInfo.slotStatus = 255
                }
            }
            if (slotObject.has("Name") && slotInfo != null) {
                slotInfo.goodsName = slotObject.get("Name").asString
            }
            if (slotObject.has("Explain") && slotInfo != null) {
                slotInfo.description = slotObject.get("Explain").asString
            }
            if (slotObject.has("Url") && slotInfo != null) {
                slotInfo.imgUrl = slotObject.get("Url").asString
            }
            if (slotObject.has("Price") && slotInfo != null) {
                // Stored as the BigDecimal's plain string, so 12.50 stays "12.50".
                slotInfo.price = slotObject.get("Price").asBigDecimal.toString()
            }
            if (slotObject.has("SKU") && slotInfo != null) {
                slotInfo.sku = slotObject.get("SKU").asString
            }
            if (slotObject.has("Discount") && slotInfo != null) {
                slotInfo.discount = slotObject.get("Discount").asInt
            }
            if (slotObject.has("LockGoodsCount") && slotInfo != null) {
                slotInfo.lockGoodsCount = slotObject.get("LockGoodsCount").asInt
            }
            if (slotObject.has("HotTime") && slotInfo != null) {
                slotInfo.heatSeconds = slotObject.get("HotTime").asInt
            }
            if (slotInfo != null) {
                // The image download runs on its own coroutine and is not awaited, so the record
                // may be saved before the download finishes.
                CoroutineScope(Dispatchers.IO).launch(block = SlotRepositoryDownloadSlotImageJob(slotInfo))
                dataManager.insertOrUpdateSlotInfo(slotInfo)
            }
        }
    }

    /**
     * 上报货道列表
     */
    suspend fun reportCoilList(slotInfoAll: List<SlotInfo> = dataManager.getSlotInfoAll()) {
        // One entry per slot, in the order given; the default argument reads all slots from
        // dataManager.
        val slotInfoList = ArrayList<ReportSlotInfoReqBean.SlotInfoBean>()
        val eachLayerCount = YsDataManager.eachLayerCount
        for (info in slotInfoAll) {
            val slotNo = info.slotNo
            // Layers count from 1: with eachLayerCount 10, slots 1 to 10 are layer 1 and slot 11
            // is layer 2.
            val layer = (info.slotNo - 1) / eachLayerCount + 1
            // An empty or null price is reported as 0.00; any other text must parse as a
            // BigDecimal, or the report throws.
            val price = if (TextUtils.isEmpty(info.price)) BigDecimal("0.00") else BigDecimal(info.price)
            //状态为255时容量和库存按0上报
            val capacity = if (info.slotStatus == 255) 0 else info.capacity
            val stock = if (info.slotStatus != 255) info.stock else 0
            val sku = info.sku ?: ""
            slotInfoList.add(
                ReportSlotInfoReqBean.SlotInfoBean(
                    slotNo,
                    layer,
                    price,
                    capacity,
                    stock,
                    sku,
                    info.heatSeconds,
                    info.discount,
                    info.slotStatus
                )
            )
        }
        // Nothing is sent for an empty list; otherwise the third field is the slotNo of the last
        // element, which is the highest number only when the list is sorted.
        if (slotInfoAll.isNotEmpty()) {
            sendSocketMsg(
                ReportSlotInfoReqBean(
                    SnowFlakes.getId().toString(),
                    0,
                    slotInfoAll[slotInfoAll.size - 1].slotNo,
                    slotInfoList
                ), 5207
            )
        }
    }


    /**
     * 上报清除故障信息（5206）：空列表为清除所有故障，否则清除所列货道的故障。
     * 货道按“2位柜号 + 2位格子号 + 2位货道号”上送，柜号位填 counterNo（广播器号），格子号为 00。
     */
    suspend fun reportClearFaultInfo(slotNoList: List<Int>, counterNo: Int = 1) {
        // counterNo 1 and slot 5 format to "010005"; values above 99 widen past two digits.
        val details = slotNoList.map {
            ReportClearFaultInfoReqBean.SlotBean(String.format(Locale.US, "%02d00%02d", counterNo, it), counterNo)
        }
        // The flag is 0 when the list is empty and 1 otherwise.
        sendSocketMsg(ReportClearFaultInfoReqBean(details, if (slotNoList.isEmpty()) 0 else 1), 5206)
    }

    /**
     * 管理端远程锁定货道
     */
    private fun remoteLockSlot(jsonData: String) {
        // 按货道号设置状态（Status 3 锁定、1 解锁）与锁定数量（LockGoodsCount），应答同 6200
        CoroutineScope(Dispatchers.IO).launch(block = SlotRepositoryRemoteSetSlotInfoJob(jsonData, this, 6010))
    }


    /**
     * 管理端远程添加商品
     */
    private fun remoteReplenishSlot(jsonData: String){
        // 按货道号设置库存（Stock）及商品信息，应答同 6200
        CoroutineScope(Dispatchers.IO).launch(block = SlotRepositoryRemoteSetSlotInfoJob(jsonData, this, 5210))
    }






}
