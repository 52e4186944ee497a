/*
 * Builds the vending shop screen: a status bar, an optional ad area with a change-available badge,
 * a tool bar, either a lock notice or the goods choice, and the dialogs for pay, shipment and
 * result. Config values are read from YsDataManager on every recomposition, and some of them are
 * copied into ShopViewModel. The view model's curPage, curShipProcess and lockMode decide which
 * blocks render. Local remembered flags open the tool bar dialogs, and while any overlay is open
 * the standby ad timer is cancelled. After a shipment result, if manual change is on and balance
 * remains, a continue-buy dialog offers a refund through MDBController.
 */
package com.ys.vending.screen

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ys.controller.mdb.MDBController
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.SnowFlakes
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.common.AdText
import com.ys.vending.common.compose.common.MachineStatusBarBase
import com.ys.vending.common.compose.common.MainAd
import com.ys.vending.common.compose.common.ToolsBar
import com.ys.vending.common.compose.common.TransparentSystemBars
import com.ys.vending.common.compose.dialog.AdStandby
import com.ys.vending.common.compose.dialog.ContinueBuyDialog
import com.ys.vending.common.compose.dialog.CustomerServiceNumberDialog
import com.ys.vending.common.compose.dialog.HelpDialog
import com.ys.vending.common.compose.dialog.KeyBoard
import com.ys.vending.common.compose.dialog.PayProcessDialog
import com.ys.vending.common.compose.dialog.ShippingCarDialog
import com.ys.vending.common.compose.dialog.ShopResultDialog
import com.ys.vending.common.viewmodel.ShopViewModel
import com.ys.vending.compose.ForeignTradeGoodsChoice
import com.ys.res.R

import java.math.BigDecimal

/**
 * Everything below runs again on each recomposition, so the plain assignments and toasts in this
 * body repeat whenever their conditions still hold.
 */
