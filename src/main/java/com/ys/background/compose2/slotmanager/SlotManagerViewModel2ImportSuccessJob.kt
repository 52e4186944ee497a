/*
 * Finishes an import as a coroutine block. It waits half a second, hides the import/export dialog
 * through the view model's flag, then shows the localized import-success toast.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.compose.runtime.State
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 货道导入完成
 *
 */
internal class SlotManagerViewModel2ImportSuccessJob(
    private val viewModel: SlotManagerViewModel2,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * delay can be cancelled, so cancelling the launching scope during the wait leaves the dialog
     * open and shows no toast.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 500 ms before closing the dialog, so the dialog stays visible briefly after the
        // import finishes.
        delay(500)
        // The dialog flag is cleared before the toast is requested.
        viewModel.showImportExportDialog.value = false
        // Unlike the export closure, nothing is appended; only the localized success text is
        // shown.
        YsUITools.showText(
            context, LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_import_success",
                R.string.bg_slot_import_success
            )
        )
    }
}
