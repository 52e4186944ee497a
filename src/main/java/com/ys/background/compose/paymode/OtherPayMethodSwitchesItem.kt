/*
 * Builds the bordered card of other payment methods: a bold heading, then six on/off switches for
 * cash, membership card, IC card, YinShang QR code, UnionPay reverse scan and passive scan
 * payment. Each switch reads its caller-owned MutableState to draw itself. A toggle stores the new
 * value in that state, calls the matching view-model setter, which receives nothing from the
 * callback, and then launches the matching OtherPayMethodLog block on Dispatchers.IO inside the
 * caller's coroutineScope. That block only logs the state's value, and it reads the value when it
 * runs, not when it is launched, so after two quick toggles it may log the newer value. The item
 * scope is never used.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.basicinfosetting.CommBorderBox
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.viewmodel.OtherPayMethodViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * All six states are shared MutableState objects, not copies. Each one is read for a switch's
 * display and written by that switch's callback. The matching IO block receives the same object,
 * so all three see one value.
 */
internal class OtherPayMethodSwitchesItem(
    private val cashPayEnabledState: MutableState<Boolean>,
    private val viewModel: OtherPayMethodViewModel,
    private val coroutineScope: CoroutineScope,
    private val membershipCardPayEnabledState: MutableState<Boolean>,
    private val icCardPayEnabledState: MutableState<Boolean>,
    private val yinShangQrCodePayEnabledState: MutableState<Boolean>,
    private val unionPayReverseScanEnabledState: MutableState<Boolean>,
    private val passiveScanPayEnabledState: MutableState<Boolean>,
) {
    /**
     * Each switch callback keeps the same order. It writes the new value into its state first,
     * then calls the view-model setter, which takes no argument. Last, it launches an IO coroutine
     * built from that same state object. Moving the state write later would run the setter and the
     * coroutine before the new value is stored.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Every label is read through YsServiceManager on each recomposition rather than kept in
        // this class.
        CommBorderBox {
            // The title comes first with a 35dp bottom padding. The six switches follow in a fixed
            // order, each preceded by a 40dp spacer, and one more spacer comes after the last.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The heading's 35dp bottom padding is the only gap above the cash switch, because
                // no spacer comes before the first switch; to change that gap, edit this padding.
                BaseText(
                    modifier = Modifier.padding(bottom = 35.dp),
                    text = YsServiceManager.getInstance()
                        .getString(R.string.bg_other_payment_method),
                    fontSize = 30f,
                    weight = FontWeight.Bold
                )
                //现金支付
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance().getString(R.string.bg_cash_pay),
                    checked = cashPayEnabledState.value,
                    onCheckedChange = {
                        cashPayEnabledState.value = it
                        viewModel.setCashPayEnabled()
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = OtherPayMethodLogCashPay(cashPayEnabledState)
                        )
                    }
                )
                // Spacers sit between switches rather than inside them, so removing one closes
                // only that single gap and leaves every other gap at 40dp.
                Spacer(modifier = Modifier.height(40.dp))
                //会员卡支付
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance()
                        .getString(R.string.bg_membership_card_pay),
                    checked = membershipCardPayEnabledState.value,
                    onCheckedChange = {
                        membershipCardPayEnabledState.value = it
                        viewModel.setMemberCardPayEnabled()
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = OtherPayMethodLogMemberCardPay(membershipCardPayEnabledState)
                        )
                    }
                )

                // A toggle writes a MutableState that this composable reads, which schedules a
                // recomposition, so the switch redraws with its new checked value without any
                // other refresh call.
                Spacer(modifier = Modifier.height(40.dp))
                // Like the switches above, the IC card switch passes its own state object to its
                // own IO block. Mixing up states between blocks would make the background work
                // follow the wrong switch.
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance()
                        .getString(R.string.bg_ic_card_pay),
                    checked = icCardPayEnabledState.value,
                    onCheckedChange = {
                        icCardPayEnabledState.value = it
                        viewModel.setICCardPayEnabled()
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = OtherPayMethodLogICCardPay(icCardPayEnabledState)
                        )
                    }
                )

                // The Job returned by each launch is dropped, so nothing here waits for or cancels
                // the log coroutine; it lives as long as the caller's coroutineScope does.
                Spacer(modifier = Modifier.height(40.dp))
                // The YinShang QR code switch sets its state before calling the view-model setter.
                // The IO launch happens only after both.
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance()
                        .getString(R.string.bg_yin_shang_qrcode_pay),
                    checked = yinShangQrCodePayEnabledState.value,
                    onCheckedChange = {
                        yinShangQrCodePayEnabledState.value = it
                        viewModel.setYinShangPayQRCodeEnabled()
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = OtherPayMethodLogYinShangQrCodePay(yinShangQrCodePayEnabledState)
                        )
                    }
                )
                // Adding a payment switch needs four matching pieces: a new state parameter, a
                // setter call, a log class that takes that state, and a spacer kept in this
                // pattern.
                Spacer(modifier = Modifier.height(40.dp))

                // The UnionPay reverse scan switch follows the same order: state, then setter,
                // then IO launch.
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance()
                        .getString(R.string.bg_unionpay_reverse_scan_pay),
                    checked = unionPayReverseScanEnabledState.value,
                    onCheckedChange = {
                        unionPayReverseScanEnabledState.value = it
                        viewModel.setUnionPayReverseScanEnabled()
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = OtherPayMethodLogUnionPayReverseScan(unionPayReverseScanEnabledState)
                        )
                    }
                )
                // A failing view-model setter throws inside the click callback before launch is
                // reached, so no log coroutine starts for that toggle.
                Spacer(modifier = Modifier.height(40.dp))

                // The passive scan switch follows the same order: state, then setter, then IO
                // launch.
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance()
                        .getString(R.string.bg_passive_scan_pay),
                    checked = passiveScanPayEnabledState.value,
                    onCheckedChange = {
                        passiveScanPayEnabledState.value = it
                        viewModel.setPassiveScanPayEnabled()
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = OtherPayMethodLogPassiveScanPay(passiveScanPayEnabledState)
                        )
                    }
                )
                // This trailing 40dp spacer keeps the gap below the last switch equal to the gaps
                // between the switches.
                Spacer(modifier = Modifier.height(40.dp))

            }
        }

    }
}