@Composable
fun ForeignTradeShoppingScreen(
    navController: NavController,
    viewModel: ShopViewModel
) {
    val context = LocalContext.current

    // These assignments run on every recomposition, so the cart flag, online-pay flag and
    // separator in the view model follow the current config. The cart counts as non-empty whenever
    // the stored count string is not exactly "0".
    viewModel.isShoppingCart.value =
        YsDataManager.getShopCarCount() != "0"
    viewModel.supportOnline.value = YsDataManager.onlinePayEnabled
    viewModel.separator = YsDataManager.getDecimalSeparator()
    // 语言和温度
    val curLanguage = remember { viewModel.curLanguage }
    // remember keeps only the reference to the view model's state object, so later reads of .value
    // still see updates made through the view model.
    val curTemp = remember { viewModel.curTemp }

    var showCustomServerDialog by remember { mutableStateOf(false) }
    var showHelpDialog by remember { mutableStateOf(false) }
    var showKeyBoard by remember { mutableStateOf(false) }
    // The standby-ad state object is shared with the view model. Setting it to false below closes
    // the overlay, and it also feeds the timer decision near the end.
    val showStandbyAds = remember { viewModel.getShowStandbyAds() }
    //几个页面 主页 支付 结果
    val curPage = remember { viewModel.curPage }
    // 零钱不足
    val changeMoneyLackRefundTip = remember {
        viewModel.changeMoneyLackRefundTip}
    var showRefundAmountDialog by remember { mutableStateOf(false) }

    // The unit and its position are captured once by remember, so config changes made while the
    // screen stays composed are not picked up until it re-enters composition.
    val priceUnit = remember { mutableStateOf(
        YsDataManager.getPriceUnit()) }//¥单位
    val isPriceUnitFirst = remember {
        mutableStateOf(YsDataManager.getPriceUnitPosition() == 0)
    }
    // If keepDecimals returns null, priceStr becomes empty and priceText is just the unit.
    val priceStr = ConvertUtils.keepDecimals(
        viewModel.getCanChangeMoney().value,
        YsDataManager.getPriceDecimalPoint(), viewModel.separator) ?: ""
    // A stored position of 0 appends the unit after the number; any other value puts it first. For
    // example, "12.50" with unit "$" gives "12.50$" for position 0 and "$12.50" otherwise.
    val priceText = if (isPriceUnitFirst.value) {
        priceStr + priceUnit.value
    } else {
        priceUnit.value + priceStr
    }
    // 可找零金额低于设定值时提示
    if (YsDataManager.changeMoneyLackTip &&
        viewModel.isVisible.value &&
        YsDataManager.MDBPayEnabled &&
        BigDecimal(YsDataManager.changeMoneyLackValue) > BigDecimal(viewModel.getCanChangeMoney().value)
    ) {
        // The toast fires when the configured threshold is greater than the changeable amount. For
        // example, a threshold of "10" and an amount of "5.5" shows it. Both strings must parse as
        // decimals, or BigDecimal throws NumberFormatException.
        YsUITools.showText(
            context,
            YsServiceManager.getInstance().getString(R.string.tip_change_money_lack)
        )
    }
    // ==================== UI 内容区域 ====================

    Box(
        modifier = Modifier
            .systemBarsPadding()
            .pointerInput(Unit) {
            // pointerInput keyed on Unit installs the handler once and does not restart it on
            // recomposition. Every pointer event inside this box goes to the listener built from
            // the view model.
            awaitPointerEventScope(
                ForeignTradeShoppingScreenPressListener(viewModel)
            )
        }
    ) {

        // Reading curLanguage.value here subscribes the enclosing scope to language changes. A
        // locale switch therefore recomposes the screen, and the strings fetched through getString
        // are read again.
        Text(
            text = curLanguage.value,
            modifier = Modifier.height(0.dp))
        Column {
            // 透明状态栏
            TransparentSystemBars(Color.White)
            // 状态栏
            MachineStatusBarBase(
                navController = navController,
                machineId = YsDataManager.getMachineID(),
                temperature = curTemp.value,
                textColor = Color.White,
                tempIcon = 1)
            // In full-screen mode the ad box is not composed, so adPositionY keeps whatever value
            // it last had.
            if (!YsDataManager.isFullScreen){
                // 广告区域
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned {
                            // The y offset within the parent plus adHeight gives the ad's lower
                            // edge. For example, y = 60 and adHeight = 400 store 460.
                            val parentOffset = it.positionInParent()
                            // 存放广告的的 y轴方向的位置
                            viewModel.adPositionY.intValue =
                                parentOffset.y.toInt() + viewModel.adHeight
                        }
                ) {
                    MainAd()
                    AdText()
                    // 右下角文本
                    if (YsDataManager.showChangeMoney &&
                        YsDataManager.MDBPayEnabled
                    ) {
                        // The padding sits inside the fixed 150 by 100 size, so the visible badge
                        // is smaller than that size. It is anchored to the bottom-end corner of
                        // the ad box.
                        Box(modifier = Modifier
                            .width(150.dp)
                            .height(100.dp)
                            .padding(end = 32.dp,bottom = 24.dp,start = 0.dp,top = 0.dp)
                            .background(
                                Color(0x60000000),
                                RoundedCornerShape(10.dp)
                            )
                            .align(Alignment.BottomEnd)
                            ,contentAlignment = Alignment.Center
                        ) {
                            // priceText already has the unit placed on the side chosen by the
                            // configured position.
                            Text(text = "可找零${priceText}内",
                                modifier = Modifier.padding(horizontal = 20.dp),
                                color = Color.White,
                                textAlign = TextAlign.Center)
                        }
                    }

                }
            }

            // ToolsBar takes Int flags, and the balance is shown only when both config switches
            // are on.
            val showCanUseMoney =
                if (YsDataManager.showCanUseMoney &&
                    YsDataManager.MDBPayEnabled){
                    1
                } else {
                    0
                }
            // clickBtn receives an Int type code and an optional string. Types other than 2 to 5
            // are only logged.
            ToolsBar(
                languageIndex = 1,
                showBalance = showCanUseMoney,
                showPhone = 1,
                showHelp = 1,
                keyBoardStyle = 1,
                showCar = 0,
                clickBtn = { type: Int, s: String? ->
                    YsLog.getInstance().i("ui", "ToolsBar click type:$type data:$s")
                    when (type) {
                        2 -> {
                            // 点击验证码
                            showKeyBoard = true
                        }
                        3 -> {
                            // The locale changes only when the tool bar supplies a non-null value;
                            // a null payload is ignored.
                            if (s != null) {
                                viewModel.setLocale(s)
                            }
                        }
                        4 -> {
                            // 客服电话
                            showCustomServerDialog = true
                        }
                        5 -> {
                            // 帮助
                            showHelpDialog = true
                        }
                    }
                })

            // ==================== 主内容区域 ====================

            // 商品选择区域
            if (viewModel.lockMode.intValue == 1) {
                // When lockMode is 1, the lock notice replaces goods selection entirely.
                GoodsLockMachine(viewModel)
            } else {
                ForeignTradeGoodsChoice(
                )
            }

            // ==================== 弹窗显示 ====================
            // 支付流程弹窗
            if (curPage.intValue == ShopContent.PAGE_PAY_PROCESS) {
                // "No payment method" needs both an empty payment list and online pay turned off.
                // The page is reset to the goods list, and return ends this composition pass
                // before the dialogs and timer logic below it. The next recomposition then renders
                // the goods list.
                if (viewModel.getAllPayMethod().isEmpty() && !viewModel.supportOnline.value) {
                    YsLog.getInstance().i("ui", "click no payMethod")
                    YsUITools.showText(
                        context,
                        YsServiceManager.getInstance().getString(R.string.no_can_use_payment_method)
                    )
                    //如果购物车无支付方式 则返回首页
                    viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                    return
                }
                // If a shipment is already going out, the pay dialog is not shown and the page
                // returns to the goods list.
                if (viewModel.curShipProcess.intValue == ShopContent.SHIPMENT_OUTING) {
                    viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                    return
                }

                // On cancel, the page changes first and then the card payment on the MDB
                // controller is cancelled.
                PayProcessDialog(
                    cancel = {
                        //中断购物
                        viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                        MDBController.getInstance().cancelPaymentCard()
                    }
                )
            }

            if (curPage.intValue == ShopContent.PAGE_SHIPMENT_PROCESS) {
                // dismiss is empty, so this screen never moves curPage away from the shipment page
                // itself.
                ShippingCarDialog(
                    dismiss = {
                    }
                )
            }

            // 商品出货结果弹窗
            if (curPage.intValue == ShopContent.PAGE_SHIPMENT_RESULT) {
                // On dismiss, the refund prompt opens only when manual change is on and the
                // remaining balance is above zero, for example "2.00". The page always returns to
                // the goods list afterwards.
                ShopResultDialog(
                    dismiss = {
                        if (YsDataManager.manualChangeMoney &&
                            BigDecimal(viewModel.canUserMoney.value) > BigDecimal.ZERO
                        ) {
                            YsLog.getInstance().e("aaa","提示是否继续购买")
                            showRefundAmountDialog = true
                        } else {
                            showRefundAmountDialog = false
                        }

                        viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
                    }
                )
            }
        }
    }

    // 客服电话弹窗
    if (showCustomServerDialog) {
        YsLog.getInstance().i("ui", "show showCustomServerDialog")
        // Each dialog's close callback clears only its own flag, and that flag also feeds the
        // standby timer check below.
        CustomerServiceNumberDialog {
            showCustomServerDialog = false
        }
    }

    // 帮助弹窗
    if (showHelpDialog) {
        YsLog.getInstance().i("ui", "show showHelpDialog")
        HelpDialog {
            showHelpDialog = false
        }
    }

    // 键盘弹窗
    if (showKeyBoard) {
        YsLog.getInstance().i("ui", "show showKeyBoard")
        KeyBoard {
            showKeyBoard = false
        }
    }

    // 待机广告弹窗
    if (showStandbyAds.value) {
        YsLog.getInstance().i("ui", "show showStandbyAds")
        AdStandby {
            // This writes the view model's shared state, so the view model sees the overlay as
            // closed too.
            showStandbyAds.value = false
        }
    }

    // ==================== 处理交互事件 ====================
    if (!showCustomServerDialog && !showHelpDialog && !showKeyBoard && !(showStandbyAds.value)) {
        // The timer resumes only when none of the four overlays is open. The resume or cancel call
        // is repeated on every recomposition.
        viewModel.resumeAdStandbyTimer()
    } else {
        viewModel.cancelAdStandbyTimer()
    }

    // ==================== 处理零钱不足 ====================
    showChangeMoneyLackTip(
        context = context,
        changeMoneyLackRefundTip = changeMoneyLackRefundTip.value
    )
    // ==================== 处理找零金额是否继续购买 ====================
    if (showRefundAmountDialog) {
        // Because these are remembered inside the if, both timestamps start at 0 again each time
        // the dialog reopens.
        val lastCancelClickTime = remember { mutableLongStateOf(0L) }
        val lastConfirmClickTime = remember { mutableLongStateOf(0L) }
        // lister closes the dialog without starting a refund.
        ContinueBuyDialog(
            lister = {
                showRefundAmountDialog = false
            },
            cancelClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - 1000 >= lastCancelClickTime.longValue) {
                    showRefundAmountDialog = false
                }
                lastCancelClickTime.longValue = currentTime
            },
            submitClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - 1000 >= lastConfirmClickTime.longValue) {
                    showRefundAmountDialog = false
                    // Each accepted confirm asks the controller to refund the available amount,
                    // tagged with a fresh SnowFlakes id as a string.
                    MDBController.getInstance()
                        .refundCanUserAmount(SnowFlakes.getId().toString())
                }
                lastConfirmClickTime.longValue = currentTime
            }
        )
    }
}

