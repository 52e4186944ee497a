/*
 * Second-version entry point; it renders the first-version AgeVerPay screen and uses the singleton
 * view model by default.
 */
package com.ys.background.compose2.paymode

import androidx.compose.runtime.Composable
import com.ys.background.compose.paymode.AgeVerPay
import com.ys.background.viewmodel.AgeVerPayViewModel

/**
 * 支付前年龄验证设置（第二版首页入口）：与第一版共用同一页面和 AgeVerPayViewModel，
 * 设置保存在同一处。
 */
@Composable
fun AgeVerPay2(model: AgeVerPayViewModel = AgeVerPayViewModel.getInstance()) {
    AgeVerPay(model)
}
