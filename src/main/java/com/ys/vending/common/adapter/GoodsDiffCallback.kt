/*
 * Tells GoodsListAdapter.GoodsItem rows apart for DiffUtil, handling SlotItem pairs and
 * CommodityItem pairs separately and treating any mixed pair as different. Identity uses the slot
 * number or the sku, and the content check looks at stock, status, price and goods name. The
 * payload is a list of the string constants at the bottom, one for each field that changed. The
 * payload builders check more fields than the content check does: marketing data, image URL and
 * error code for slots, and image URL for commodities. DiffUtil asks for a payload only after the
 * content check has returned false.
 */
package com.ys.vending.common.adapter

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.Gson
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.vending.common.bean.MarketBean

/**
 * 商品列表项的 DiffUtil 实现
 * 
 * 用于RecyclerView的差分更新，减少不必要的UI刷新
 */
object GoodsDiffCallback : DiffUtil.ItemCallback<GoodsListAdapter.GoodsItem>() {
    
    /**
     * A slot row and a commodity row never count as the same item, so a position that switches
     * variant is diffed as one removal plus one insertion.
     */
    override fun areItemsTheSame(oldItem: GoodsListAdapter.GoodsItem, newItem: GoodsListAdapter.GoodsItem): Boolean {
        // 判断两个item是否是同一个，用于插入和删除动画
        return when {
            oldItem is GoodsListAdapter.GoodsItem.SlotItem && newItem is GoodsListAdapter.GoodsItem.SlotItem -> {
                // 以货道编号作为唯一标识
                oldItem.slotInfo.slotNo == newItem.slotInfo.slotNo
            }
            oldItem is GoodsListAdapter.GoodsItem.CommodityItem && newItem is GoodsListAdapter.GoodsItem.CommodityItem -> {
                // 以商品sku作为唯一标识
                oldItem.commodity.sku == newItem.commodity.sku
            }
            else -> false
        }
    }
    
    /**
     * Only four fields are compared, so a change limited to imgUrl, extField or errCode counts as
     * unchanged content and gets no rebind here.
     */
    override fun areContentsTheSame(oldItem: GoodsListAdapter.GoodsItem, newItem: GoodsListAdapter.GoodsItem): Boolean {
        // 判断两个Item的内容是否相同，用于变化动画
        // 只比较关键字段：库存、状态、价格、名称等
        return when {
            oldItem is GoodsListAdapter.GoodsItem.SlotItem && newItem is GoodsListAdapter.GoodsItem.SlotItem -> {
                areSlotContentsSame(oldItem.slotInfo, newItem.slotInfo)
            }
            oldItem is GoodsListAdapter.GoodsItem.CommodityItem && newItem is GoodsListAdapter.GoodsItem.CommodityItem -> {
                // 比较商品关键字段
                areCommodityContentsSame(oldItem.commodity, newItem.commodity)
            }
            else -> false
        }
    }
    
    /**
     * Example: a slot whose stock goes from 5 to 4 while nothing else changes yields a list
     * holding only "stock_changed". Mixed variants yield null.
     */
    override fun getChangePayload(oldItem: GoodsListAdapter.GoodsItem, newItem: GoodsListAdapter.GoodsItem): Any? {
        // 返回变化内容的Payload，实现部分绑定，只更新变化的部分
        return when {
            oldItem is GoodsListAdapter.GoodsItem.SlotItem && newItem is GoodsListAdapter.GoodsItem.SlotItem -> {
                getSlotChangePayload(oldItem.slotInfo, newItem.slotInfo)
            }
            oldItem is GoodsListAdapter.GoodsItem.CommodityItem && newItem is GoodsListAdapter.GoodsItem.CommodityItem -> {
                getCommodityChangePayload(oldItem.commodity, newItem.commodity)
            }
            else -> null
        }
    }
    
