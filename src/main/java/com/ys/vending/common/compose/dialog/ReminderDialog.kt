/*
 * Shows a modal age-confirmation prompt with a bold warning title, a line saying the buyer must be
 * 18 to purchase, and two pill-shaped answer buttons. Every size is derived from the shared
 * default font size in ShopViewModel, so the whole dialog scales with it. Each button reports the
 * answer to the caller through dismiss: false for under 18, true for 18 and over.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun ReminderDialog(dismiss: (Boolean) -> Unit) {
    // Read through intValue, so a change to the shared size recomposes this dialog. With size 20:
    // 20dp outer padding, 30dp text gaps, title font 24, button font 16, 60dp gap above the
    // buttons.
    val size = ShopViewModel.instance.defaultFontSize.intValue
    BaseDialog {
        Column(
            Modifier
                .wrapContentWidth()
                .padding(size.dp),
            horizontalAlignment = Alignment.CenterHorizontally ) {
            // Offsets are scaled by 1.5 and then truncated, so an odd size such as 15 gives 22.5
            // and then 22dp.
            BaseText(
                Modifier.padding(top = (size*1.5).toInt().dp),
                text = "警告",
                fontSize = (size*1.2).toFloat(),
                weight = FontWeight.Bold
            )
            BaseText(
                Modifier.padding(top = (size*1.5).toInt().dp),
                text = "您必须达到18岁才能购买此产品",
                fontSize = size.toFloat()
            )
            // These are the gradient stops for the 18+ button, and the under-18 button uses the
            // second stop as a flat color.
            val colorsList = listOf(
                Color(0xFF4CCAFE),
                Color(0xFF0AAAEC),
            )
            Row(
                modifier = Modifier.padding(top = (size*3).dp),
                horizontalArrangement= Arrangement.Start,
                verticalAlignment= Alignment.Top
            ) {
                // Three equal-weight spacers split the leftover width evenly, so both buttons sit
                // centered with equal gaps around them.
                Spacer(Modifier.weight(1f))
                BaseButton(
                    modifier = Modifier.clip(CircleShape),
                    onClick = { dismiss(false) },
                    fontSize = (size*0.8).toFloat(),
                    text = "18以下",
                    borderWidth = (size*2.5).toInt(),
                    color = Color(0xFF0AAAEC),
                    textButtonPadding = PaddingValues(horizontal = 60.dp),
                    shape = CircleShape
                )
                Spacer(Modifier.weight(1f))
                // The clip comes before the background so the gradient is painted only inside the
                // circle shape. The button color is transparent so the gradient shows through.
                BaseButton(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Brush.linearGradient(colorsList)),
                    onClick = { dismiss(true) },
                    fontSize = (size*0.8).toFloat(),
                    text = "18+",
                    borderWidth = (size*2.5).toInt(),
                    color = Color.Transparent,
                    textButtonPadding = PaddingValues(horizontal = 60.dp),
                    shape = CircleShape
                )
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
