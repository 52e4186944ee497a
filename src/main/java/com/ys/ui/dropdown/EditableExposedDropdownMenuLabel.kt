/*
 * Supplies a fixed composable label that simply renders the text Label.
 */
package com.ys.ui.dropdown

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val EditableExposedDropdownMenuLabel: @Composable () -> Unit = {
    Text("Label")
}
