/*
 * Counts seconds down to zero as clickable text, calling one callback on click or when zero is
 * reached; both public composables render through BaseTimer.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlinx.coroutines.delay

/**
 * 返回-文字+限制时间带倒计时
 * @param block 返回函数
 */
@Composable
fun CommReturnTimeTimer2(
    modifier: Modifier = Modifier, backText: String = YsServiceManager.instance.getString(R.string.back), time: Int, color: Color = Color.Black, block: () -> Unit
) {
    BaseTimer(time, block) {
        var valueStr = backText
        // Falls back to the default back string when the given text is blank or literally "null".
        if (valueStr == "null" || valueStr.isBlank()){
            valueStr = YsServiceManager.instance.getString(R.string.back)
        }
        // With valueStr "X" and it = 5, this renders "X(5s)".
        BaseText(
            modifier.clickable(onClick = block), text = "$valueStr(${it}s)", color = color, fontSize = 12f
        )
    }
}

/**
 * 倒计时返回
 * @param block 返回函数
 */
@Composable
fun CommReturnTimeTimerNoBack2(
    modifier: Modifier = Modifier, time: Int, block: () -> Unit
) {
    BaseTimer(time, block) {
        BaseText(
            modifier.clickable(onClick = block),
            text = "${it}s",
            color = Color.Black,
            fontSize = 12f
        )
    }
}

/**
 * 定时器
 * @param block 倒计时归零时调用
 */
@Composable
fun BaseTimer(
    time: Int, block: () -> Unit, content: (@Composable (Int) -> Unit)? = null
) {
    // remember has no key, so a later change to time does not restart the count.
    val count = remember { mutableIntStateOf(time) }
    // Keyed on the count, so each decrement restarts this effect; time = 3 shows 3, 2, 1, 0 a
    // second apart and calls block once, at 0.
    LaunchedEffect(count.intValue) {
        // A start of zero or less never ticks and never calls block.
        if (count.intValue <= 0) return@LaunchedEffect
        delay(1000)
        while (true) {
            count.intValue--
            if (count.intValue == 0) block()
            if (count.intValue <= 0) return@LaunchedEffect
            delay(1000)
        }
    }
    content?.invoke(count.intValue)
}
