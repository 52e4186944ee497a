package com.ys.background.compose2.paymode

import android.content.Context
import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.ys.background.compose2.basicInfosetting.comm.CommBackgroundBox
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.constant.CommpayHelpType
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

/** 入口布局外壳：容器高度测量并将实际布局委托给承载布局实现。 */
internal class CashPayItem(
	private val cashPaymentItemHeight: MutableIntState,
	private val driverType: Int,
	private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
	private val designAdapter: DesignAdapter,
	private val viewModel: CommPayMethodViewModel,
	private val singleCoinInsertionFocus: FocusScrollLogic,
	private val changeLackFocus: FocusScrollLogic,
	private val changeTotalFocus: FocusScrollLogic,
	private val driverBoardPayment: MutableState<Boolean>,
	private val TAG: String,
	private val isMDBPayEnabled: MutableState<Boolean>,
	private val keyboardController: SoftwareKeyboardController?,
	private val context: Context,
	private val focusManager: FocusManager,
	private val forceHideKeyboard: State<(Context) -> Unit>,
	private val showMdbDebug: MutableState<Boolean>,
	private val selectedFaultType: MutableState<String>,
	private val selectedActionType: MutableState<String>,
	private val selectedQueryParam: MutableState<String>,
	private val selectedSetParam: MutableState<String>,
	private val setParamInputValue: MutableState<String>,
	private val chooseCashPayType: MutableState<String>,
	private val coroutineScope: CoroutineScope,
	private val chooseCashPayPort: MutableState<String>,
	private val shipFailAutoRefundEnable: MutableState<Boolean>,
	private val closeConfirmDialogEnable: MutableState<Boolean>,
	private val showCommpayTypeDialog: MutableState<CommpayHelpType?>,
	private val isShowCanUseMoneyEnable: MutableState<Boolean>,
	private val showCoinPaySelector: MutableState<Boolean>,
	private val showSupportCoinTypeDialog: MutableState<Boolean>,
	private val openChangeMoneyEnable: MutableState<Boolean>,
	private val showPagerPaySelector: MutableState<Boolean>,
	private val showSupportPagerTypeDialog: MutableState<Boolean>,
	private val showConfirmClearCashDialog: MutableState<Boolean>,
	private val singleCoinInsertionEnable: MutableState<Boolean>,
	private val singleCoinInsertionValueInput: MutableState<String>,
	private val view: View,
	private val singleCoinInsertionValue: MutableIntState,
	private val manualChangeMoneyEnable: MutableState<Boolean>,
	private val noExpendNoRefundEnable: MutableState<Boolean>,
	private val showChangeMoneyEnable: MutableState<Boolean>,
	private val pagerMoneyTempSaveEnable: MutableState<Boolean>,
	private val moneyLackGoOnPut: MutableState<Boolean>,
	private val changeMoneyLackTipEnable: MutableState<Boolean>,
	private val changeMoneyLackValueInput: MutableState<String>,
	private val changeMoneyLackValue: MutableIntState,
	private val changeMoneyLackRefuseEnable: MutableState<Boolean>,
	private val changeMoneyLackRefuseValueInput: MutableState<String>,
	private val changeMoneyLackRefuseValue: MutableIntState,
	private val showMoneyPreStoreDialog: MutableState<Boolean>,
	private val showConfirmClearCoinsDialog: MutableState<Boolean>,
	private val changeMoneyTotalInput: MutableState<String>,
	private val changeMoneyTotal: MutableIntState,
	private val swallowCoinEnable: MutableState<Boolean>,
	private val swallowCoinTime: MutableIntState
    ) {
	/** 渲染现金支付 item：记录其测量高度，并填充实际内容。 */
	@Composable
	operator fun invoke(itemScope: LazyItemScope) {
		// The position callback is wrapped in remember so the same lambda instance is kept across
		// recompositions, and the modifier does not change on every pass. It runs after each
		// layout and writes the item's measured height in pixels into cashPaymentItemHeight, so
		// readers always see the latest size. For example, a box laid out at 480 px tall stores
		// 480. All other constructor values are handed unchanged to
		// CashPaySettings, which draws the content. This class only
		// adds the outer box with zero top padding and the height measurement. Any new state the
		// inner content needs must be threaded through both constructors in the same order.
		CommBackgroundBox(Modifier.onGloballyPositioned(remember {
			{ coordinates: LayoutCoordinates ->
				// 把真实子内容的最终高度回写给布局层共享状态。
				cashPaymentItemHeight.intValue = coordinates.size.height
			}
		}), paddingTop = 0f, content = { CashPaySettings(
				driverType,
				cachedStringsMap,
				designAdapter,
				viewModel,
				singleCoinInsertionFocus,
				changeLackFocus,
				changeTotalFocus,
				driverBoardPayment,
				TAG,
				isMDBPayEnabled,
				keyboardController,
				context,
				focusManager,
				forceHideKeyboard,
				showMdbDebug,
				selectedFaultType,
				selectedActionType,
				selectedQueryParam,
				selectedSetParam,
				setParamInputValue,
				chooseCashPayType,
				coroutineScope,
				chooseCashPayPort,
				shipFailAutoRefundEnable,
				closeConfirmDialogEnable,
				showCommpayTypeDialog,
				isShowCanUseMoneyEnable,
				showCoinPaySelector,
				showSupportCoinTypeDialog,
				openChangeMoneyEnable,
				showPagerPaySelector,
				showSupportPagerTypeDialog,
				showConfirmClearCashDialog,
				singleCoinInsertionEnable,
				singleCoinInsertionValueInput,
				view,
				singleCoinInsertionValue,
				manualChangeMoneyEnable,
				noExpendNoRefundEnable,
				showChangeMoneyEnable,
				pagerMoneyTempSaveEnable,
				moneyLackGoOnPut,
				changeMoneyLackTipEnable,
				changeMoneyLackValueInput,
				changeMoneyLackValue,
				changeMoneyLackRefuseEnable,
				changeMoneyLackRefuseValueInput,
				changeMoneyLackRefuseValue,
				showMoneyPreStoreDialog,
				showConfirmClearCoinsDialog,
				changeMoneyTotalInput,
				changeMoneyTotal,
				swallowCoinEnable,
				swallowCoinTime,
			)() })
	}
}
