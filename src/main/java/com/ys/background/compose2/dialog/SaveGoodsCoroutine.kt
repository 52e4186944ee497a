package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.Gson
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the edited goods of the edit-goods dialog: the product being edited is written back with
 * the entered fields (keeping its id and creation time), the slots holding it under its former name
 * are updated alike, then the dialog is closed.
 */
internal class SaveGoodsCoroutine(
    private val selectImages: Ref.ObjectRef<SnapshotStateList<ImageData>>,
    private val product: ProductManagementInfo,
    private val purchaseTimeRule: PurchaseTimeRule?,
    private val viewModel: ReplenishGoodsViewModel,
    private val goodsPrice: MutableState<String>,
    private val goodsName: MutableState<String?>,
    private val goodsCode: MutableState<String>,
    private val goodsCategoryCode: MutableState<String>,
    private val ageLimit: MutableState<String?>,
    private val heatingTime: MutableIntState,
    private val goodsImgUrl: MutableState<String?>,
    private val goodsDetail: MutableState<String?>,
    private val isOnSale: MutableState<Boolean>,
    private val goodsOriginalName: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null list counts as no pictures, so extField becomes the JSON "[]".
        val images: List<ImageData> = selectImages.element?.toList() ?: emptyList()
        // The first picture is the main image; without pictures the image url entered before stays.
        val mainImage = images.firstOrNull()?.url ?: goodsImgUrl.value
        // Rounds to the configured number of decimals, then turns every comma into a dot, so the
        // stored price never holds a comma, whatever decimalSeparator is.
        val formattedPrice = ConvertUtils.keepDecimals(
            value = goodsPrice.value,
            digit = YsDataManager.priceDecimalPoint,
            decimalSeparator = YsDataManager.decimalSeparator
        ).replace(",", ".")
        // A name left empty keeps the original name.
        val name = goodsName.value?.trim().takeUnless { it.isNullOrEmpty() } ?: goodsOriginalName.value

        // copy keeps every field not listed here, such as the id and creation time; an age limit
        // that is empty or not a number is stored as 0.
        val updated = product.copy(
            goodsName = name,
            goodsCode = goodsCode.value.trim(),
            price = formattedPrice,
            categoryId = goodsCategoryCode.value,
            imgUrl = mainImage,
            extField = Gson().toJson(images),
            goodsDetail = goodsDetail.value,
            ageLimit = ageLimit.value?.toIntOrNull() ?: 0,
            purchaseTimeRule = purchaseTimeRule,
            heatSeconds = heatingTime.intValue,
            isOnSale = isOnSale.value
        )
        // A null result is taken as a failed save; the slots are then left as they were.
        val result = YsDbManager.getInstance().getYsRepository().insertOrUpdateProductManagement(updated)
        YsLog.getInstance().d("ReplenishGoodsViewModel", "修改商品信息结果: $result")
        // As the edit dialog's save did: the slots holding the goods under its former name follow the edit.
        if (result != null) {
            val repository = YsDbManager.getInstance().getYsRepository()
            // Slots are matched on the original name, because their goodsName still holds the name
            // from before this edit.
            repository.insertSlotInfoList(repository.getSlotInfoAll().filter { it.goodsName == goodsOriginalName.value }.map {
                // Gson writes a null rule as the text "null" into salesTime.
                it.copy(price = formattedPrice, sku = updated.goodsCode, goodsName = name, description = goodsDetail.value,
                    imgUrl = mainImage, salesTime = Gson().toJson(purchaseTimeRule), heatSeconds = heatingTime.intValue)
            })
        }
        // The dialog closes whether or not the save succeeded.
        viewModel.setShowEditGoodsDialog(false, null)
    }
}
