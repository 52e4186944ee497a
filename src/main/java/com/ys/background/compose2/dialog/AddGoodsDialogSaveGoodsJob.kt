/*
 * Saves the new product entered in the add-goods dialog. It runs as a suspending block that
 * receives a CoroutineScope. It reads every form field from the MutableState holders at that
 * moment and never writes them. The steps run in a fixed order: barcode lookup, image
 * serialization, price formatting, entity build, insert, and finally closing the dialog through
 * the view model. Images come from selectImages and the time rule from purchaseTimeRule, both read
 * with get() only when their line runs.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.Gson
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Checks that the barcode is not used yet, then saves a new [ProductManagementInfo] and closes the dialog.
 * Shows a toast and returns early when the barcode already exists.
 */
internal class AddGoodsDialogSaveGoodsJob(
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val selectImages: AtomicReference<SnapshotStateList<ImageData>?>,
    private val purchaseTimeRule: AtomicReference<PurchaseTimeRule?>,
    private val viewModel: ReplenishGoodsViewModel,
    private val goodsCode: MutableState<String>,
    private val goodsPrice: MutableState<String>,
    private val goodsName: MutableState<String>,
    private val goodsCategoryCode: MutableState<String>,
    private val ageLimit: MutableState<String>,
    private val heatingTime: MutableIntState,
    private val goodsImgUrl: MutableState<String>,
    private val goodsDetail: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each field's value is taken when its own line runs, so a later change to a form state does
     * not affect a value already read.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val code = goodsCode.value
        // The barcode is the uniqueness key. The lookup runs before anything is built, so a
        // duplicate stops the save with no side effects.
        val existingProduct = YsDbManager.getInstance().getYsRepository().getProductManagement(code)

        // A non-null result means a product with this barcode is already stored.
        if (existingProduct != null) {
            // The message is resolved through LangUtils.localizedStr with the cached strings and
            // the matching resource id, the same pattern the keep-one-image message uses.
            val message = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_duplicate_barcode", R.string.bg_replenish_goods_duplicate_barcode)
            // The message is the only feedback. No field is cleared, so the user's input stays in
            // the form.
            YsUITools.showText(context, message)
            // The dialog stays open after a duplicate, so the user can change the barcode.
            return
        }

        // The picked images are stored as a JSON string. A null reference is serialized by Gson as
        // "null".
        val selectedImageList = Gson().toJson(selectImages.get())
        "AddGoodsDialog---- 图片列表：$selectedImageList".also { println(it) }
        // The price is cut to the configured number of decimals. Any comma is then turned into a
        // dot, so a separator of "," still stores as "12.50".
        val formattedPrice = ConvertUtils.keepDecimals(
            value = goodsPrice.value,
            digit = YsDataManager.priceDecimalPoint,
            decimalSeparator = YsDataManager.decimalSeparator
        )
            .replace(",", ".")

        // No id is set, so the database assigns a fresh one (as imported goods get) and no existing
        // row can be overwritten. A non-numeric age becomes 0.
        val goodsProductManagementInfo = ProductManagementInfo(
            id = null,
            categoryId = goodsCategoryCode.value,
            imgUrl = goodsImgUrl.value,
            goodsName = goodsName.value,
            goodsCode = goodsCode.value,
            price = formattedPrice,
            goodsDetail = goodsDetail.value,
            ageLimit = ageLimit.value.toIntOrNull() ?: 0,
            purchaseTimeRule = purchaseTimeRule.get(),
            heatSeconds = heatingTime.intValue,
            extField = selectedImageList
        )

        // The insert goes through the same repository singleton that served the duplicate lookup.
        val repository = YsDbManager.getInstance().getYsRepository()
        // With a null id this goes straight to an insert.
        val result = repository.insertOrUpdateProductManagement(goodsProductManagementInfo)
        // The result is only logged; nothing after this line depends on it.
        YsLog.getInstance().d("ReplenishGoodsViewModel", "插入商品管理信息结果: $result")
        // The dialog closes only after the write, and only when no duplicate was found.
        viewModel.setShowAddGoodsDialog(false)
    }
}
