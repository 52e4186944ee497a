/*
 * Shows a titled wheel picker inside BaseDialog, with a cancel and confirm row underneath. The
 * wheel reports an index through onSelected, which is turned back into a string from items and
 * kept in remembered state; confirm sends that string out. Both buttons only call their callbacks,
 * so the caller decides when the dialog leaves composition. Both labels are fetched through
 * YsServiceManager's getString on every composition.
 */
package com.ys.background.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.WheelPicker
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Wheel picker dialog: shows list on a wheel starting at selected. Cancel calls onCancel; confirm
 * passes the item on the wheel to onConfirm (closing the dialog is left to the caller).
 */
@Composable
fun SelectedWheelDialog(
    list: MutableList<String>,
    title: String,
    selected: String,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // remember has no key, so it keeps the first list passed in. A different list passed on a
    // later recomposition is ignored while this dialog stays in composition, but changes made
    // inside the same MutableList object are still seen.
    val items = remember { list }
    // Remembered state: holds the wheel's latest choice; confirming without turning returns selected.
    var selectedValue by remember { mutableStateOf(selected) }
    BaseDialog {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Together with the 40dp top padding on the Column, this places the title 60dp below
            // the top of the Column's area.
            Spacer(modifier = Modifier.height(20.dp))
            BaseText(text = title, fontSize = 30f)
            // The wheel starts from the selected parameter, not from selectedValue. onSelected
            // delivers an index, and items[it] throws if that index is out of range.
            WheelPicker(
                items = items,
                selected = selected,
                onSelected = {
                    selectedValue = items[it]
                }
            )
            Spacer(Modifier.height(20.dp))
            // A full-width black line separating the wheel from the button row.
            HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = Color.Black)
            // The row is 100dp high, with two weight(1f) labels split by a 1dp divider, so both
            // buttons get equal width whatever the length of their text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // padding comes after clickable, so the 30dp vertical padding is inside the tap
                // area and the whole label strip responds.
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.cancel),
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onCancel() }
                        .padding(vertical = 30.dp),
                    fontSize = 28.sp,
                    textAlign = TextAlign.Center
                )
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight(), color = Color.Black
                )
                // Confirm reports selectedValue, which equals selected until the wheel moves. For
                // example, with list [A, B, C] and selected B, turning to C and then confirming
                // sends C.
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.confirm),
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onConfirm(selectedValue) }
                        .padding(vertical = 30.dp),
                    fontSize = 28.sp,
                    color = colorResource(R.color.background_main_color),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
