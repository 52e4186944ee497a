/*
 * Draws the tab row's primary indicator, 120 dp wide in the main background color, under the tab
 * whose index is in curSelectTabIndex. tabPositions must have an entry for that index, or the
 * lookup throws IndexOutOfBoundsException.
 */
package com.ys.languagelibrary

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.languagelibrary.screen.LanguageManagerViewModel

internal class LanguageActivityTabIndicator(
    private val viewModel: LanguageManagerViewModel,
) {

    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        TabRowDefaults.PrimaryIndicator(
            modifier = with(TabRowDefaults) {
                Modifier
                    .tabIndicatorOffset(
                        tabPositions[viewModel.curSelectTabIndex.intValue]
                    )
            },
            width = 120.dp,
            color = colorResource(R.color.background_main_color)
        )
    }
}
