/*
 * Renders a single Material 3 Text showing the fixed label "SlotEdit".
 */
package com.ys.background.compose.function

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun SlotEdit() {
    Text(text = "SlotEdit")
}
