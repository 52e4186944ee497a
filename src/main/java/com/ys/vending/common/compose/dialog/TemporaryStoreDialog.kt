/*
 * Shows a modal temporary-store prompt that closes itself after a 60-second countdown. The first
 * overload owns the countdown state, shares it with the dialog content, and decrements it once per
 * second, calling onDismiss at zero. The second overload has no countdown and only forwards its
 * texts and callbacks to ConfirmBuyDialog.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

@Composable
fun TemporaryStoreDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // 倒计时状态（初始60秒）
    val remainingTime = remember { mutableIntStateOf(60) }

    // 创建Dialog配置（关键：禁用外部点击关闭）
    val dialogProperties = DialogProperties(
        dismissOnBackPress = true,       // 允许返回键关闭
        dismissOnClickOutside = false    // ⚠️ 禁止点击外部关闭
    )

    // A back press here and the end of the countdown below both call the same onDismiss.
    Dialog(
        onDismissRequest = onDismiss, // 系统事件（如返回键）触发
        properties = dialogProperties
    ) {
        // The content gets the same remainingTime state, so anything in it that reads intValue
        // recomposes on each tick.
        Surface(
            // 外层容器：圆角白色背景
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            content = { TemporaryStoreDialogContent(onCancel, onDismiss, onConfirm, remainingTime)() }
        )
    }

    // 倒计时逻辑
    LaunchedEffect(Unit) {
        // Keyed on Unit, this starts once when the dialog enters composition: from 60 it waits and
        // decrements 60 times, so onDismiss fires after about 60 seconds unless leaving
        // composition cancels it first.
        while (remainingTime.intValue > 0) {
            delay(1000) // 每1秒更新
            remainingTime.intValue -= 1
        }
        onDismiss() // 倒计时结束自动关闭
    }
}

/**
 * Temporary-store prompt with its texts given by the caller (e.g. in the shop language):
 * [onClickNegative] refunds, [onClickPositive] continues inserting money.
 */
@Composable
fun TemporaryStoreDialog(
    message: String,
    btnNegativeText: String,
    btnPositiveText: String,
    onDismiss: () -> Unit,
    onClickPositive: () -> Unit,
    onClickNegative: () -> Unit
) {
    ConfirmBuyDialog(message, btnNegativeText, btnPositiveText, onDismiss, onClickPositive, onClickNegative)
}