    /**
     * 比较两个SlotInfo的内容是否相同
     * 只比较关键字段，忽略不重要的字段
     */
    private fun areSlotContentsSame(oldSlot: SlotInfo, newSlot: SlotInfo): Boolean {
        // Kotlin == calls equals and is null-safe, so two null prices compare as equal.
        return oldSlot.stock == newSlot.stock &&
               oldSlot.slotStatus == newSlot.slotStatus &&
               oldSlot.goodsName == newSlot.goodsName &&
               oldSlot.price == newSlot.price // 使用SlotInfo中的price字段
    }
    
    /**
     * 比较两个CommoditySlots的内容是否相同
     * 只比较关键字段，忽略不重要的字段
     */
    private fun areCommodityContentsSame(oldCommodity: CommoditySlots, newCommodity: CommoditySlots): Boolean {
        return oldCommodity.stock == newCommodity.stock &&
               oldCommodity.status == newCommodity.status &&
               oldCommodity.price == newCommodity.price &&
               oldCommodity.goodsName == newCommodity.goodsName
    }
    
    /**
     * 获取SlotInfo的变化内容Payload
     * 用于部分绑定，只更新变化的部分；无变化时返回空列表
     */
    private fun getSlotChangePayload(oldSlot: SlotInfo, newSlot: SlotInfo): List<String> {
        // Entries appear in the order of the checks below, and each entry appears at most once.
        val changes = mutableListOf<String>()
        
        if (oldSlot.stock != newSlot.stock) {
            changes.add(PAYLOAD_STOCK_CHANGED)
        }
        if (oldSlot.slotStatus != newSlot.slotStatus) {
            changes.add(PAYLOAD_STATUS_CHANGED)
        }
        if (oldSlot.price != newSlot.price) {
            changes.add(PAYLOAD_PRICE_CHANGED)
        }
        if (oldSlot.goodsName != newSlot.goodsName) {
            changes.add(PAYLOAD_NAME_CHANGED)
        }
        // extField is read as JSON for MarketBean. Only isActivity and marketName decide whether a
        // change is reported.
        if (areMarketingFieldsChanged(oldSlot.extField, newSlot.extField)) {
            changes.add(PAYLOAD_MARKETING_CHANGED)
        }
        // shouldUpdateImage adds a second rule: both URLs must be non-empty. For example, going
        // from "" to "a.png" adds no image entry.
        if (oldSlot.imgUrl != newSlot.imgUrl && shouldUpdateImage(oldSlot, newSlot)) {
            changes.add(PAYLOAD_IMAGE_CHANGED)
        }
        // Only a move between having an error and having none is reported. A change from "E1" to
        // "E2" adds nothing.
        if (oldSlot.errCode != newSlot.errCode && affectsDisplay(oldSlot.errCode, newSlot.errCode)) {
            changes.add(PAYLOAD_ERRCODE_CHANGED)
        }
        
        // Never returns null: when nothing changed, the result is an empty list.
        return changes.ifEmpty { null } ?: emptyList()
    }
    
    /**
     * 获取CommoditySlots的变化内容Payload
     * 用于部分绑定，只更新变化的部分；无变化时返回空列表
     */
    private fun getCommodityChangePayload(oldCommodity: CommoditySlots, newCommodity: CommoditySlots): List<String> {
        val changes = mutableListOf<String>()
        
        if (oldCommodity.stock != newCommodity.stock) {
            changes.add(PAYLOAD_STOCK_CHANGED)
        }
        if (oldCommodity.status != newCommodity.status) {
            changes.add(PAYLOAD_STATUS_CHANGED)
        }
        if (oldCommodity.price != newCommodity.price) {
            changes.add(PAYLOAD_PRICE_CHANGED)
        }
        if (oldCommodity.goodsName != newCommodity.goodsName) {
            changes.add(PAYLOAD_NAME_CHANGED)
        }
        // Unlike the slot path, any imgUrl difference counts, including a change to or from null
        // or empty.
        if (oldCommodity.imgUrl != newCommodity.imgUrl) {
            changes.add(PAYLOAD_IMAGE_CHANGED) // 商品图片更新
        }
        
        return changes.ifEmpty { null } ?: emptyList()
    }

