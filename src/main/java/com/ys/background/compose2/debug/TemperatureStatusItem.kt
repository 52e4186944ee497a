/*
 * Shows the status entry at position index, pairing a key and a value by the map's iteration
 * order.
 */
package com.ys.background.compose2.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.TemperatureStatusItem(
    statusListMap: State<Map<String, String>>,
    index: Int
) {
    // index must be below the map's size, or elementAt throws.
    LayoutStatusItem(
        statusListMap.value.keys.elementAt(index),
        statusListMap.value.values.elementAt(index)
    )
}