/**
 * This is a plain function called during composition, so the toast repeats on each recomposition
 * while the flag and MDB pay both stay true.
 */
fun showChangeMoneyLackTip(
    context: Context,
    changeMoneyLackRefundTip: Boolean
) {
    // 被动找零 且真正发生了不找零的行为才提示
    if (
        changeMoneyLackRefundTip &&
        YsDataManager.MDBPayEnabled
    ) {
        YsUITools.showText(context, "可找零金额不足，禁止投币")
    }
}


/**
 * 商品锁定机器
 */
@Composable
private fun GoodsLockMachine(
    model: ShopViewModel
) {
    // The outer padding leaves a margin around the white bordered card. The inner padding then
    // insets the content from that border.
    Box(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(R.color.white))
            .border(
                width = 1.dp,
                color = colorResource(R.color.menu_background_line),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 50.dp, vertical = 10.dp)
    ) {
        // The column centres its content vertically and can scroll when the text is taller than
        // the card.
        Column(
            modifier = Modifier
                .verticalScroll(ScrollState(0))
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
            // 锁
            Image(
                painter = painterResource(R.mipmap.icon_shop_lock),
                contentDescription = ""
            )

            Spacer(modifier = Modifier.size(20.dp))
            // 当前暂停服务
            Text(
                text = YsServiceManager.getInstance().getString(
                    R.string.shop_unserviceable),
                fontWeight = FontWeight.Bold,
                fontSize = 40.sp,
                color = colorResource(R.color.background_text),
                modifier = Modifier.padding(horizontal =80.dp),
                style = TextStyle(
                    lineHeight = 1.5.em
                )
            )
            Spacer(modifier = Modifier.size(20.dp))
            // 暂停服务提示
            Text(
                text = YsServiceManager.getInstance().getString(
                    R.string.shop_unserviceable_tip),
                fontSize = 24.sp,
                color = colorResource(R.color.background_text_hide),
                style = TextStyle(
                    lineHeight = 1.3.em
                )
            )
            Spacer(modifier = Modifier.size(20.dp))
            //电话回访
            Row(
                modifier = Modifier
                    .padding(horizontal = 50.dp)
                    .fillMaxWidth()
                    .background(
                        colorResource(R.color.background_main_bg),
                        shape = RoundedCornerShape(10.dp))
                    .padding(30.dp)
                ,verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.mipmap.icon_iphone),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 30.dp)
                        .size(50.dp))
                Column {
                    Text(
                        text = YsServiceManager.getInstance().getString(R.string.contact_us),
                        color = colorResource(R.color.background_text),
                        fontSize = 24.sp)

                    Text(
                        text = model.servicePhone.value,
                        color = colorResource(R.color.background_main_color),
                        fontSize = 24.sp )
                }

            }





        }
    }
}
