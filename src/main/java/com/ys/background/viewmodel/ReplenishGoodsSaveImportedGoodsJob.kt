/*
 * Saves imported products, then copies their price, name, detail and image into every slot whose
 * sku equals an on-sale product's goods code. The steps run in order: products are inserted, all
 * slots are read, each slot is mapped to an updated copy or left as is, and the whole slot list is
 * written back in one call.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.SlotInfo
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.manager.YsDbManager
import kotlinx.coroutines.CoroutineScope

/**
 * 插入导入商品并根据商品管理信息更新货道(SlotInfo)中的相关字段
 */
internal class ReplenishGoodsSaveImportedGoodsJob(
    private val productList: ArrayList<ProductManagementInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = YsDbManager.getInstance().ysRepository
        // 1. 插入商品信息
        repository.insertProductList(productList)
        // 2. 更新货道信息（与商品相关的字段）
        val productByGoodsCode = productList.associateBy { it.goodsCode }
        val allSlots = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
        // When two imported products share a goods code, the lookup keeps the last one, so that
        // product's fields are the ones copied. copy builds new slot objects, so the slots read
        // from the repository stay unchanged in memory.
        val updatedSlots: List<SlotInfo> = allSlots.map { slot ->
            val product = productByGoodsCode[slot.sku]
            // Slots with no matching sku, or whose product is off sale, keep their current price,
            // name, detail and image.
            if (product != null && product.isOnSale) {
                slot.copy(
                    price = product.price,
                    goodsName = product.goodsName,
                    description = product.goodsDetail,
                    imgUrl = product.imgUrl
                )
            } else {
                slot
            }
        }
        // Every slot is written back, changed or not. Products are inserted before this step.
        YsDbManager.getInstance().ysRepository.insertSlotInfoList(updatedSlots)
    }
}
