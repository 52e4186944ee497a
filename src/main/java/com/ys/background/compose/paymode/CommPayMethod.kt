/*
 * Builds the payment-method settings screen. CommPayMethod takes each setting's state holder from
 * CommPayMethodViewModel once with remember, adds a few screen-local dialog and selector flags,
 * and passes them all to two lazy-list items. Dialogs for cash pay type, cash pay port, coin
 * swallow time, money pre-store and the note temp-save confirmation are composed after the list
 * whenever their flag is true. Their callbacks close them by setting that flag back to false.
 * Wheel picks are written to the state holder first and then persisted through YsDataManager from
 * that holder, so the saved value matches what the screen shows. The get/set pairs at the end only
 * read or write a holder's value, and a write recomposes whatever reads it.
 */
package com.ys.background.compose.paymode

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.dialog.ConfirmTemporaryDialog
import com.ys.background.dialog.MoneyPreStoreDialog
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.controller.common.YsAppCommon
import com.ys.controller.mdb.MDBController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Log tag used by every YsLog call in this file.
 */
private const val TAG = "CommPayMethod"

/**
 * 支付方式
 */
@Composable
fun CommPayMethod(
    model: CommPayMethodViewModel = CommPayMethodViewModel.getInstance(),
    ) {
    // LocalContext and LocalView can only be read during composition, so they are captured here.
    // The context goes to both list items and the view only to the settings item. Each remember {
    // model.x } below keeps the model's own holder object, so a write through it changes the
    // model's state. Because remember caches that reference from the first composition, a
    // different model passed on a later recomposition is not picked up. Holders built with
    // mutableStateOf are local to this screen and start over when it re-enters composition.
    val context = LocalContext.current
    val view = LocalView.current
    // 获取协程作用域
    val coroutineScope = rememberCoroutineScope()

    //云闪付
    var isYsPayEnabled = remember{ model.isYsPayEnabled }
    //微信
    var isWeChatPayEnabled = remember{ model.isWeChatPayEnabled }
    //支付宝
    var isAlipayEnabled = remember{ model.isAlipayEnabled }
    //人脸支付
    var isFacePayEnabled = remember{ model.isFacePayEnabled }
    //只当免费开关
    var isMDBPayEnabled = remember{ model.isMDBPayEnabled }
    //开启在线支付
    var isOnlinePayEnabled = remember{ model.isOnlinePayEnabled }
    //驾驶板付款
    var driverBoardPayment = remember{ model.driverBoardPayment }
    //设置现金支付类型对话框
    var showCashPayTypeDialog = remember{ mutableStateOf( false) }
    //设置串口对话框
    var showCashPayPortDialog = remember{ mutableStateOf( false) }
    //现金支付类型
    var chooseCashPayType = remember{ model.chooseCashPayType }
    //现金支付串口
    var chooseCashPayPort = remember{ model.chooseCashPayPort }
    //自动退款
    var shipFailAutoRefundEnable = remember{ model.shipFailAutoRefundEnable }
    //货道不足是否需要提示
    var closeConfirmDialogEnable = remember{ model.closeConfirmDialogEnable }
    //免费开关
    var showPayMethod = remember{ mutableStateOf( true) }
    //投币开关
    var showCashPayEnable = remember{ model.showCashPayEnable }
    //刷卡开关
    var showCardPayEnable = remember{ model.showCardPayEnable }
    //酒水故障退款开关
    var openChangeMoneyEnable = remember{ model.openChangeMoneyEnable }
    //现金 支付选择器
    var showCoinPaySelector = remember{ mutableStateOf( true) }
    //纸币 支付选择器
    var showPagerPaySelector = remember{ mutableStateOf( true) }
    //打盖自动投币开关
    var singleCoinInsertionEnable = remember{ model.singleCoinInsertionEnable }
    //打盖自动投币个数
    var singleCoinInsertionValue = remember{ model.singleCoinInsertionValue }
    //menu中是否有手动故障退款
    var manualChangeMoneyEnable = remember{ model.manualChangeMoneyEnable }
    //是否需要检测出货后不掉货退款
    var noExpendNoRefundEnable = remember{ model.noExpendNoRefundEnable }
    //显示故障退款
    var showChangeMoneyEnable = remember{ model.showChangeMoneyEnable }
    //纸币暂存
    var pagerMoneyTempSaveEnable = remember{ model.pagerMoneyTempSaveEnable }
    //货币不足继续出货
    var moneyLackGoOnPut = remember{ model.moneyLackGoOnPut }
    //货币不足提醒开关
    var changeMoneyLackTipEnable = remember{ model.changeMoneyLackTipEnable }
    //货币不足提醒额度
    var changeMoneyLackValue = remember{ model.changeMoneyLackValue }
    //货币不足拒绝收款 开关
    var changeMoneyLackRefuseEnable = remember{ model.changeMoneyLackRefuseEnable }
    //货币不足拒绝收款 额度
    var changeMoneyLackRefuseValue = remember{ model.changeMoneyLackRefuseValue }
    //设置预存
    var showMoneyPreStoreDialog = remember{ mutableStateOf( false) }
    //故障退款总额
    var changeMoneyTotal = remember{ model.changeMoneyTotal }
    //吞币开关
    var swallowCoinEnable = remember{ model.swallowCoinEnable }
    //吞币时间
    var swallowCoinTime = remember{ model.swallowCoinTime }
    //设置吞币时间对话框
    var showSwallowCoinTimeDialog = remember{ mutableStateOf( false) }
    //需要选择支付方式开关
    var isNeedSelectPayMethodEnable = remember{ model.isNeedSelectPayMethodEnable }
    //允许用户提现超出价格
    var isShowCanUseMoneyEnable = remember{ model.isShowCanUseMoneyEnable }
    //是否显示硬币支付类型
    var showSupportCoinTypeDialog = remember{ mutableStateOf( false) }
    //是否显示纸币支付类型
    var showSupportPagerTypeDialog = remember{ mutableStateOf( false) }
    //解除暂存对话框
    var showConfirmTemporaryDialog = remember{ mutableStateOf( false) }


    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recompositions. It overwrites the model's select-pay-method flag with the value persisted in
    // YsDataManager, so the toggle starts from the saved setting.
    DisposableEffect(Unit) {
        setIsNeedSelectPayMethodEnable(isNeedSelectPayMethodEnable, YsDataManager.getNeedSelectPayMethod())

        // DisposableEffect must end with onDispose; there is nothing to release here.
        onDispose {

        }
    }
    // The list has just two items. The first gets the isYsPayEnabled holder, and the second gets
    // the rest. Each call returns a function that is then invoked with the item's LazyItemScope as
    // this.
    LazyColumn(
        content = {
            item{
                CommPayMethodItem( isYsPayEnabled, model, coroutineScope, context)(this)
            }
            item{
                // All arguments are positional, and many share the type MutableState<Boolean>. Two
                // swapped holders would still compile but would wire the wrong switch, so keep
                // this order identical to the callee's parameter list when adding a setting. The
                // first argument is a string of four spaces.
                CommPayMethodSettingsItem( "    ", isOnlinePayEnabled, model, driverBoardPayment, isMDBPayEnabled,
                showCashPayTypeDialog, showCashPayPortDialog, shipFailAutoRefundEnable, closeConfirmDialogEnable,
                isShowCanUseMoneyEnable, showPayMethod, showCashPayEnable, showCardPayEnable,showCoinPaySelector,
                showSupportCoinTypeDialog, openChangeMoneyEnable, showPagerPaySelector,showSupportPagerTypeDialog,
                singleCoinInsertionEnable,singleCoinInsertionValue, context,view,
                    manualChangeMoneyEnable, noExpendNoRefundEnable,
                    showChangeMoneyEnable,pagerMoneyTempSaveEnable, showConfirmTemporaryDialog,
                    moneyLackGoOnPut,changeMoneyLackTipEnable,changeMoneyLackValue,changeMoneyLackRefuseEnable,
                    changeMoneyLackRefuseValue, showMoneyPreStoreDialog, changeMoneyTotal, swallowCoinEnable,
                    swallowCoinTime, showSwallowCoinTimeDialog,isNeedSelectPayMethodEnable )(this)
            }
        }
    )
    //支付方式支持参数
    if (getShowCashPayTypeDialog(showCashPayTypeDialog)) {
        // The first lambda only closes the dialog. The second receives the chosen entry as it.
        val list = model.chooseCashPayTypeList
        CommWheelPickDialog(
            list,
            YsServiceManager.getInstance().getString(R.string.bg_choose_cash_pay_type),
            getChooseCashPayType(chooseCashPayType),
            {
                setShowCashPayTypeDialog(showCashPayTypeDialog, false)
            },
            {
                // The holder is updated first so that the getter on the next line persists the new
                // pick rather than the old one. Then the dialog is closed and syncCashPayType runs
                // on Dispatchers.IO. That coroutine belongs to rememberCoroutineScope, so it is
                // cancelled if this screen leaves composition before it finishes.
                setChooseCashPayType(chooseCashPayType, it)
                YsDataManager.setChooseCashPayType(getChooseCashPayType(chooseCashPayType))
                setShowCashPayTypeDialog(showCashPayTypeDialog, false)
                coroutineScope.launch(Dispatchers.IO) { syncCashPayType(it) }
            }
        )
    }
    //设置串口
    if (getShowCashPayPortDialog(showCashPayPortDialog)) {
        val list = model.chooseCashPayPortList.value
        CommWheelPickDialog(
            list,
            YsServiceManager.getInstance().getString(R.string.bg_choose_cash_pay_type),
            getChooseCashPayPort(chooseCashPayPort),
            {
                setShowCashPayPortDialog(showCashPayPortDialog, false)
            },
            {
                // The same write-then-persist order as for the cash type applies here: persisting
                // reads the value back through the getter.
                setChooseCashPayPort(chooseCashPayPort, it)
                YsDataManager.setChooseCashPayPort(getChooseCashPayPort(chooseCashPayPort))
                // Persisting comes before MDBController.reLogin(). Keep that order so that a
                // re-login which reads settings sees the new port.
                MDBController.getInstance().reLogin()
                YsLog.getInstance().d(TAG, "设置串口：" + it)
            }
        )
    }
    // The swallow time is kept as an Int, while the wheel works with strings. The current value
    // goes in through toString and the pick comes back through toInt. For example, a stored 5 is
    // shown as "5", and picking "10" stores and persists 10. Entries in swallowCoinTimeList must
    // be plain integer text, or toInt throws NumberFormatException. The log labels the value as
    // minutes.
    if (getShowSwallowCoinTimeDialog(showSwallowCoinTimeDialog)) {
        val list = model.swallowCoinTimeList
        CommWheelPickDialog(
            list,
            YsServiceManager.getInstance().getString(R.string.bg_swallow_coin_time),
            getSwallowCoinTime(swallowCoinTime).toString(),
            {
                setShowSwallowCoinTimeDialog(showSwallowCoinTimeDialog, false)
            },
            {
                setSwallowCoinTime(swallowCoinTime, it.toInt())
                YsDataManager.setSwallowCoinTime(getSwallowCoinTime(swallowCoinTime))
                YsLog.getInstance().d(TAG, "间隔时间(min)选择：" + it)
            }
        )
    }
    //预存
    if (getShowMoneyPreStoreDialog(showMoneyPreStoreDialog)) {
        // The three strings are the prompt, clear and end labels. Each of the three callbacks
        // closes the dialog by clearing its flag, and the clear and end callbacks also log which
        // one was chosen.
        MoneyPreStoreDialog(
            {
                setShowMoneyPreStoreDialog(showMoneyPreStoreDialog, false)
            },
            YsServiceManager.getInstance().getString(R.string.bg_please_money_pre_store),
            YsServiceManager.getInstance().getString(R.string.bg_clear_money_pre_store),
            YsServiceManager.getInstance().getString(R.string.bg_end_money_pre_store),
            {
                setShowMoneyPreStoreDialog(showMoneyPreStoreDialog, false)
                YsLog.getInstance().d(TAG, "预存清零")
            },
            {
                setShowMoneyPreStoreDialog(showMoneyPreStoreDialog, false)
                YsLog.getInstance().d(TAG, "预存结束")
            }
        )
    }
    //关闭/打开纸币暂存功能二次确认框
    if (getShowConfirmTemporaryDialog(showConfirmTemporaryDialog)) {
        // On confirm, the MDB controller gets the opposite of the current temp-save flag. If the
        // flag is false, setPreStoreEnable(1) is sent; if it is true, 0 is sent. The note module
        // is then rebooted and the flag is logged. As the dialog text says, switching temp-save
        // either way restarts the driver module.
        ConfirmTemporaryDialog(
            {
                setShowConfirmTemporaryDialog(showConfirmTemporaryDialog, false )
            },
            "关闭/打开纸币暂存功能，都将重启驱动模块",
            {
                //重启纸币模块
                if (!getPagerMoneyTempSaveEnable(pagerMoneyTempSaveEnable)) MDBController.getInstance().setPreStoreEnable(
                    1
                ) else MDBController.getInstance().setPreStoreEnable(
                    0
                )
                // The reboot follows setPreStoreEnable so that the restarted module comes up with
                // the value just sent.
                MDBController.getInstance().rebootPagerMachine()
                YsLog.getInstance().d(TAG, "纸币暂存 = " + getPagerMoneyTempSaveEnable(pagerMoneyTempSaveEnable))
            }
        )
    }
    // 读取支持币种对话框状态，使其变化时触发重组
    getShowSupportCoinTypeDialog(showSupportCoinTypeDialog)
    getShowSupportPagerTypeDialog(showSupportPagerTypeDialog)
}

