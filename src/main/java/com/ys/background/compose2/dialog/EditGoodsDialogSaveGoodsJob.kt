/*
 * Writes an edited product, then copies its shared fields onto every slot that still carries the
 * product's old name. The job is a suspend function object that reads the dialog's Compose states
 * and atomic references only when it is invoked. It builds a ProductManagementInfo with the
 * existing id, saves it through the repository and logs the outcome. If the save returned a value,
 * it rewrites the matching slots in one batch. It always ends by asking the view model to hide the
 * edit dialog.
 */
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
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

// Saves the edited goods and propagates the changes to every slot that held the original goods name.
internal class EditGoodsDialogSaveGoodsJob(
    private val selectImages: AtomicReference<SnapshotStateList<ImageData>?>,
    private val productManagementInfo: ProductManagementInfo,
    private val purchaseTimeRule: AtomicReference<PurchaseTimeRule?>,
    private val viewModel: ReplenishGoodsViewModel,
    private val priceInput: MutableState<String>,
    private val nameInput: MutableState<String>,
    private val codeInput: MutableState<String>,
    private val typeInput: MutableState<String>,
    private val ageInput: MutableState<String>,
    private val minuteInput: MutableIntState,
    private val imgUrlInput: MutableState<String>,
    private val descInput: MutableState<String>,
    private val result: MutableState<Boolean>,
    private val originalNameInput: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The steps run one after another, so the slot pass starts only after the product write has
     * returned.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The image list is read once here and stored as JSON in extField. purchaseTimeRule is
        // read again, once for the product and once for every slot below.
        val 已选图片 = Gson().toJson(selectImages.get())
        // The price is trimmed to the configured decimal places, then any comma becomes a dot so
        // the stored value always uses a dot, e.g. "3,456" with two decimals and a comma separator
        // is stored as "3.46" or "3.45", depending on how keepDecimals rounds.
        val 真正价格值 = ConvertUtils.keepDecimals(
            priceInput.value,
            YsDataManager.priceDecimalPoint,
            YsDataManager.decimalSeparator
        ).replace(",", ".")

        // The existing id is reused, so this save updates the record being edited. A blank or
        // non-numeric age is stored as 0.
        val newManagementInfo = ProductManagementInfo(
            id = productManagementInfo.id,
            goodsName = nameInput.value,
            goodsCode = codeInput.value,
            imgUrl = imgUrlInput.value,
            price = 真正价格值,
            goodsDetail = descInput.value,
            categoryId = typeInput.value,
            ageLimit = ageInput.value.toIntOrNull() ?: 0,
            purchaseTimeRule = purchaseTimeRule.get(),
            extField = 已选图片,
            heatSeconds = minuteInput.intValue,
            isOnSale = result.value,
        )
        // Any non-null return counts as success below; the value itself is only logged.
        val insertOrUpdateProductManagement =
            YsDbManager.getInstance().ysRepository.insertOrUpdateProductManagement(
                newManagementInfo
            )
        //插入商品管理信息结果
        YsLog.getInstance().d("ReplenishGoodsViewModel", "插入商品管理信息结果: " + insertOrUpdateProductManagement)

        if (insertOrUpdateProductManagement != null) {
            // Slots are matched by the name the goods had before editing, so a rename still
            // reaches every slot that carried the old name. Slots whose name already differed are
            // left alone.
            YsDbManager.getInstance().ysRepository.getSlotInfoAll().filter {
                // This is plain string equality on the pre-edit name. If no slot matches,
                // insertSlotInfoList still runs with an empty list.
                it.goodsName == originalNameInput.value
            }.map {
                // copy keeps every other slot field as it was. Only price, sku, name, description,
                // image, sales time (as JSON) and heat seconds follow the product. Age limit,
                // category, the sale flag and the selected images stay on the product only.
                it.copy(
                    price = 真正价格值,
                    sku = codeInput.value,
                    goodsName = nameInput.value,
                    description = descInput.value,
                    imgUrl = imgUrlInput.value,
                    salesTime = Gson().toJson(
                        purchaseTimeRule.get()
                    ),
                    heatSeconds = minuteInput.intValue
                )
            }.apply {
                // Slots are bulk-written only when the product save returned non-null; on a null
                // result no slot is touched, but the dialog below is still closed.
                YsDbManager.getInstance().ysRepository.insertSlotInfoList(this)
            }
        }
        // This runs after all writes have returned, so the dialog hides only once the database
        // work is done.
        viewModel.setShowEditGoodsDialog(false, null)
    }
}
