/*
 * Shows a modal dialog where the user picks one fault type from a list with radio buttons, then
 * confirms or cancels. The selection lives in local state that starts at selectedFaultType and
 * changes when a row is tapped. Confirm passes the current selection to onConfirm. Cancel, back
 * press and an outside tap all call onDismiss. The dialog never hides itself, so the caller must
 * stop showing it in both callbacks.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ys.compose.base.BaseText
import com.ys.res.R

/** 故障类型选择弹出框 */
@Composable
fun FaultTypeSelectionDialog(
    title: String,
    faultTypes: List<String>,
    /** 默认选中的类型 */
    selectedFaultType: String,
    /** 确认按钮文本 */
    confirmText: String = "",
    /** 取消按钮文本 */
    cancelText: String = "",
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {

    // Remembered without a key, so the initial value is read only once; a new selectedFaultType
    // from the caller does not reset the selection while the dialog stays shown. If the initial
    // value is not in faultTypes, no row looks selected, yet confirming still returns that value.
    val selectedType = remember { mutableStateOf(selectedFaultType) }

    // Back press and outside taps only call onDismiss; removing the dialog from composition is up
    // to the caller.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(10.dp)
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            BaseText(
                modifier = Modifier.fillMaxWidth(),
                text = title,
                fontSize = 30F,
                weight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(10.dp))
            //分割线
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.background_bg_theme_hide),
                thickness = 1.dp
            )
            // The list is capped at 300 dp and scrolls once its rows are taller than that.
            Spacer(modifier = Modifier.height(15.dp))
            //故障类型
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 300.dp)
            ) {
                // Rows are matched to the selection by string equality, so duplicate entries are
                // highlighted together. With an empty list, confirming returns the initial value
                // unchanged.
                items(faultTypes) { faultType ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { selectedType.value = faultType },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null, so the radio button takes no taps itself; the row's
                        // clickable handles them and the whole row acts as the tap target.
                        RadioButton(
                            selected = selectedType.value == faultType,
                            onClick = null
                        )
                        BaseText(
                            text = faultType,
                            fontSize = 24F
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            //取消和确认按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // clickable comes before padding, so the padding is part of the tap area.
                BaseText(
                    Modifier
                        .clickable { onDismiss() }
                        .padding(horizontal = 15.dp, vertical = 8.dp),
                    text = cancelText,
                    fontSize = 24F
                )
                Spacer(modifier = Modifier.width(10.dp))
                // background is applied before padding, so the colour fills the padded area. A tap
                // sends the current selection to onConfirm but leaves the dialog open.
                BaseText(
                    modifier = Modifier
                        .background(
                            colorResource(R.color.background_bg_theme),
                            RoundedCornerShape(5.dp)
                        )
                        .clickable { onConfirm(selectedType.value) }
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    text = confirmText,
                    fontSize = 24F,
                    color = Color.White,
                )
            }
        }
    }
}
