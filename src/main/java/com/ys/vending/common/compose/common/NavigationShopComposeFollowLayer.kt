/*
 * Receives layer numbers from a flow, keeps the shared curLayer state in step with them, and
 * scrolls the layer list so that the item at that index is shown. Values are used directly as item
 * indices in listStateLayer.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听层级滚动的 Flow 收集器
 */
internal class NavigationShopComposeFollowLayer<T>(
    private val curLayer: MutableIntState,
    private val listStateLayer: LazyListState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Only a changed layer is applied, so re-emitting the current layer never rescrolls the
        // list and a repeated value is a no-op.
        if (value != curLayer.intValue) {
            curLayer.intValue = value
            // curLayer is written before the suspending scroll, so the UI sees the new layer while
            // the scroll is still running.
            listStateLayer.scrollToItem(value)
        }
    }
}
