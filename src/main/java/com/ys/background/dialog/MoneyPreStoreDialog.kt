/*
 * Shows a money pre-store prompt inside BaseDialog: a close mark at the top right, the title text,
 * and a centred pair of action buttons. The composable keeps no state of its own. Every tap goes
 * straight to one of the caller's lambdas, and neither button calls onDismiss, so the caller
 * decides whether the dialog closes after onClear or onEnd.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * Money pre-store prompt: shows title (asking to insert money) and two buttons, clearText runs
 * onClear and endText runs onEnd. onDismiss is the close action of the dialog.
 */
@Composable
fun MoneyPreStoreDialog(
    onDismiss: () -> Unit,
    title: String,
    clearText: String,
    endText: String,
    onClear: () -> Unit,
    onEnd: () -> Unit
) {
    BaseDialog {
        // The 40 dp padding applies on all sides, so the close mark sits 40 dp in from the
        // dialog's edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A full-width row with Arrangement.End pushes the close mark to the right edge, while
            // the column centres everything below it.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                BaseText(
                    modifier = Modifier.clickable { onDismiss() },
                    text = "×",
                    color = Color.Gray,
                    fontSize = 36f
                )
            }
            // The title has no width limit or line cap, so a long title wraps inside the padded
            // column.
            BaseText(text = title, fontSize = 30f, color = colorResource(R.color.background_text))
            Spacer(Modifier.height(40.dp))
            Row(horizontalArrangement = Arrangement.Center) {
                // Modifier order matters here. The background comes before clickable and padding,
                // so the red rounded fill and the tap area both cover the 30 by 15 dp padding
                // around the text.
                BaseText(
                    modifier = Modifier
                        .background(colorResource(R.color.red), RoundedCornerShape(10.dp))
                        .clickable { onClear() }
                        .padding(horizontal = 30.dp, vertical = 15.dp),
                    text = clearText,
                    color = Color.White,
                    fontSize = 26f
                )
                // The inner row is only as wide as its content, and the column's centre alignment
                // keeps the pair together.
                Spacer(Modifier.width(60.dp))
                // This button matches the clear button except for its fill colour, its text and
                // the callback it runs.
                BaseText(
                    modifier = Modifier
                        .background(colorResource(R.color.background_main_color), RoundedCornerShape(10.dp))
                        .clickable { onEnd() }
                        .padding(horizontal = 30.dp, vertical = 15.dp),
                    text = endText,
                    color = Color.White,
                    fontSize = 26f
                )
            }
        }
    }
}
