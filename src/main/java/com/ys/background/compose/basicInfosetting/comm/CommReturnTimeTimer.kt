/*
 * Shows a clickable back label with a seconds countdown and runs a callback either when the label
 * is clicked or when the countdown reaches zero. CommReturnTimeTimer passes its callback to
 * BaseTimer, which owns the count state and hands the remaining seconds to the label lambda it
 * renders.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlinx.coroutines.delay

/**
 * 通用返回+倒计时
 */
@Composable
fun CommReturnTimeTimer(modifier: Modifier = Modifier,time:Int,block:()->Unit) {
    BaseTimer(time,block){
        BaseText(
            modifier = modifier.clickable {
                block()
            },
            text = YsServiceManager.getInstance().getString(R.string.back)+"( ${it}s )",
            color = Color.Black,
            fontSize = 24f,
        )
    }
}

@Composable
fun BaseTimer(time:Int,block:()->Unit,content:@Composable ((isSelected:Int)->Unit)?= null) {
    // remember has no key, so the count starts from the first time passed in, and a later change
    // to time does not reset it.
    val countDownTime = remember {
        mutableIntStateOf(time)
    }
    // The effect is keyed on the count, so each decrement recomposes and relaunches it, and ticks
    // continue across launches; once the count is 0 the loop is skipped and block is not called
    // again.
    LaunchedEffect(countDownTime.intValue) {
        // Tick once per second; block runs when the count reaches zero
        while (countDownTime.intValue > 0) {
            delay(1000)
            countDownTime.intValue--
            if (countDownTime.intValue == 0){
                block()
            }
        }
    }
    // With no content lambda, the countdown still runs but nothing is drawn.
    content?.invoke(countDownTime.intValue)
}