@Composable
private fun commPayMethodItem1(
    isYsPayEnabled: MutableState<Boolean>,
    model: CommPayMethodViewModel,
    coroutineScope: CoroutineScope,
    context: Context
) {

}
@Composable
private fun commPayMethodItem2(
    spaceStr: String,
    isOnlinePayEnabled: MutableState<Boolean>,
    model: CommPayMethodViewModel,
    driverBoardPayment: MutableState<Boolean>,
    isMDBPayEnabled: MutableState<Boolean>,
    showCashPayTypeDialog: MutableState<Boolean>,
    showCashPayPortDialog: MutableState<Boolean>,
    shipFailAutoRefundEnable: MutableState<Boolean>,
    closeConfirmDialogEnable: MutableState<Boolean>,
    isShowCanUseMoneyEnable: MutableState<Boolean>,
    showPayMethod: MutableState<Boolean>,
    showCashPayEnable: MutableState<Boolean>,
    showCardPayEnable: MutableState<Boolean>,
    showCoinPaySelector: MutableState<Boolean>,
    showSupportCoinTypeDialog: MutableState<Boolean>,
    openChangeMoneyEnable: MutableState<Boolean>,
    showPagerPaySelector: MutableState<Boolean>,
    showSupportPagerTypeDialog: MutableState<Boolean>,
    singleCoinInsertionEnable: MutableState<Boolean>,
    singleCoinInsertionValue: MutableIntState,
    context: Context,
    view: View,
    manualChangeMoneyEnable: MutableState<Boolean>,
    noExpendNoRefundEnable: MutableState<Boolean>,
    showChangeMoneyEnable: MutableState<Boolean>,
    pagerMoneyTempSaveEnable: MutableState<Boolean>,
    showConfirmTemporaryDialog: MutableState<Boolean>,
    moneyLackGoOnPut: MutableState<Boolean>,
    changeMoneyLackTipEnable: MutableState<Boolean>,
    changeMoneyLackValue: MutableIntState,
    changeMoneyLackRefuseEnable: MutableState<Boolean>,
    changeMoneyLackRefuseValue: MutableIntState,
    showMoneyPreStoreDialog: MutableState<Boolean>,
    changeMoneyTotal: MutableIntState,
    swallowCoinEnable: MutableState<Boolean>,
    swallowCoinTime: MutableIntState,
    showSwallowCoinTimeDialog: MutableState<Boolean>,
    isNeedSelectPayMethodEnable: MutableState<Boolean>
) {
}

