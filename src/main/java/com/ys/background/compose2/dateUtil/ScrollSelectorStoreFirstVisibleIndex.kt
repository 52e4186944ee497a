/*
 * A plain suspend (Int) -> Unit setter. Each index it receives overwrites the intValue of the
 * given MutableIntState, so only the most recent index is kept.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.runtime.MutableIntState

/**
 * Stores each emitted index into the shared state so later snapping starts from the latest first
 * visible item.
 */
internal class ScrollSelectorStoreFirstVisibleIndex(private val firstVisibleItemIndexDelegate: MutableIntState) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int){
        firstVisibleItemIndexDelegate.intValue = index
    }
}
