/*
 * Draws the fault card for one lazy list index on the second fault query screen. The items list is
 * untyped and is expected to hold pairs of a target number and fault info. The two string map
 * states are passed to the card without being read here, so the card resolves labels from their
 * current contents.
 */
package com.ys.background.compose.faultdiagnos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ys.background.viewmodel.FaultQueryViewModel2
import com.ys.controller.FaultInfo

import java.util.concurrent.ConcurrentHashMap

// 辅助类 - 按索引绘制故障信息卡片
class FaultQuery2FaultCardItem(
    private val items: List<Any>,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val cachedErrorStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: FaultQueryViewModel2
) {
    /**
     * Only the index is used; the LazyItemScope given as scope is ignored.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Every item must be a Pair of Int and FaultInfo. A non-Pair fails here. Because the
        // generic types are erased, wrong component types only fail where they are used.
        val (target, faultInfo) = @Suppress("UNCHECKED_CAST") (items[index] as Pair<Int, FaultInfo>)
        // The Int is passed as the card's target, and both string maps are forwarded so labels
        // resolve from the caches.
        FaultInfoCard2(
            target,
            faultInfo,
            cachedStringsMap,
            cachedErrorStringsMap,
            viewModel
        )
    }
}
