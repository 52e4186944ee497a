/*
 * Wraps the pay-method settings form so it can be used as one lazy-list item. The class is built
 * with the screen's state holders, a view model, a Context and a View. Its invoke draws a
 * CommBorderBox whose content constructs CommPayMethodSettingsContent from those same values and
 * calls the result at once. The fields are MutableState and MutableIntState holders, not plain
 * values, so any write made through them inside the content lands in the same objects the
 * enclosing screen created and reads. Toggles and dialog flags set from inside this item are
 * therefore visible outside it. Nothing here reads or changes a value; the class only carries
 * references from the screen to the content.
 */
package com.ys.background.compose.paymode

import android.content.Context
import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ys.background.common.ui.basicinfosetting.CommBorderBox
import com.ys.background.viewmodel.CommPayMethodViewModel

/**
 * Lazy-list item content for the pay-method settings screen. It holds every piece of screen state
 * it is given and forwards it all, unchanged and in the same order, to the boxed content. Keep
 * this parameter list in step with CommPayMethodSettingsContent, or the next closure
 * gets mismatched arguments.
 */
internal class CommPayMethodSettingsItem(
    private val spaceStr: String,
    private val isOnlinePayEnabled: MutableState<Boolean>,
    private val viewModel: CommPayMethodViewModel,
    private val driverBoardPayment: MutableState<Boolean>,
    private val isMDBPayEnabled: MutableState<Boolean>,
    private val showCashPayTypeDialog: MutableState<Boolean>,
    private val showCashPayPortDialog: MutableState<Boolean>,
    private val shipFailAutoRefundEnable: MutableState<Boolean>,
    private val closeConfirmDialogEnable: MutableState<Boolean>,
    private val isShowCanUseMoneyEnable: MutableState<Boolean>,
    private val showPayMethod: MutableState<Boolean>,
    private val showCashPayEnable: MutableState<Boolean>,
    private val showCardPayEnable: MutableState<Boolean>,
    private val showCoinPaySelector: MutableState<Boolean>,
    private val showSupportCoinTypeDialog: MutableState<Boolean>,
    private val openChangeMoneyEnable: MutableState<Boolean>,
    private val showPagerPaySelector: MutableState<Boolean>,
    private val showSupportPagerTypeDialog: MutableState<Boolean>,
    private val singleCoinInsertionEnable: MutableState<Boolean>,
    private val singleCoinInsertionValue: MutableIntState,
    private val context: Context,
    private val view: View,
    private val manualChangeMoneyEnable: MutableState<Boolean>,
    private val noExpendNoRefundEnable: MutableState<Boolean>,
    private val showChangeMoneyEnable: MutableState<Boolean>,
    private val pagerMoneyTempSaveEnable: MutableState<Boolean>,
    private val showConfirmTemporaryDialog: MutableState<Boolean>,
    private val moneyLackGoOnPut: MutableState<Boolean>,
    private val changeMoneyLackTipEnable: MutableState<Boolean>,
    private val changeMoneyLackValue: MutableIntState,
    private val changeMoneyLackRefuseEnable: MutableState<Boolean>,
    private val changeMoneyLackRefuseValue: MutableIntState,
    private val showMoneyPreStoreDialog: MutableState<Boolean>,
    private val changeMoneyTotal: MutableIntState,
    private val swallowCoinEnable: MutableState<Boolean>,
    private val swallowCoinTime: MutableIntState,
    private val showSwallowCoinTimeDialog: MutableState<Boolean>,
    private val isNeedSelectPayMethodEnable: MutableState<Boolean>
) {

    // The operator invoke lets an instance be called like a composable function inside a
    // LazyColumn item block, which passes that block's LazyItemScope. Because it is @Composable,
    // it can only be called from another composable.
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The content lambda builds a new CommPayMethodSettingsContent each time the box composes
        // that lambda, and the trailing () calls it right away. Each rebuild gets the same holder
        // objects, not snapshots of their values. Switches and dialogs therefore keep their state
        // across recompositions for as long as this item instance is kept. Adding or reordering a
        // holder means changing the field list above and this argument list together, since the
        // arguments are passed by position.
        CommBorderBox(
            content = { CommPayMethodSettingsContent(
                spaceStr,
                isOnlinePayEnabled,
                viewModel,
                driverBoardPayment,
                isMDBPayEnabled,
                showCashPayTypeDialog,
                showCashPayPortDialog,
                shipFailAutoRefundEnable,
                closeConfirmDialogEnable,
                isShowCanUseMoneyEnable,
                showPayMethod,
                showCashPayEnable,
                showCardPayEnable,
                showCoinPaySelector,
                showSupportCoinTypeDialog,
                openChangeMoneyEnable,
                showPagerPaySelector,
                showSupportPagerTypeDialog,
                singleCoinInsertionEnable,
                singleCoinInsertionValue,
                context,
                view,
                manualChangeMoneyEnable,
                noExpendNoRefundEnable,
                showChangeMoneyEnable,
                pagerMoneyTempSaveEnable,
                showConfirmTemporaryDialog,
                moneyLackGoOnPut,
                changeMoneyLackTipEnable,
                changeMoneyLackValue,
                changeMoneyLackRefuseEnable,
                changeMoneyLackRefuseValue,
                showMoneyPreStoreDialog,
                changeMoneyTotal,
                swallowCoinEnable,
                swallowCoinTime,
                showSwallowCoinTimeDialog,
                isNeedSelectPayMethodEnable
            )() }
        )
    }

}
