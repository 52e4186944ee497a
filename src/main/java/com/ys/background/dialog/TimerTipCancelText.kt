/*
 * Shows a clickable label with the localized close string and the seconds count, passing taps to
 * onCancel but dropping taps that come too quickly after the previous one.
 */
package com.ys.background.dialog

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun TimerTipCancelText(seconds :Int,onCancel: () -> Unit){
    val text = "${YsServiceManager.getInstance().getString(R.string.close)  }($seconds"+"s) "
    // Kept across recompositions so the throttle window survives redraws; starting at 0 lets the
    // first tap through.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    BaseText(text = text, modifier = Modifier.clickable(onClick = {
        // Ignore clicks that come within one second of the previous click
        val time = System.currentTimeMillis()
        if(time-1*1000>=lastClickTime.longValue){
            onCancel.invoke()
        }
        lastClickTime.longValue = time
    } ),color = colorResource(id = R.color.background_text_hide), fontSize = 28f)
}
