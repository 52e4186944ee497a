/*
 * A debounced clear action for a sync history dialog. invoke delegates to onClick, which calls
 * AboutConfigViewModel.clearRecordData only when the debounce window has passed and the list held
 * in the AtomicReference has entries.
 */
package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

import com.ys.background.bean.HistoryRecordBean
import com.ys.background.viewmodel.AboutConfigViewModel

import java.util.concurrent.atomic.AtomicReference

/**
 * recordList is shared through an AtomicReference, so the list that gets checked is whatever the
 * reference holds at the moment of the tap.
 */
class HistorySyncRecordDialogClearClick(
    private val time: Int, private val lastClickTime: MutableLongState,
    private val recordList: AtomicReference<MutableList<HistoryRecordBean>?>,
    private val viewModel: AboutConfigViewModel
) : Function0<Unit> {

    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        val time2 = System.currentTimeMillis()
        // Both the debounce window and a non-empty list are required. A null list reference throws
        // here whether or not the window has passed.
        if (time2 - time >= lastClickTime.longValue && recordList.get()!!.isNotEmpty()) {
            // Only the view model is asked to clear; this class never touches the list in
            // recordList itself.
            viewModel.clearRecordData()
        }
        // This updates even when nothing ran. With time = 1000, taps at 0, 600 and 1200 ms fire
        // only the first.
        lastClickTime.longValue = time2
    }
}
