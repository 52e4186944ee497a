/*
 * Lays out a numeric keypad dialog's content inside a ConstraintLayout: an input field for the
 * slot number above three columns of keys, with delete, 0 and confirm on the bottom row. The
 * invoke steps follow the ConstraintLayout composable contract: it snapshots the helper hash,
 * resets the scope, creates refs and chains, places every item, and then compares the hash to
 * decide whether to call onHelpersChanged. The input field and every key share the enterSlotNo
 * state. Only the confirm key is given a click function, a KeyBoardClickAction that throttles taps
 * through a remembered last-click time. The suppression lets this file reach non-public
 * ConstraintLayoutScope members such as helpersHashCode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ys.vending.common.compose.dialog

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ys.compose.base.CustomKeyBoardTextField
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * The caller supplies the scope and the onHelpersChanged callback. The state, context, view model
 * and cancel callback are only forwarded to the input field and the confirm action.
 */
class KeyBoardConstraintContent(private val scope: ConstraintLayoutScope,
                                private val changed: Int,
                                private val onHelpersChanged: () -> Unit,
                                private val enterSlotNo: MutableState<String>,
                                private val context: Context,
                                private val viewModel: ShopViewModel,
                                private val cancel: () -> Unit) {


    @Composable
    operator fun invoke() {
        with(scope) {
            // The hash is read before reset so that the check at the end compares the helpers from
            // the last pass with those built in this one.
            val contentChanged = scope.helpersHashCode
            // This clears the helpers left from the previous composition so the chains below are
            // not added a second time. It must come before the refs and chains are created.
            reset()
            // The destructuring order binds each name to one of thirteen refs. Reordering the
            // names changes which ref each element is tied to.
            val (input_track, btn_key_1, btn_key_2, btn_key_3, btn_key_4, btn_key_5, btn_key_6, btn_key_7, btn_key_8, btn_key_9, btn_key_0, btn_key_del, btn_key_confirm) = createRefs()
            // The bottom row is packed, so delete, 0 and confirm sit together as one group.
            createHorizontalChain(btn_key_del, btn_key_0, btn_key_confirm, chainStyle = ChainStyle.Packed)
            // The left column runs from the input field through 1, 4 and 7 down to delete as a
            // packed group. Keys 2, 3, 5, 6, 8 and 9 have no chain of their own and are placed
            // against these chained refs through the constraint objects given to them.
            createVerticalChain(input_track, btn_key_1, btn_key_4, btn_key_7, btn_key_del, chainStyle = ChainStyle.Packed)
            // Each constraint object is remembered with the refs it depends on as keys, so it is
            // reused across recompositions as long as those refs stay the same. The field is fixed
            // at 580dp by 120dp, and its 50dp bottom padding keeps it apart from the first key
            // row.
            CustomKeyBoardTextField(enterSlotNo, Modifier.constrainAs(input_track, remember(btn_key_del, btn_key_confirm, btn_key_1) {
                KeyBoardInputFieldConstraints(btn_key_del, btn_key_confirm, btn_key_1)
            }).width(580.dp).height(120.dp).padding(bottom = 50.dp),YsDataManager.getEnterTrackNumber().ifEmpty { YsServiceManager.getInstance().getString(
                R.string.keyboard_input_hint) })
            // The digit keys get only a label and the shared enterSlotNo state. No function is
            // passed to them, unlike the confirm key.
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_1), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_1, remember(btn_key_del, input_track, btn_key_7) {
                    KeyBoardKey1Constraints(btn_key_del, input_track, btn_key_7)
                }))
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_2), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_2, remember(btn_key_0, btn_key_1) {
                    KeyBoardKey2Constraints(btn_key_0, btn_key_1)
                }))
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_3), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_3, remember(btn_key_confirm, btn_key_1) {
                    KeyBoardKey3Constraints(btn_key_confirm, btn_key_1)
                }))
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_4), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_4, remember(btn_key_del, btn_key_1, btn_key_7) {
                    KeyBoardKey4Constraints(btn_key_del, btn_key_1, btn_key_7)
                }))
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_5), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_5, remember(btn_key_0, btn_key_4) {
                    KeyBoardKey5Constraints(btn_key_0, btn_key_4)
                }))
            KeyBoardItem(
                YsServiceManager.getInstance().getString(R.string.keyboard_number_6),
                enterSlotNo,
                modifier=Modifier.wrapContentSize().constrainAs(btn_key_6, remember(btn_key_confirm, btn_key_4) {
                    KeyBoardKey6Constraints(btn_key_confirm, btn_key_4)
                }))
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_7), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_7, remember(btn_key_del, btn_key_4) {
                    KeyBoardKey7Constraints(btn_key_del, btn_key_4)
                }))
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_8), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_8, remember(btn_key_0, btn_key_7) {
                    KeyBoardKey8Constraints(btn_key_0, btn_key_7)
                }))
            KeyBoardItem(
                YsServiceManager.getInstance().getString(R.string.keyboard_number_9),
                enterSlotNo,
                modifier=Modifier.wrapContentSize().constrainAs(btn_key_9, remember(btn_key_confirm, btn_key_7) {
                    KeyBoardKey9Constraints(btn_key_confirm, btn_key_7)
                }))
            // The delete key is declared like a digit key, with only its label telling it apart.
            KeyBoardItem(
                YsServiceManager.getInstance().getString(R.string.keyboard_delete),
                enterSlotNo,
                modifier=Modifier.wrapContentSize().constrainAs(btn_key_del, remember(btn_key_7, btn_key_0) {
                    KeyBoardDeleteKeyConstraints(btn_key_7, btn_key_0)
                }))
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_number_0), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_0, remember(btn_key_del, btn_key_confirm) {
                    KeyBoardKey0Constraints(btn_key_del, btn_key_confirm)
                }))
            // The value is remembered so the tap window survives recomposition. Its starting value
            // of 0 lets the first confirm tap through.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            // Only the confirm key gets custom colors and a click function, with a 1000 ms window
            // between accepted taps.
            KeyBoardItem(YsServiceManager.getInstance().getString(R.string.keyboard_confirm), enterSlotNo,modifier = Modifier.wrapContentSize().constrainAs(
                btn_key_confirm, remember(btn_key_0) {
                    KeyBoardConfirmKeyConstraints(btn_key_0)
                }),background= Color(0xFF1D97EC), textColor = Color.White,function = KeyBoardClickAction(1000,lastClickTime,enterSlotNo,context,viewModel,cancel))
            // Helpers (chains) were rebuilt differently, so the layout has to be recomputed
            if (scope.helpersHashCode != contentChanged) {
                onHelpersChanged()
            }
        }
    }
}
