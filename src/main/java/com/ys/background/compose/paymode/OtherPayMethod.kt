/*
 * Shows a single lazy-list row of switches for the other payment methods. Each method's enabled
 * flag is read from the view model and kept across recompositions. The flags, the model and a
 * coroutine scope tied to this composition are then handed to OtherPayMethodSwitchesItem.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.ys.background.viewmodel.OtherPayMethodViewModel
import kotlinx.coroutines.CoroutineScope

private const val TAG = "OtherPayMethod"

/**
 * 其他支付方式
 */
@Composable
fun OtherPayMethod(
    model: OtherPayMethodViewModel = OtherPayMethodViewModel.getInstance()
) {
    //变量
    val scope: CoroutineScope = rememberCoroutineScope()
    // remember has no keys, so each model getter runs only when this composable first enters
    // composition, not on later recompositions.
    val isCashPayEnabled=remember { model.isCashPayEnabled() }
    val isMembershipCardPayEnabled=remember { model.isMembershipCardPayEnabled() }
    val isICCardPayEnabled=remember { model.isICCardPayEnabled() }
    val isYinShangQRCodePayEnabled=remember { model.isYinShangQRCodePayEnabled() }
    val isUnionPayReverseScanEnabled=remember { model.isUnionPayReverseScanEnabled() }
    val isPassiveScanPayEnabled=remember { model.isPassiveScanPayEnabled() }

    //懒加载列
    LazyColumn {
        // OtherPayMethodSwitchesItem returns a function, which is called here with the item's
        // LazyItemScope receiver to emit the row.
        item(
            content = { OtherPayMethodSwitchesItem(
                isCashPayEnabled,
                model,
                scope,
                isMembershipCardPayEnabled,
                isICCardPayEnabled,
                isYinShangQRCodePayEnabled,
                isUnionPayReverseScanEnabled,
                isPassiveScanPayEnabled
            )(this) }
        )
    }
}
