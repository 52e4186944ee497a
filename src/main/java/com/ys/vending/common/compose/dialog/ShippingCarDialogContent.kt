/*
 * Draws the shipping dialog's body inside a ConstraintLayout scope that the caller owns. The body
 * has a reversed row of items still waiting to ship, the current slot's label and image, and a
 * reversed row of finished items, each with a success or fail text. Each call resets the scope,
 * creates four fresh references and links every child to them, then reports helper changes through
 * onHelpersChanged. curSlotNo is read as state, so changing the slot redraws the label and the
 * image. Both lists are fixed for the life of this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.compose.AsyncImage
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.bean.SlotShipStatus
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Body of the shipping dialog: pending items to the left of the slot image, finished items to its
 * right, slot number above.
 */
class ShippingCarDialogContent(
    private val scope: ConstraintLayoutScope,
    val changedBits: Int,
    private val onHelpersChanged: () -> Unit,
    private val curSlotNo: MutableIntState,
    private val viewModel: ShopViewModel,
    private val waitShipList: List<SlotShipStatus>,
    private val shipFinishList: List<SlotShipStatus>
) {
    @Composable
    operator fun invoke() {
        // Hash is taken before reset so helper changes made during this composition can be
        // detected at the end.
        val originalHelpersHashCode = scope.helpersHashCode
        // Refs must be cleared before createRefs runs again, or each recomposition would keep
        // adding references to the scope.
        scope.reset()
        with(scope) {
            // ref2 is the slot image and anchors the rest: the waiting row ends at its start, the
            // finished row starts at its end, and the label sits above it.
            val (ref1, ref2, ref3, ref4) = createRefs()

            LazyRow(
                reverseLayout = true,
                modifier = Modifier.constrainAs(ref1) {
                    start.linkTo(parent.start)
                    end.linkTo(ref2.start)
                    top.linkTo(parent.top)
                }
            ) {
                // Keys come from subOrderNo, so duplicate sub-order numbers in a list break
                // LazyRow's requirement of unique keys.
                items(waitShipList.size, key = { waitShipList[it].subOrderNo }) { index ->
                    if (waitShipList.size > index) {
                        // Waiting items pass an empty status text; only the finished row below
                        // supplies one.
                        ShipItem(waitShipList[index], "")
                    }
                }
            }
            // The label is rebuilt from the current slot number on each composition, so slot 7
            // gives the lane string followed by ":7".
            Text(
                text = YsServiceManager.getInstance().getString(R.string.bg_cargo_lanes) + ":" + curSlotNo.intValue,
                color = Color(0xFF00B5FF),
                fontSize = 18.sp,
                modifier = Modifier.constrainAs(ref3) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(ref2.top)
                }
            )
            // The image is looked up by slot number in slotImgMap. A missing entry gives a null
            // model, and a null model or a failed load shows the default goods picture through the
            // error painter.
            AsyncImage(
                model = viewModel.slotImgMap.get(curSlotNo.intValue),
                contentDescription = "",
                contentScale = ContentScale.FillHeight,
                error = painterResource(R.mipmap.ic_def_goods_soda1),
                modifier = Modifier.height(140.dp).padding(top = 20.dp).constrainAs(ref2) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                })
            // As in the waiting row, reverseLayout puts index 0 at the row's end side, so the
            // first list entry is drawn rightmost.
            LazyRow(
                reverseLayout = true,
                modifier = Modifier.constrainAs(ref4) {
                    start.linkTo(ref2.end)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
            ) {
                // The same subOrderNo serves as the key and as the lookup into shipResultMap, so a
                // row's status text follows its sub-order rather than its position.
                items(shipFinishList.size, key = { shipFinishList[it].subOrderNo }) { index ->
                    val shipStatus = shipFinishList.get(index)
                    val tempShipResult = viewModel.shipResultMap.get(shipStatus.subOrderNo)
                    // Any result other than 2, including no entry yet in shipResultMap, is shown
                    // as a failure; only 2 counts as success.
                    ShipItem(shipStatus, if (tempShipResult == null || tempShipResult != 2) {
                        YsServiceManager.getInstance().getString(R.string.shipment_fail)
                    } else {
                        YsServiceManager.getInstance().getString(R.string.shipment_success)
                    })
                }
            }
        }
        // Notify the layout when helpers were added or changed during composition
        if (scope.helpersHashCode != originalHelpersHashCode) {
            // Lets ConstraintLayout remeasure when helpers differ from the previous pass.
            onHelpersChanged()
        }
    }
}
