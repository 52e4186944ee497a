package com.ys.background.compose.faultdiagnos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ys.background.compose.basicInfosetting.model.FaultInfo

// Item content of the fault list: one card per fault entry
fun FaultQueryFaultCardItem(
    items: List<FaultInfo>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val info = items[index]
    FaultInfoCard(info.title, info.content, info.time)
}
