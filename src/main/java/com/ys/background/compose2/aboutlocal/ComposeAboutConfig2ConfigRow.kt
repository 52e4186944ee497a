/*
 * Row content for the about-config lazy list. For a given index it reads the config entry, skips a
 * null entry, and draws a ConfigItem whose first and last rows drop their outer padding. The
 * import callback gives the view model the entry id, the context and a prompt built by LangUtils
 * from the cached string map, a key and a string resource. Export for id 1 only raises the view
 * model's export dialog flag; any other id is exported straight away.
 */
package com.ys.background.compose2.aboutlocal

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.AboutConfigViewModel
import com.ys.db.bean.AboutConfigBean
import java.util.concurrent.ConcurrentHashMap

// Row content of the config list, one per config entry
internal class ComposeAboutConfig2ConfigRow(
    private val configList: State<List<AboutConfigBean?>>,
    private val viewModel: AboutConfigViewModel,
    private val context: Context,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>
) {
    /**
     * A null entry returns before ConfigItem, so nothing is drawn for that index.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reads the State value, so this row recomposes when the list changes; an index at or past
        // the list size throws.
        val item = configList.value[index] ?: return
        // With a one-item list, index 0 is both first and last, so both flags are true.
        val isLastItem = index == configList.value.size - 1
        // Each callback captures this row's item, so its id is taken from the entry that was
        // drawn.
        ConfigItem(
            item = item,
            isLast = isLastItem,
            onImprot = {
                viewModel.onImprot(
                    item.id,
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_about_config_the_mobile_phone",
                        com.ys.res.R.string.please_on_the_mobile_phone
                    )
                )
            },
            onExport = {
                // Slot data is exported through the path choice dialog (local or USB drive).
                if (item.id == 1) viewModel.showExportDialog.value = true
                else viewModel.onExport(item.id, context)
            },
            noTopPadding = index == 0,
            noBottomPadding = index == configList.value.size - 1
        )
    }
}
