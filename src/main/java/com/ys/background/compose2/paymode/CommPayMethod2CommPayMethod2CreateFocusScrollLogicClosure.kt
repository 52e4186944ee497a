package com.ys.background.compose2.paymode

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester

/**
 * Holds a focus requester and focus flag for one payment list item, and scrolls the list to that
 * item whenever it gains focus.
 */
class CommPayMethod2CommPayMethod2CreateFocusScrollLogicClosure internal constructor(
    composer: Composer,
    listState: LazyListState,
    private val cashPaymentItemIndex: Int
) {

    private val listState = listState

    val focusRequester: FocusRequester

    val isFocused: MutableState<Boolean>

    init {
        // Both values are remembered in the creating composition so they survive recomposition
        var requester = composer.rememberedValue()
        if (requester === Composer.Empty) {
            requester = FocusRequester()
            composer.updateRememberedValue(requester)
        }
        focusRequester = requester as FocusRequester
        // Read after the requester, so the two remembered slots must keep this order on every
        // composition or each read gets the other's value.
        var focused = composer.rememberedValue()
        if (focused === Composer.Empty) {
            focused = mutableStateOf(false)
            composer.updateRememberedValue(focused)
        }
        @Suppress("UNCHECKED_CAST")
        isFocused = focused as MutableState<Boolean>
    }

    @Composable
    fun SetupScroll(offset: Int) {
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

/**
 * Focus requester, focus flag and scroll-on-focus for one payment list item, as created by
 * createFocusScrollLogic.
 */
internal typealias FocusScrollLogic = CommPayMethod2CommPayMethod2CreateFocusScrollLogicClosure
