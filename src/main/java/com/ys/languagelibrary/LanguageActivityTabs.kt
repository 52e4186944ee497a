/*
 * Emits the two tabs of the language screen, each titled from cachedStringsMap with a fallback for
 * a missing key. Selecting a tab only writes its index into curSelectTabIndex. The selected flag
 * and the indicator both read that value, so one state change moves both.
 */
package com.ys.languagelibrary

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.screen.LanguageManagerViewModel

import java.util.concurrent.ConcurrentHashMap

internal class LanguageActivityTabs(
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: LanguageManagerViewModel,
) {

    /**
     * Titles are read from cachedStringsMap.value during composition. Setting a new map on that
     * State recomposes the tabs, but changing entries inside the same ConcurrentHashMap does not
     * trigger a recomposition by itself.
     */
    @Composable
    operator fun invoke() {
        // List order fixes the tab indices: 0 is language management and 1 is custom translation.
        // These must line up with curSelectTabIndex and the indicator position. A key missing from
        // the cached strings falls back to the built-in title, so a tab always has a label.
        listOf(
            cachedStringsMap.value["bg_language_manager_title_tab1"] ?: "语言管理",
            cachedStringsMap.value["bg_language_manager_title_tab2"] ?: "自定义翻译",
        ).forEachIndexed { index, title ->
            Tab(
                selected = viewModel.curSelectTabIndex.intValue == index,
                onClick = {
                    viewModel.curSelectTabIndex.intValue = index
                },
                modifier = Modifier
                    .height(70.dp),
                text = {
                    Text(
                        text = title,
                        color = colorResource(R.color.background_text),
                        fontSize = 24.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
            )
        }
    }
}
