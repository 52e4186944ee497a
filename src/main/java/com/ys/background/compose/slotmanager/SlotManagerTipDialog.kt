/*
 * Shows a modal confirmation prompt inside CustomWidthBaseDialog: a countdown timer at the top
 * right, the title text, a divider, then a cancel and a confirm button split by a vertical line.
 * The caller owns visibility. Cancel and the timer both route through dismiss, while confirm only
 * calls onConfirm. Default button labels are looked up from YsServiceManager on each call that
 * omits them.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.background.compose.basicInfosetting.comm.CommReturnTimeTimer
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * 库管设置时的弹窗
 */
@Composable
fun SlotManagerTipDialog(
    titleParam: String,
    cancelText: String = YsServiceManager.getInstance().getString(R.string.cancel),
    confirmText: String = YsServiceManager.getInstance().getString(R.string.confirm),
    dismiss: () -> Unit,
    onConfirm: () -> Unit = { },
) {
    CustomWidthBaseDialog {
        Column(
            modifier = Modifier.padding(top = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passes 180 and the same dismiss callback the cancel button uses, so whatever this
            // timer triggers closes the dialog by the same path as cancelling. End alignment
            // overrides the column's centering for this child only.
            CommReturnTimeTimer(
                Modifier
                    .align(Alignment.End)
                    .padding(end = 30.dp),
                180, { dismiss() }
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                titleParam,
                fontSize = 24.sp,
                style = TextStyle(letterSpacing = 3.sp, lineHeight = 36.sp),
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(40.dp))
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(R.color.background_gray_color)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight(1f) on both labels, each takes half of the row width left after the
                // 1dp divider. The tap area spans that half but only the text's own height, not
                // the full 100dp row.
                Text(
                    cancelText, fontSize = 30.sp,
                    modifier = Modifier
                        .weight(1f)
                        .clickable { dismiss() },
                    textAlign = TextAlign.Center
                )

                // fillMaxHeight makes the line span the row's fixed 100dp height.
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight(),
                    color = colorResource(R.color.background_gray_color)
                )
                // Tapping here calls only onConfirm and not dismiss. A caller wanting the dialog
                // to close on confirm must hide it inside onConfirm. With the empty default, the
                // tap does nothing.
                Text(
                    confirmText, fontSize = 30.sp,
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onConfirm() },
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.background_main_color)
                )
            }
        }
    }
}