private suspend fun syncCashPayType(cashPayType: String) {

}

/**
 * Opens the pay server activity through an explicit package and class name. It passes the current
 * language code from YsServiceManager's state flow as the cur_language extra.
 */
fun jumpYsPayAPP() {
    try {
        val intent = Intent()
        intent.setClassName(
            "com.ys.payserver",
            "com.ys.payserver.MainAct"
        )
        intent.putExtra(
            "cur_language",
            YsServiceManager.getInstance().stateFlowLanguageCodeCountry.value
        )
        // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        YsAppCommon.getInstance().startActivity(intent)
    } catch (e: Exception) {
        // Any failure is caught and printed, so the caller keeps running. For example, the target
        // activity may be missing, which throws ActivityNotFoundException.
        e.printStackTrace()
    }
}
fun closeKeyPad(context: Context, view: View) {
    // getSystemService may return null, hence the safe call. The view's window token names the
    // window whose keyboard is hidden. With HIDE_NOT_ALWAYS, a keyboard that was shown with
    // SHOW_FORCED stays open.
    val inputMethodManager = context.getSystemService(InputMethodManager::class.java)
    inputMethodManager?.hideSoftInputFromWindow(
        view.windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

//云闪付
fun getIsYsPayEnabled(isYsPayEnabled: MutableState<Boolean>) = isYsPayEnabled.value
/**
 * Each setter below only assigns the holder's value. Because these are Compose state objects, the
 * write schedules recomposition of every composable that read that value. Setters declared private
 * can only be called from this file.
 */
fun setIsYsPayEnabled(isYsPayEnabled: MutableState<Boolean>, value: Boolean){
    isYsPayEnabled.value = value
}

//微信
fun getIsWeChatPayEnabled(isWeChatPayEnabled: MutableState<Boolean>) = isWeChatPayEnabled.value
private fun setIsWeChatPayEnabled(isWeChatPayEnabled: MutableState<Boolean>, value: Boolean){
    isWeChatPayEnabled.value = value
}

//支付宝
fun getIsAlipayEnabled(isAlipayEnabled: MutableState<Boolean>) = isAlipayEnabled.value
private fun setIsAlipayEnabled(isAlipayEnabled: MutableState<Boolean>,value: Boolean){
    isAlipayEnabled.value = value
}

//人脸
fun getIsFacePayEnabled(isFacePayEnabled: MutableState<Boolean>) = isFacePayEnabled.value
private fun setIsFacePayEnabled(isFacePayEnabled: MutableState<Boolean>,value: Boolean){
    isFacePayEnabled.value = value
}

//软件免费
fun getIsMDBPayEnabled(isMDBPayEnabled: MutableState<Boolean>) = isMDBPayEnabled.value
fun setIsMDBPayEnabled(isMDBPayEnabled: MutableState<Boolean>,value: Boolean){
    isMDBPayEnabled.value = value
}

//开启在线支付
fun getIsOnlinePayEnabled(isOnlinePayEnabled: MutableState<Boolean>) = isOnlinePayEnabled.value
fun setIsOnlinePayEnabled(isOnlinePayEnabled: MutableState<Boolean>,value: Boolean){
    isOnlinePayEnabled.value = value
}

//驾驶板准备好后同意支付
fun getDriverBoardPayment(driverBoardPayment: MutableState<Boolean>) = driverBoardPayment.value
fun setDriverBoardPayment(driverBoardPayment: MutableState<Boolean>,value: Boolean){
    driverBoardPayment.value = value
}

//设置现金支付类型对话框
private fun getShowCashPayTypeDialog(showCashPayTypeDialog: MutableState<Boolean>) = showCashPayTypeDialog.value
/**
 * Setting this to true is what makes the cash-type wheel dialog appear on the next recomposition.
 * Both of its callbacks set it back to false.
 */
fun setShowCashPayTypeDialog(showCashPayTypeDialog: MutableState<Boolean>,value: Boolean){
    showCashPayTypeDialog.value = value
}

//设置现金支付端口对话框
private fun getShowCashPayPortDialog(showCashPayPortDialog: MutableState<Boolean>) = showCashPayPortDialog.value
fun setShowCashPayPortDialog(showCashPayPortDialog: MutableState<Boolean>,value: Boolean){
    showCashPayPortDialog.value = value
}
/**
 * Gives the wheel dialog the current cash type. It is also read right after setChooseCashPayType
 * to persist the new pick.
 */
private fun getChooseCashPayType(chooseCashPayType: MutableState<String>) = chooseCashPayType.value
private fun setChooseCashPayType(chooseCashPayType: MutableState<String>,value: String){
    chooseCashPayType.value = value
}
private fun getChooseCashPayPort(chooseCashPayPort: MutableState<String>) = chooseCashPayPort.value
private fun setChooseCashPayPort(chooseCashPayPort: MutableState<String>,value: String){
    chooseCashPayPort.value = value
}

//商超出货失败自动退款
fun getShipFailAutoRefundEnable(shipFailAutoRefundEnable: MutableState<Boolean>) = shipFailAutoRefundEnable.value
fun setShipFailAutoRefundEnable(shipFailAutoRefundEnable: MutableState<Boolean>,value: Boolean){
    shipFailAutoRefundEnable.value = value
}

//货道不足是否需要提示
fun getCloseConfirmDialogEnable(closeConfirmDialogEnable: MutableState<Boolean>) = closeConfirmDialogEnable.value
fun setCloseConfirmDialogEnable(closeConfirmDialogEnable: MutableState<Boolean>,value: Boolean){
    closeConfirmDialogEnable.value = value
}

//支付模式开关
fun getShowPayMethod(showPayMethod: MutableState<Boolean>) = showPayMethod.value
fun setShowPayMethod(showPayMethod: MutableState<Boolean>,value: Boolean){
    showPayMethod.value = value
}

//现金开关
fun getShowCashPayEnable(showCashPayEnable: MutableState<Boolean>) = showCashPayEnable.value
fun setShowCashPayEnable(showCashPayEnable: MutableState<Boolean>,value: Boolean){
    showCashPayEnable.value = value
}

//刷卡开关
fun getShowCardPayEnable(showCardPayEnable: MutableState<Boolean>) = showCardPayEnable.value
fun setShowCardPayEnable(showCardPayEnable: MutableState<Boolean>,value: Boolean){
    showCardPayEnable.value = value
}

//酒水故障退款开关
fun getOpenChangeMoneyEnable(openChangeMoneyEnable: MutableState<Boolean>) = openChangeMoneyEnable.value
fun setOpenChangeMoneyEnable(openChangeMoneyEnable: MutableState<Boolean>,value: Boolean){
    openChangeMoneyEnable.value = value
}

//现金支付选择器
fun getShowCoinPaySelector(showCoinPaySelector: MutableState<Boolean>) = showCoinPaySelector.value
fun setShowCoinPaySelector(showCoinPaySelector: MutableState<Boolean>,value: Boolean){
    showCoinPaySelector.value = value
}

//纸币支付选择器
fun getShowPagerPaySelector(showPagerPaySelector: MutableState<Boolean>) = showPagerPaySelector.value
fun setShowPagerPaySelector(showPagerPaySelector: MutableState<Boolean>,value: Boolean){
    showPagerPaySelector.value = value
}

//打开自动投币开关
fun getSingleCoinInsertionEnable(singleCoinInsertionEnable: MutableState<Boolean>) = singleCoinInsertionEnable.value
fun setSingleCoinInsertionEnable(singleCoinInsertionEnable: MutableState<Boolean>,value: Boolean){
    singleCoinInsertionEnable.value = value
}

//单次投币的个数
fun getSingleCoinInsertionValue(singleCoinInsertionValue:MutableIntState) = singleCoinInsertionValue.intValue
/**
 * MutableIntState holders are read and written through intValue, which keeps the Int unboxed.
 */
fun setSingleCoinInsertionValue(singleCoinInsertionValue:MutableIntState,value: Int){
    singleCoinInsertionValue.intValue = value
}

//menu中是否有手动故障退款
fun getManualChangeMoneyEnable(manualChangeMoneyEnable: MutableState<Boolean>) = manualChangeMoneyEnable.value
fun setManualChangeMoneyEnable(manualChangeMoneyEnable: MutableState<Boolean>,value: Boolean){
    manualChangeMoneyEnable.value = value
}

//是否需要检测出货后不掉货退款
fun getNoExpendNoRefundEnable(noExpendNoRefundEnable: MutableState<Boolean>) = noExpendNoRefundEnable.value
fun setNoExpendNoRefundEnable(noExpendNoRefundEnable: MutableState<Boolean>,value: Boolean){
    noExpendNoRefundEnable.value = value
}

//显示故障退款
fun getShowChangeMoneyEnable(showChangeMoneyEnable: MutableState<Boolean>) = showChangeMoneyEnable.value
fun setShowChangeMoneyEnable(showChangeMoneyEnable: MutableState<Boolean>,value: Boolean){
    showChangeMoneyEnable.value = value
}

//纸币暂存
fun getPagerMoneyTempSaveEnable(pagerMoneyTempSaveEnable: MutableState<Boolean>) = pagerMoneyTempSaveEnable.value
/**
 * This flag decides which value the temp-save confirm dialog sends to setPreStoreEnable: false
 * sends 1 and true sends 0.
 */
private fun setPagerMoneyTempSaveEnable(pagerMoneyTempSaveEnable: MutableState<Boolean>,value: Boolean){
    pagerMoneyTempSaveEnable.value = value
}

//货币不足继续出货
fun getMoneyLackGoOnPut(moneyLackGoOnPut: MutableState<Boolean>) = moneyLackGoOnPut.value
fun setMoneyLackGoOnPut(moneyLackGoOnPut: MutableState<Boolean>,value: Boolean){
    moneyLackGoOnPut.value = value
}

//货币不足提醒开关
fun getChangeMoneyLackTipEnable(changeMoneyLackTipEnable: MutableState<Boolean>) = changeMoneyLackTipEnable.value
fun setChangeMoneyLackTipEnable(changeMoneyLackTipEnable: MutableState<Boolean>,value: Boolean){
    changeMoneyLackTipEnable.value = value
}

//货币不足提醒额度
fun getChangeMoneyLackValue(changeMoneyLackValue:MutableIntState) = changeMoneyLackValue.intValue
/**
 * This holder comes straight from the model, so this assignment changes the model's tip threshold
 * as well.
 */
fun setChangeMoneyLackValue(changeMoneyLackValue:MutableIntState,value: Int){
    changeMoneyLackValue.intValue = value
}

//货币不足拒绝收款开关
fun getChangeMoneyLackRefuseEnable(changeMoneyLackRefuseEnable: MutableState<Boolean>) = changeMoneyLackRefuseEnable.value
fun setChangeMoneyLackRefuseEnable(changeMoneyLackRefuseEnable: MutableState<Boolean>,value: Boolean){
    changeMoneyLackRefuseEnable.value = value
}

//货币不足拒绝收款额度
fun getChangeMoneyLackRefuseValue(changeMoneyLackRefuseValue:MutableIntState) = changeMoneyLackRefuseValue.intValue
fun setChangeMoneyLackRefuseValue(changeMoneyLackRefuseValue:MutableIntState,value: Int){
    changeMoneyLackRefuseValue.intValue = value
}

//纸币预存
private fun getShowMoneyPreStoreDialog(showMoneyPreStoreDialog: MutableState<Boolean>) = showMoneyPreStoreDialog.value
/**
 * While this is true, MoneyPreStoreDialog is composed. All three of its callbacks clear it.
 */
fun setShowMoneyPreStoreDialog(showMoneyPreStoreDialog: MutableState<Boolean>,value: Boolean){
    showMoneyPreStoreDialog.value = value
}

//故障退款总额
fun getChangeMoneyTotal(changeMoneyTotal:MutableIntState) = changeMoneyTotal.intValue
/**
 * Like the other Int settings, this holder belongs to the model, so a write is visible wherever
 * the model's holder is read.
 */
fun setChangeMoneyTotal(changeMoneyTotal:MutableIntState,value: Int){
    changeMoneyTotal.intValue = value
}

//吞币开关
fun getSwallowCoinEnable(swallowCoinEnable: MutableState<Boolean>) = swallowCoinEnable.value
fun setSwallowCoinEnable(swallowCoinEnable: MutableState<Boolean>,value: Boolean){
    swallowCoinEnable.value = value
}

//吞币时间
private fun getSwallowCoinTime(swallowCoinTime:MutableIntState) = swallowCoinTime.intValue
/**
 * The wheel dialog's confirm callback calls this with the parsed pick, and
 * YsDataManager.setSwallowCoinTime then reads it back through the getter.
 */
private fun setSwallowCoinTime(swallowCoinTime:MutableIntState,value: Int){
    swallowCoinTime.intValue = value
}

//吞币时间对话框开关
private fun getShowSwallowCoinTimeDialog(showSwallowCoinTimeDialog: MutableState<Boolean>) = showSwallowCoinTimeDialog.value
/**
 * Opens the swallow-time wheel dialog when set to true. Only the dialog's first callback sets it
 * back to false.
 */
fun setShowSwallowCoinTimeDialog(showSwallowCoinTimeDialog: MutableState<Boolean>,value: Boolean){
    showSwallowCoinTimeDialog.value = value
}

//选择支付方式开关
fun getIsNeedSelectPayMethodEnable(isNeedSelectPayMethodEnable: MutableState<Boolean>) = isNeedSelectPayMethodEnable.value
/**
 * Besides any callers elsewhere, this is invoked once on entry by the DisposableEffect in
 * CommPayMethod to load the persisted flag.
 */
fun setIsNeedSelectPayMethodEnable(isNeedSelectPayMethodEnable: MutableState<Boolean>,value: Boolean){
    isNeedSelectPayMethodEnable.value = value
}

//允许用户提现超出价格
fun getIsShowCanUseMoneyEnable(isShowCanUseMoneyEnable: MutableState<Boolean>) = isShowCanUseMoneyEnable.value
fun setIsShowCanUseMoneyEnable(isShowCanUseMoneyEnable: MutableState<Boolean>,value: Boolean){
    isShowCanUseMoneyEnable.value = value
}

//设置支持的硬币类别对话框
private fun getShowSupportCoinTypeDialog(showSupportCoinTypeDialog: MutableState<Boolean>) = showSupportCoinTypeDialog.value
/**
 * The getter is private, and CommPayMethod reads it only so that a change recomposes the screen.
 * The setter is public so that code holding the holder can flip it.
 */
fun setShowSupportCoinTypeDialog(showSupportCoinTypeDialog: MutableState<Boolean>,value: Boolean){
    showSupportCoinTypeDialog.value = value
}

//设置支持的纸币类别对话框
private fun getShowSupportPagerTypeDialog(showSupportPagerTypeDialog: MutableState<Boolean>) = showSupportPagerTypeDialog.value
fun setShowSupportPagerTypeDialog(showSupportPagerTypeDialog: MutableState<Boolean>,value: Boolean){
    showSupportPagerTypeDialog.value = value
}

// 关闭打开纸币暂存功能二次确认框
private fun getShowConfirmTemporaryDialog(showConfirmTemporaryDialog: MutableState<Boolean>) = showConfirmTemporaryDialog.value
/**
 * While this is true, ConfirmTemporaryDialog is composed. Its first callback sets it back to
 * false.
 */
fun setShowConfirmTemporaryDialog(showConfirmTemporaryDialog: MutableState<Boolean>,value: Boolean){
    showConfirmTemporaryDialog.value = value
}
