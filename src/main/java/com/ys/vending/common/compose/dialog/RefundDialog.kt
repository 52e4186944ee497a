/*
 * Shows the shop's refund-result dialog. On first composition it copies the view model's stored
 * pickup amount and usable money into local state. It then starts a refund request and shows a
 * status line, a balance row and a refunded-amount row. The request callback writes refundState,
 * and an effect keyed on that state sets the text and colour and closes the dialog one second
 * after any result other than 9. A separate 30-tick countdown also closes the dialog, as does
 * tapping the close label; each close path works by setting viewModel.showRefundDialog to false.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.vending.common.viewmodel.ShopViewModel

import java.math.BigDecimal

import kotlinx.coroutines.delay

/**
 * The dialog expects canUserMoney and temporaryStoreAmount to hold decimal strings, because
 * BigDecimal(String) throws NumberFormatException on any other text and the sums below would then
 * fail.
 */
@Composable
fun RefundDialog(viewModel: ShopViewModel){
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val context = LocalContext.current
    // Remembered state: it keeps the stored amount across recompositions, so reads inside
    // callbacks and the availableBalance key see the value assigned when the dialog opened.
    var temporaryStoreAmount by remember { mutableStateOf("0.00") }                     //暂存取货金额
    var balance by remember { mutableStateOf("0.00") }                                  //余额
    var refundAmount by remember { mutableStateOf("0.00") }                             //退回金额
    var isOnlyTemporaryStoreRefund by remember { mutableStateOf(false) }                          //是否只有暂存取货退款
    var refundStateText by remember { mutableStateOf("") }                              //退款状态文案
    var refundStateTextColor by remember { mutableIntStateOf(R.color.color_333333) }      //退款状态文字颜色
    // 9 is both the starting value and the in-progress code, so the status effect's first run
    // shows the refunding text and leaves the dialog open.
    var refundState by remember { mutableIntStateOf(9) }              //退款状态 9操作中 0成功 其他失败
    // Recomputed whenever either key changes; for example, canUserMoney "1.50" and a stored amount
    // of "2.00" give "3.50".
    val availableBalance by remember(viewModel.canUserMoney.value, temporaryStoreAmount) {
        mutableStateOf(
            BigDecimal(
                viewModel.canUserMoney.value
            ).add(BigDecimal(temporaryStoreAmount)).toString()
        )
    }

    /**
     * 根据退款状态显示对应文案
     */
    LaunchedEffect(refundState){
        when(refundState){
            0 ->{
                refundStateText = viewModel.languageString("shop_refund_success", R.string.shop_refund_success)
                refundStateTextColor = R.color.color_0aaaec
            }
            9 -> {
                refundStateText = viewModel.languageString("shop_refunding", R.string.shop_refunding)
                refundStateTextColor = R.color.color_333333
            }
            else -> {
                refundStateText = viewModel.languageString("shop_refund_failed", R.string.shop_refund_failed)
                refundStateTextColor = R.color.background_warning
            }
        }
        // Any code other than 9 ends the flow. The shown balance is replaced by availableBalance,
        // which overrides the balance the refund callback just wrote, and the dialog closes after
        // one second. If refundState changes during that second, this coroutine is cancelled and
        // the effect restarts.
        if (refundState != 9){
            balance = availableBalance
            delay((1000))
            viewModel.showRefundDialog = false
        }
    }

    // Copies the stored amount into local state, which availableBalance and the refund callback
    // read.
    LaunchedEffect(Unit){
        temporaryStoreAmount = viewModel.temporaryStoreAmount.value
        balance = BigDecimal(viewModel.canUserMoney.value).add(BigDecimal(viewModel.temporaryStoreAmount.value)).toString()
        // True when usable money equals zero; compareTo ignores scale, so "0" and "0.00" both
        // count.
        isOnlyTemporaryStoreRefund = BigDecimal(viewModel.canUserMoney.value).compareTo(BigDecimal.ZERO) == 0
    }

    // Starts the refund once each time the dialog enters composition. The result's code becomes
    // refundState, and that code drives the status effect above.
    LaunchedEffect(Unit){
        viewModel.refundNoExpendNoRefund(context = context,  onResult = {
            refundState = it.code
            if (it.code == 0){
                // If a success has no dataMap, the refunded amount is just the stored amount, and
                // the balance is usable money alone until the status effect replaces it.
                if (it.dataMap != null){
                    // The refunded amount is the stored amount plus sActualRefundAmount, or plus
                    // "0.00" when that entry is absent or null; for example, "2.00" plus "1.50"
                    // gives "3.50". The cast throws if the entry holds a non-String value.
                    refundAmount = BigDecimal(temporaryStoreAmount).add(
                        BigDecimal(
                            it.dataMap!!["sActualRefundAmount"] as String? ?: "0.00"
                        )
                    ).toString()
                    balance = BigDecimal(viewModel.canUserMoney.value).add(BigDecimal(viewModel.temporaryStoreAmount.value)).toString()
                }else{
                    refundAmount = temporaryStoreAmount
                    balance = viewModel.canUserMoney.value
                }

            }else{
                // On failure, refundAmount keeps its starting "0.00" and only the balance is
                // refreshed.
                balance = BigDecimal(viewModel.canUserMoney.value).add(BigDecimal(viewModel.temporaryStoreAmount.value)).toString()
            }
        })
    }

    var countDownTime by remember { mutableIntStateOf(30) }                                         //倒计时
    // Each run waits a second and then decrements the count, which changes the key and relaunches
    // the effect. The count goes from 30 to 0 in about 30 seconds and then stops, because the
    // check fails at 0.
    LaunchedEffect(countDownTime) {
        if (countDownTime > 0) {
            delay((1000))
            countDownTime--
            if (countDownTime == 0) {
                //执行倒计时结束操作
                viewModel.showRefundDialog = false
            }
        }
    }
    //弹框
    BaseDialog {
        Column(modifier = Modifier.padding(horizontal = 22f.dp(designAdapter), vertical = 16f.dp(designAdapter))) {
            //退款状态与关闭倒计时
            Box {
                BaseText(
                    modifier = Modifier
                        .padding(horizontal = 30f.dp(designAdapter))
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    text = refundStateText,
                    color = colorResource(refundStateTextColor),
                    fontSize = 20f,
                    align = TextAlign.Center,
                    weight = FontWeight.Bold,
                )
                // Shows the close label followed by the seconds left and an "s". Its width is
                // capped at 30dp, so longer text is ellipsized.
                BaseEllipsisText(
                    text = viewModel.languageString("shop_close", R.string.close) + "${countDownTime}s",
                    fontSize = 10f.sp(designAdapter),
                    colorRes = R.color.background_text_title_two,
                    alignment = Alignment.CenterEnd,
                    modifier = Modifier
                        .widthIn(max = 30f.dp(designAdapter))
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // Closes the dialog at once, without waiting for the refund result or
                            // the countdown.
                            viewModel.showRefundDialog = false
                        }
                )
            }
            //余额
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16f.dp(designAdapter)),
                thickness = 0.5f.dp(designAdapter),
                color = colorResource(R.color.background_border)
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                BaseText(
                    text = viewModel.languageString("shop_show_balance", R.string.show_balance),
                    color = colorResource(R.color.color_9e9e9e),
                    fontSize = 14f
                )
                Spacer(modifier = Modifier.weight(1f))
                // Formatted with the global decimal-place count and the view model's separator;
                // the string kept in state is not rounded.
                BaseText(
                    text = ConvertUtils.keepDecimals(balance, YsDataManager.priceDecimalPoint, viewModel.separator),
                    color = colorResource(R.color.color_0aaaec),
                    fontSize = 30f,
                    weight = FontWeight.SemiBold
                )
            }
            //已退金额
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16f.dp(designAdapter)),
                thickness = 0.5f.dp(designAdapter),
                color = colorResource(R.color.background_border)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                BaseText(
                    text = viewModel.languageString("shop_is_returned", R.string.shop_is_returned),
                    color = colorResource(R.color.color_9e9e9e),
                    fontSize = 14f
                )
                Spacer(modifier = Modifier.weight(1f))

                // Shows "0.00" until a successful result sets the amount.
                BaseText(
                    text = ConvertUtils.keepDecimals(refundAmount, YsDataManager.priceDecimalPoint, viewModel.separator),
                    color = colorResource(R.color.color_0aaaec),
                    fontSize = 20f,
                    weight = FontWeight.SemiBold
                )
            }
        }
    }
}
