/*
 * Shows a confirmation dialog for clearing a fault. It has a tip text, a tickable option row for
 * resetting the slot, and cancel and confirm buttons placed side by side. The tick state is held
 * locally in remembered state, and tapping the option row flips it. Cancel calls onDismissRequest
 * with no arguments. Confirm hands the current tick state to onOkClick, so the caller decides what
 * to do with the choice.
 */
package com.ys.background.dialog

import com.ys.compose.base.composeClick
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * All texts come from the caller, so the dialog needs no string resources of its own; onOkClick
 * receives true only when the option was ticked at the moment confirm was tapped.
 */
@Composable
fun FaultClearConfirmDialog(
    tipText:String,
    resetSlotTipText:String, confirmText:String, cancelText:String,
    onDismissRequest:()->Unit,
    onOkClick:(Boolean)->Unit
) {
    // Remembered so the tick survives recomposition; it starts unticked, so confirming without
    // touching the row reports false.
    val isResetSlot = remember { mutableStateOf(false) }
    BaseDialog {
        Box(
            modifier = Modifier
        ) {
            Column(
                modifier = Modifier.padding(30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                BaseText(text = tipText)
                // Padding comes before clickable here, so the 40dp vertical gap is outside the tap
                // target and only the icon and label area toggles the option.
                Row(
                    modifier = Modifier.padding(vertical = 40.dp)
                        .clickable(onClick = {
                            isResetSlot.value = !isResetSlot.value
                        })
                    , verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the icon and the label colour read the same state, so a single tap
                    // switches them together.
                    Image(painter = painterResource(if(isResetSlot.value)R.mipmap.icon_square_tick else R.mipmap.icon_square_tickun),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 5.dp)
                        .size(25.dp))
                    Text(text = resetSlotTipText, color = colorResource(
                        if(isResetSlot.value)R.color.background_main_color
                        else R.color.background_gray_color
                    ),
                        fontSize = 20.sp
                        )
                }
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // Clickable is applied first, so the tap area includes the 5dp side gap and
                    // the 15dp inner padding; weight(1f) on both buttons splits the row width
                    // evenly.
                    BaseText(
                        modifier = Modifier.clickable(onClick = composeClick { onDismissRequest() }).padding(horizontal = 5.dp).fillMaxWidth().weight(1f)
                        .border(
                            1.dp,
                            colorResource(com.ys.languagelibrary.R.color.background_gray_color),
                            RoundedCornerShape(10.dp)
                        )
                            .padding(vertical = 15.dp),
                        text = cancelText
                    )
                    // The state is read inside the click handler, so the value reported is the one
                    // at tap time, not at composition.
                    BaseText(
                        text = confirmText,
                        color = colorResource(com.ys.languagelibrary.R.color.white),
                        modifier = Modifier.clickable(onClick = composeClick { onOkClick(isResetSlot.value) }).padding(horizontal = 5.dp).fillMaxWidth().weight(1f)
                        .background(
                            colorResource(com.ys.languagelibrary.R.color.background_main_color),
                            RoundedCornerShape(10.dp)
                        )
                            .padding(vertical = 15.dp)
                    )
                }
            }
        }
    }
}
