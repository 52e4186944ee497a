/*
 * Emits the cells of one layer into a FlowRow, one NavigationSlotCompose per SlotInfo, in list
 * order. Both cell callbacks follow the same path. They log the slot, then stop if a dialog is
 * showing, if viewModel.checkOrderStatus rejects the slot, or if isCanShip says shipping is not
 * allowed. Otherwise they write the tapped drawable into viewModel.productImg and, when given, the
 * offset into productPosition, and only then forward the slot. The plain click calls itemClick
 * with a null commodity and false; the cart button calls addCarClick with a null commodity. When
 * orderOffset is null, productPosition keeps its previous value.
 */
package com.ys.vending.common.compose.common

import android.content.Context

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.unit.Dp

import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.logger.YsLog
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Lays out the slots of one layer inside a FlowRow; clicking a slot selects it and the cart button
 * adds it, both behind the same guards.
 */
internal class NavigationShopComposeLayerSlots(
    private val layerSlotList: List<SlotInfo>,
    private val viewModel: ShopViewModel,
    private val designAdapter: DesignAdapter,
    private val itemWidthDp: State<Dp>,
    private val TAG: String,
    private val context: Context,
    private val itemClick: (SlotInfo, CommoditySlots?, Boolean) -> Unit,
    private val addCarClick: (SlotInfo, CommoditySlots?) -> Unit
) {
    /**
     * Called from the FlowRow content lambda, which passes its own scope in.
     */
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {

        // Cells are emitted in list order, and FlowRow decides where rows wrap, not this loop.
        layerSlotList.forEach { slotinfo ->
            val key = "slot-${slotinfo.slotNo}"
            // Keying by slot number keeps each slot's composition state tied to that slot when the
            // list reorders or changes size.
            key(key) {
                // itemWidth reads the State during composition, so a width change redraws every
                // cell of the layer.
                NavigationSlotCompose(
                    slotinfo,
                    viewModel,
                    designAdapter,
                    itemWidth = itemWidthDp.value,
                    onClick = { orderOffset, drawable, slotStatusString ->
                        YsLog.getInstance().i(TAG, "onClick: $slotinfo")
                        if (YsUITools.showDialogType) {
                            // While a dialog is showing, the click is dropped.
                            return@NavigationSlotCompose
                        }
                        if (!viewModel.checkOrderStatus(context, slotStatusString, slotinfo)) {
                            // A failed order status check ends the click with nothing recorded.
                            return@NavigationSlotCompose
                        }
                        // 检查当前是否允许出货
                        if (!isCanShip(context, viewModel)) {
                            // Shipping must be allowed before the product image and position are
                            // stored.
                            return@NavigationSlotCompose
                        }
                        viewModel.productImg.value = drawable
                        orderOffset?.let { offset ->
                            viewModel.productPosition.value = offset
                        }
                        itemClick(slotinfo, null, false)
                    }, onCarClick = { orderOffset, drawable, slotStatusString ->
                        YsLog.getInstance().i(TAG, "onCarClick:$slotinfo")
                        if (YsUITools.showDialogType) {
                            // Same guard order as the plain click: dialog, order status, then
                            // shipping permission.
                            return@NavigationSlotCompose
                        }
                        if (!viewModel.checkOrderStatus(context, slotStatusString, slotinfo)) {
                            // A failed status check ends the cart click before productImg,
                            // productPosition or the cart callback are touched.
                            return@NavigationSlotCompose
                        }
                        // 检查当前是否允许出货
                        if (!isCanShip(context, viewModel)) {
                            // Only after all three checks pass is the image and optional position
                            // saved and the slot added to the cart.
                            return@NavigationSlotCompose
                        }
                        viewModel.productImg.value = drawable
                        orderOffset?.let { offset ->
                            viewModel.productPosition.value = offset
                        }
                        addCarClick(slotinfo, null)
                    })
            }
        }
    }
}
