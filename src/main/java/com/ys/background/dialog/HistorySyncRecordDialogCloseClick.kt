/*
 * A debounced close action. invoke delegates to onClick, which hides the record dialog by writing
 * false into the view model's showRecordDialog state.
 */
package com.ys.background.dialog

import androidx.compose.runtime.MutableLongState

import com.ys.background.viewmodel.AboutConfigViewModel

class HistorySyncRecordDialogCloseClick(
    private val time: Int, private val lastClickTime: MutableLongState,  private val viewModel: AboutConfigViewModel):
    Function0<Unit> {

    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        val time2 = System.currentTimeMillis()
        // A debounce window of `time` ms. The stamp is updated on every tap, including ignored
        // ones, so a burst of taps keeps the dialog open until the taps pause.
        if (time2 - time >= lastClickTime.longValue) {
            // Nothing else happens on close; the records and the list reference are left as they
            // are.
            viewModel.showRecordDialog.value=false
        }
        lastClickTime.longValue = time2
    }
}
