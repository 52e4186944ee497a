/*
 * Finishes an export as a coroutine block. After a half-second wait it hides the import/export
 * dialog through the view model and shows a toast with the localized success text followed by
 * path.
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
 * 货道导出完成
 *
 */
internal class SlotManagerViewModel2ExportSuccessJob(
    private val viewModel: SlotManagerViewModel2,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val path: Any
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 500 ms before closing the dialog, so the dialog stays visible briefly after the
        // export finishes.
        delay(500)
        // Writing the view model's flag directly is what hides the dialog; nothing else is reset
        // here.
        viewModel.showImportExportDialog.value = false
        // path is appended after the localized text by string concatenation, so whatever type it
        // holds is shown through its toString.
        YsUITools.showText(
            context, LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_export_success",
                R.string.bg_slot_export_success
            ) + path
        )
    }
}
