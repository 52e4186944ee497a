/*
 * Shows a prompt with two tappable text buttons inside BaseDialog: the filled one calls onOpen and
 * the outlined one calls onDimiss. Each button has its own remembered timestamp, and both share a
 * 1000 ms window, so a tap fires only when it comes at least that long after the previous tap on
 * the same button.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseDialog
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * 闭锁电机升降提示
 */
@Composable
fun LockMachineDialog(onOpen: () -> Unit, onDimiss: () -> Unit) {
    BaseDialog {
        Column(
            Modifier.padding(horizontal = 80.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.size(30.dp))
            Text(YsServiceManager.instance.getString(R.string.bg_lock_lift_tip), fontSize = 24.sp)
            Spacer(Modifier.size(50.dp))
            // Kept across recompositions. It starts at 0, so the first tap passes because the
            // current epoch milliseconds far exceed 1000.
            val lastClickTime = remember { mutableLongStateOf(0) }
            // Debounce window in milliseconds, shared by both buttons.
            val time2 = 1000
            Text(
                YsServiceManager.instance.getString(R.string.bg_lock_lift),
                Modifier
                    .background(
                        colorResource(id = R.color.background_main_color),
                        RoundedCornerShape(20.dp)
                    )
                    .clickable {
                        val time = System.currentTimeMillis()
                        // Example: last tap at 5000 and a new tap at 5600 gives 4600, which is
                        // below 5000, so the tap is ignored. A tap at 6000 gives 5000, which is at
                        // least 5000, so it fires.
                        if (time - time2 >= lastClickTime.longValue) {
                            onOpen.invoke()
                        }
                        // This runs for ignored taps too, so rapid repeated tapping keeps pushing
                        // the allowed time forward until the user pauses for 1000 ms.
                        lastClickTime.longValue = time
                    }
                    .padding(horizontal = 80.dp, vertical = 20.dp),
                color = colorResource(id = R.color.white),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(lineHeight = 1.6.em)
            )
            Spacer(Modifier.size(30.dp))
            // A separate timestamp, so taps on the first button never block this one.
            val lastClickTime2 = remember { mutableLongStateOf(0) }
            Text(
                YsServiceManager.instance.getString(R.string.bg_lock_lift_not),
                Modifier
                    .border(
                        1.dp,
                        colorResource(id = R.color.menu_background_line),
                        RoundedCornerShape(20.dp)
                    )
                    .clickable {

                        val time = System.currentTimeMillis()
                        // The same window check as the first button, applied to this button's own
                        // last tap time.
                        if (time - time2 >= lastClickTime2.longValue) {
                            onDimiss.invoke()
                        }
                        lastClickTime2.longValue = time
                    }
                    .padding(horizontal = 80.dp, vertical = 20.dp),
                color = colorResource(id = R.color.background_text),
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
