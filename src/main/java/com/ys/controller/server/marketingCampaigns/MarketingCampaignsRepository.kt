/*
 * Asks the server for promotional discount details on a list of commodity slots and publishes the
 * parsed answer as a shared flow. queryCommodityMarketInfo fills a request with a machine id, a
 * snowflake transaction id and a millisecond timestamp, then sends it as message type 7213 through
 * sendSocketMsg. A non-null reply goes to parseMarketActivityResponse, which turns the JSON body
 * into a MarketActivityData, filling absent fields with defaults. That value is emitted into a
 * replay-1 flow, so collectors that subscribe later still receive the latest result.
 */
package com.ys.controller.server.marketingCampaigns

import android.text.TextUtils
import com.google.gson.JsonParser
import com.ys.controller.server.BaseRepository
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.netty.CustomMessage
import com.ys.tools.utils.SnowFlakes
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class MarketingCampaignsRepository private constructor() : BaseRepository() {

    companion object {
        /**
         * A single shared repository comes from the holder object, because the constructor is
         * private.
         */
        val instance: MarketingCampaignsRepository = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    // SharedFlow用于向外发送营销活动数据
    private val _marketActivityFlow = MutableSharedFlow<MarketActivityData>(replay = 1)
    /**
     * Replay is 1 with no extra buffer, so emit can suspend while an active collector is still
     * handling the previous value.
     */
    val marketActivityFlow: SharedFlow<MarketActivityData> = _marketActivityFlow.asSharedFlow()

    /**
     *  7213 询问商品营销活动优惠信息
     */
    public suspend fun queryCommodityMarketInfo(commodityDetailList: MutableList<QueryCommodityMarketInfoReqBean.DetailsBean>) {
        // 优先使用有效的永久机器码，否则使用机器码
        val machineId = if (!TextUtils.isEmpty(YsDataManager.getPermMachineId()) && YsDataManager.getPermMachineId() != "P0000000000") {
            // The permanent id is used only when it is non-empty and not the literal P0000000000.
            YsDataManager.getPermMachineId()
        } else {
            YsDataManager.getMachineID()
        }
        
        // Mid and TimeSp are assigned after construction. TimeSp is epoch milliseconds written as
        // a decimal string.
        val queryCommodityMarketInfoReqBean = QueryCommodityMarketInfoReqBean(TransId = SnowFlakes.getId().toString(),Details = commodityDetailList).apply { this.Mid = machineId }.apply { this.TimeSp = System.currentTimeMillis().toString() }

        // 详细日志
        YsLog.getInstance().i("BaseRepository", 
            "询问商品营销活动优惠信息: Mid=${queryCommodityMarketInfoReqBean.Mid}, " +
            "TransId=${queryCommodityMarketInfoReqBean.TransId}, " +
            "TimeSp=${queryCommodityMarketInfoReqBean.TimeSp}, " +
            "Details=[${queryCommodityMarketInfoReqBean.Details?.joinToString { "CounterNo=${it.CounterNo}, SlotNo=${it.SlotNo}, Sku=${it.Sku}, Count=${it.Count}" }}]")

        // 发送请求到服务器
        val response = sendSocketMsg(queryCommodityMarketInfoReqBean, 7213)

        // 解析服务器返回消息
        if (response != null) {
            // A null reply emits nothing, so the previously replayed value stays current.
            parseMarketActivityResponse(response)
        }
    }


    private suspend fun parseMarketActivityResponse(rsp: CustomMessage) {
        YsLog.getInstance().i("BaseRepository", "服务器返回-商品营销活动优惠信息 : $rsp")
        val map = rsp.body
        // asJsonObject throws if the body is not a JSON object, and the exception reaches the
        // caller of queryCommodityMarketInfo.
        val jsonObject = JsonParser.parseString(map).asJsonObject

        val transId = if (jsonObject.has("TransId")) {
            jsonObject.get("TransId")?.asString ?: ""
        } else ""
        
        val activityId = if (jsonObject.has("ActivityId")) {
            // An absent or JSON-null ActivityId becomes -1.
            jsonObject.get("ActivityId")?.takeUnless { it.isJsonNull }?.asLong ?: -1L
        } else -1L
        
        val details = mutableListOf<MarketDetail>()
        if (jsonObject.has("Details")) {
            val detailsArray = jsonObject.get("Details")?.asJsonArray
            detailsArray?.forEach { detailElement ->
                val detailObj = detailElement.asJsonObject
                // An absent CounterNo, SlotNo or IsLimit defaults to 0.
                val counterNo = if (detailObj.has("CounterNo")) detailObj.get("CounterNo").asInt else 0

                val slotNo = if (detailObj.has("SlotNo")) detailObj.get("SlotNo").asInt else 0
                val amount = if (detailObj.has("Amount")) {
                    val element = detailObj.get("Amount")
                    // Amounts are read as strings into BigDecimal so decimal scale is kept exact;
                    // for example "3.50" stays 3.50. A missing or JSON-null amount becomes zero.
                    if (element.isJsonNull) BigDecimal.ZERO else BigDecimal(element.asString)
                } else BigDecimal.ZERO
                val discountAmount = if (detailObj.has("DiscountAmount")) {
                    val element = detailObj.get("DiscountAmount")
                    if (element.isJsonNull) BigDecimal.ZERO else BigDecimal(element.asString)
                } else BigDecimal.ZERO
                val payAmount = if (detailObj.has("PayAmount")) {
                    val element = detailObj.get("PayAmount")
                    if (element.isJsonNull) BigDecimal.ZERO else BigDecimal(element.asString)
                } else BigDecimal.ZERO
                val isLimit = if (detailObj.has("IsLimit")) detailObj.get("IsLimit").asInt else 0
                
                details.add(
                    MarketDetail(
                        counterNo = counterNo,
                        slotNo = slotNo,
                        amount = amount,
                        discountAmount = discountAmount,
                        payAmount = payAmount,
                        isLimit = isLimit
                    )
                )
            }
        }
        
        // A value is emitted even when Details is absent, carrying an empty list.
        _marketActivityFlow.emit(
            MarketActivityData(
                activityId = activityId,
                details = details
            )
        )
    }

    private object SingletonHolder {
        val holder = MarketingCampaignsRepository()
    }

    override fun registerDispatch() {

    }
}
