/*
 * Shows a fault message in a custom-width dialog: a padded title, a gray divider, then a single
 * full-width confirm row. The confirm label defaults to a localized string fetched from the
 * service singleton each time the default is used. Tapping it only runs onConfirm; nothing here
 * dismisses the dialog itself.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun SlotManagerFaultDialog(
    titleParam: String,
    confirmText: String = YsServiceManager.getInstance().getString(R.string.confirm),
    onConfirm: () -> Unit = {},
) {

    CustomWidthBaseDialog {
        // The 40dp top padding plus the 20dp spacer puts 60dp of space above the title.
        Column(
            modifier = Modifier.padding(top = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // Long titles wrap inside the 20dp side padding, and the 36sp line height keeps the
            // wrapped lines apart.
            Text(
                text = titleParam,
                fontSize = 24.sp,
                style = TextStyle(
                    letterSpacing = 3.sp,
                    lineHeight = 36.sp,
                ),
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(40.dp))

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(R.color.background_gray_color)
            )


            // With only one weighted child, SpaceEvenly has no visible effect, because the text
            // fills the whole width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Because of weight(1f), the full row width is clickable, but the tap height is
                // only the text's own height, centered in the 100dp row.
                Text(
                    text = confirmText,
                    color = colorResource(R.color.background_main_color),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onConfirm.invoke() }
                )
            }

        }
    }
}
