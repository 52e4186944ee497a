/*
 * Compares an old and a new CommoditySlots list for DiffUtil, matching rows by sku and then
 * checking content for equality. Both lists are held by reference, so neither may change while a
 * diff is running.
 */
package com.ys.vending.common.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ys.db.model.CommoditySlots

/**
 * CommoditySlots 列表的 DiffUtil 实现
 * 
 * 用于RecyclerView的高效列表更新
 */
class CommoditySlotsDiffCallback(
    private val oldList: List<CommoditySlots>,
    private val newList: List<CommoditySlots>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * 判断两个item是否是同一个
     * 以商品sku作为唯一标识
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].sku == newList[newItemPosition].sku
    }

    /**
     * 判断两个item的内容是否相同
     * 直接使用equals比较
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil calls this only for pairs that areItemsTheSame has already matched by sku.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
