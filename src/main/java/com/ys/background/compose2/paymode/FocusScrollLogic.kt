/*
 * Ties one list item's focus state to the list's scroll position. The caller builds this holder
 * from the list state, the item's index, a focus requester and a focus flag, then calls
 * SetupScroll from composition, so that each switch of the flag to true scrolls the list to that
 * index.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Holds a focus requester and focus flag for one payment list item, and scrolls the list to that
 * item whenever it gains focus.
 */
class FocusScrollLogic internal constructor(
    listState: LazyListState,
    private val cashPaymentItemIndex: Int,
    // Both values are remembered in the creating composition (createFocusScrollLogic) so they
    // survive recomposition
    val focusRequester: FocusRequester,
    val isFocused: MutableState<Boolean>
) {

    private val listState = listState

    @Composable
    fun SetupScroll(offset: Int) {
        // Reading the flag during composition subscribes this composable to it, so every focus
        // change recomposes SetupScroll and hands the effect a new key.
        val currentIsFocused = isFocused.value
        // Keyed on the focus value, so the effect restarts on each change, and only a change to
        // true scrolls.
        LaunchedEffect(currentIsFocused) {
            if (isFocused.value) {
                // The offset is passed on to scrollToItem as the scroll offset for the item at
                // cashPaymentItemIndex.
                listState.scrollToItem(cashPaymentItemIndex, offset)
            }
        }
    }

}
