/*
 * Changes one product's on-sale flag. When it is taken off sale and the reset-dialog state is set,
 * every slot holding that product is reset to placeholder values. Afterwards both take-down dialog
 * states in the view model are cleared. The reset reads all slots and keeps those whose sku equals
 * the goods code, so a product found in no slot leads to an empty list being written.
 */
package com.ys.background.viewmodel

import com.ys.db.entity.Category
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.manager.YsDbManager
import kotlinx.coroutines.CoroutineScope

/**
 * 修改商品上下架状态
 */
internal class ReplenishGoodsSwitchShelvesJob(
    private val productInfo: ProductManagementInfo,
    private val isOnSale: Boolean,
    private val viewModel: ReplenishGoodsViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Always writes the sale flag and clears both dialog states; slots are reset only when taking
     * a product off sale while the reset-dialog state is non-null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        //更新商品上下架状态
        YsDbManager.getInstance().ysRepository.updateIsOnSaleByGoodsCode(productInfo.goodsCode,isOnSale)
        //如果是下架，重置该商品所在的货道
        if(!isOnSale && viewModel._showTakeDownRestDialog.value != null){
            val slotInfoALl = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
            // Matching is exact equality of sku and goodsCode. Slots of other products are never
            // part of the rewrite.
            val list = slotInfoALl.filter {
                it.sku == productInfo.goodsCode
            }
            // Each match becomes a copy, and only the fields named below change.
            val goodsNewList = list.map {
                // slotName becomes the slot number as text, so slot 12 gets slotName "12". slotNo
                // and every other field not listed keep their current values.
                it.copy(
                    price = "6553.5",//商品售价
                    slotName = it.slotNo.toString(), //货道选货码
                    categoryList = listOf(Category(name = "Beverage")), //商品类别
                    sku = "", //商店代码
                    errCode = "0",  //故障状态
                    stock = 0, //货道商品数量
                    slotType = -1, //选货机型
                    imgUrl = "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_1.png"
                )
            }
            // Rows are copies that keep their slot identity, so this rewrites the matching slots
            // with placeholder values, zero stock and laneNo set to the slot number.
            YsDbManager.getInstance().ysRepository.insertSlotInfoList(goodsNewList)
        }
        //隐藏弹窗
        viewModel._showTakeDownDialog.value =null
        // Cleared last, after the slot reset has read it.
        viewModel._showTakeDownRestDialog.value =null
    }
}
