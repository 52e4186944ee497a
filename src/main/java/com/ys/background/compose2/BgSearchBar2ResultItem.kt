/*
 * Returns a lazy-list item lambda that, given an index, draws one search result row: the menu
 * title centred in a full-width clickable box, then a 1 dp divider. Tapping a row closes the
 * search menu through viewModel.showSearchMenu and hands that row's MenuSubBean to switchMenuData.
 * Text size and vertical padding are scaled through designAdapter.
 */
package com.ys.background.compose2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.db.bean.MenuSubBean
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Builds the row for searchList[index]. The index must be within the list, or the lookup throws.
 */
internal fun BgSearchBar2ResultItem(
    searchList: List<MenuSubBean>,
    designAdapter: DesignAdapter,
    viewModel: YsBkgHomeViewModel
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val menu = searchList[index]
    Box(modifier = Modifier
        .fillMaxWidth()
        .clickable {
            // Hide the search popup before switching, so the chosen menu shows without the overlay
            // still open.
            viewModel.apply {
                // The menu used here is the one read from searchList when the row was composed, so
                // the tap acts on the entry that was drawn for this index.
                showSearchMenu.value = false
                // Switches the shown menu to the tapped entry. This runs only on a click, never
                // during composition.
                switchMenuData(menu)
            }
        }
        .padding(vertical = dp(10.0f, designAdapter))) {
        // The title is centered and ellipsized to fit. Row padding comes from designAdapter, so it
        // scales with the design size.
        BaseEllipsisText(
            menu.title,
            fontSize = sp(10.0f, designAdapter),
            colorRes = com.ys.res.R.color.background_bg_text,
            alignment = Alignment.Center,
        )
    }
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp, color = colorResource(com.ys.res.R.color.background_serarch_line)
    )
}
