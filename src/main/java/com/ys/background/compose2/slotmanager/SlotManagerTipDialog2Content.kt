/*
 * Lays out the body of a confirmation dialog: a countdown label at the top end, the title text,
 * and a row with equal-width Cancel and Confirm buttons. The caller supplies every string and both
 * callbacks. dismiss is shared by Cancel and the countdown, while only Confirm uses onConfirm.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle

import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Every size passes through designAdapter via dp and sp, so the layout scales with the adapter and
 * not with raw density alone.
 */
internal class SlotManagerTipDialog2Content(private val designAdapter: DesignAdapter, private val backText: String, private val dismiss: () -> Unit, private val titleParam: String, private val onConfirm: () -> Unit, private val cancelText: String, private val confirmText: String) {
  @Composable
  operator fun invoke() {
    // Pads 16 units on every side and centres children horizontally, unless a child aligns itself,
    // as the countdown does with End.
    Column(
      modifier = Modifier.padding(dp(16f, designAdapter)),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // adapter is only a local alias of designAdapter; both give the same scaling.
      val adapter: DesignAdapter = designAdapter
      // Only dismiss is called when the countdown ends, so letting the 180 count run out closes
      // the dialog the same way Cancel does and never runs onConfirm.
      CommReturnTimeTimer2(Modifier.align(Alignment.End), backText, 180) {
        dismiss()
      }
      // Vertical gaps of 12 above the title and 13 below it separate the title from the countdown
      // and the buttons.
      Spacer(Modifier.height(dp(12f, adapter)))
      // The line height is 1.1 times the 11 font size (11 × 1.1 = 12.1), so it must change
      // together with fontSize.
      Text(
        titleParam,
        fontSize = sp(11f, adapter),
        style = TextStyle(lineHeight = sp(12.1f, adapter), letterSpacing = sp(2f, adapter))
      )
      Spacer(Modifier.height(dp(13f, adapter)))
      // The button row is 32 units tall and each button fills that height. Each button has weight
      // 1, so they split equally the width left after the 12-unit spacer.
      Row(
        modifier = Modifier.fillMaxWidth().height(dp(32f, adapter)),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Cancel and the countdown both call dismiss, so any cleanup placed in dismiss runs on
        // either path.
        TextButton(
          onClick = {
            dismiss()
          },
          modifier = Modifier.weight(1f).fillMaxHeight(),
          shape = RoundedCornerShape(dp(6f, adapter)),
          border = BorderStroke(dp(0.3f, adapter), Color(0xFFC8CECB)),
          colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
          elevation = ButtonDefaults.buttonElevation(defaultElevation = dp(0f, adapter))
        ) {
          // Cancel is a white button with a thin grey border and black text, setting it apart from
          // the theme-colored Confirm.
          Text(cancelText, fontSize = sp(11f, adapter))
        }
        Spacer(Modifier.width(dp(12f, adapter)))
        // Confirm calls only onConfirm and not dismiss, so the dialog stays shown unless onConfirm
        // closes it itself.
        TextButton(
          onClick = {
            onConfirm()
          },
          modifier = Modifier.weight(1f).fillMaxHeight(),
          shape = RoundedCornerShape(dp(6f, adapter)),
          border = BorderStroke(dp(0.3f, adapter), colorResource(com.ys.res.R.color.background_bg_theme)),
          colors = ButtonDefaults.buttonColors(containerColor = colorResource(com.ys.res.R.color.background_bg_theme), contentColor = Color.White),
          elevation = ButtonDefaults.buttonElevation(defaultElevation = dp(0f, adapter))
        ) {
          // Confirm fills with the theme color and white text; its border uses that same color, so
          // the border does not show as a separate line.
          Text(confirmText, fontSize = sp(11f, adapter))
        }
      }
    }
  }
}