    /**
     * 检查营销信息是否发生变化
     */
    private fun areMarketingFieldsChanged(oldExtField: String?, newExtField: String?): Boolean {
        // 如果两个字段都为空，认为没有变化
        if (oldExtField == null && newExtField == null) {
            return false
        }
        
        // 如果其中一个为空，另一个不为空，认为发生了变化
        if (oldExtField == null || newExtField == null) {
            return true
        }
        
        // 如果两个字段都不为空，检查内容是否相同
        return try {
            // A new Gson is built on each call. Gson parses an empty string to null, and the
            // NullPointerException that follows is caught below, so the raw strings are compared
            // instead.
            val oldData = Gson().fromJson(oldExtField, MarketBean::class.java)
            val newData = Gson().fromJson(newExtField, MarketBean::class.java)
            
            oldData.isActivity != newData.isActivity || oldData.marketName != newData.marketName
        } catch (e: Throwable) { // 捕获所有异常（包括 Exception 和 Error）
            // 解析失败时，只要字符串内容不一致就认为发生了变化
            oldExtField != newExtField
        }
    }

    /**
     * 判断图片更新是否影响显示
     * 仅当新旧图片都非空且不同时才更新
     */
    private fun shouldUpdateImage(oldSlot: SlotInfo, newSlot: SlotInfo): Boolean {
        // 完全相同，不更新
        if (oldSlot.imgUrl == newSlot.imgUrl) {
            return false
        }
        
        // 任一为空，不更新
        if (oldSlot.imgUrl.isNullOrEmpty() || newSlot.imgUrl.isNullOrEmpty()) {
            return false
        }
        
        // 不同的图片，需要更新
        return true
    }
    
    /**
     * 判断错误码变化是否影响显示
     */
    private fun affectsDisplay(oldErrCode: String?, newErrCode: String?): Boolean {
        // Null and empty both count as having no error.
        val oldHasErr = !oldErrCode.isNullOrEmpty()
        val newHasErr = !newErrCode.isNullOrEmpty()
        
        return oldHasErr != newHasErr
    }

    /**
     * 检查营销信息是否相同
     */
    private fun areMarketingFieldsSame(oldExtField: String?, newExtField: String?): Boolean {
        // 如果两个字段都为空，认为相同
        if (oldExtField == null && newExtField == null) {
            // For every input pair, this returns the exact inverse of areMarketingFieldsChanged,
            // including the fallback after a parse failure.
            return true
        }
        
        // 如果其中一个为空，另一个不为空，认为不同
        if (oldExtField == null || newExtField == null) {
            return false
        }
        
        // 如果两个字段都不为空，检查内容是否相同
        return try {
            val oldData = Gson().fromJson(oldExtField, MarketBean::class.java)
            val newData = Gson().fromJson(newExtField, MarketBean::class.java)
            
            oldData.isActivity == newData.isActivity && oldData.marketName == newData.marketName
        } catch (e: Throwable) { // 捕获所有异常（包括 Exception 和 Error）
            // 解析失败时，只有字符串内容完全相同才认为相同
            oldExtField == newExtField
        }
    }
    
    // Payload常量定义
    const val PAYLOAD_STOCK_CHANGED = "stock_changed"
    /**
     * The payload lists hold these exact strings, so code that reads the payloads must match on
     * these same constants.
     */
    const val PAYLOAD_STATUS_CHANGED = "status_changed"
    const val PAYLOAD_PRICE_CHANGED = "price_changed"
    const val PAYLOAD_NAME_CHANGED = "name_changed"
    const val PAYLOAD_MARKETING_CHANGED = "marketing_changed"
    const val PAYLOAD_IMAGE_CHANGED = "image_changed"
    const val PAYLOAD_ERRCODE_CHANGED = "errcode_changed"
    const val PAYLOAD_SKU_CHANGED = "sku_changed"
    const val PAYLOAD_WARNINGVAL_CHANGED = "warningval_changed"
}
