/*
 * Draws a language picker: a clickable row showing the current language name and an icon, followed
 * by a dropdown listing the languages supplied by the caller. The view model's
 * showLanguageDropdown flag is shared state: the row click sets it true, and dismissing the menu
 * or choosing an item sets it false. The row's layout writes parentLanguageWidth, which the menu
 * reads to size itself. Choosing an item updates curLanguage, calls topSwitchLanguage and then
 * closes the menu.
 */
package com.ys.languagelibrary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.base.composeClick
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.screen.LanguageManagerViewModel

/**
 * Holds the view model and two states passed in by the caller; parentLanguageWidth is both written
 * and read here, so the menu width follows the row's most recent layout.
 */
internal class LanguageActivityLanguageMenu(
    private val viewModel: LanguageManagerViewModel,
    private val parentLanguageWidth: MutableState<Dp>,
    private val useLanguageList: State<List<CountryLanguage>>
) {

    /**
     * As an operator invoke, an instance is called like a composable function; the row and the
     * menu are emitted as siblings in the caller's layout.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        val density = LocalDensity.current
        // Clicking the row only raises the shared flag, and the menu below opens on the next
        // recomposition; the click handler is built by composeClick with 1000.
        Row(modifier = Modifier
            .clickable(
                onClick = composeClick(1000) {
                    viewModel.showLanguageDropdown.value = true
                }
            )
            .onGloballyPositioned {
                // Stores the row's measured width less 10, and the menu adds 10 back, so the menu
                // matches the row: a row 150 dp wide stores 140 dp, and the menu is 150 dp wide.
                parentLanguageWidth.value = with(density) { it.size.width.toDp() } - 10.dp
            },
            verticalAlignment = Alignment.CenterVertically) {
            // The name is limited to 40–100 dp on one line and right-aligned, so a short or long
            // name stays against the icon.
            Text(
                modifier = Modifier.widthIn(min = 40.dp, max = 100.dp),
                text = viewModel.curLanguage.value?.languageName.toString(),
                color = colorResource(R.color.background_text),
                fontSize = 20.sp,
                textAlign = TextAlign.Right,
                maxLines = 1
            )

            Image(
                painter = painterResource(R.mipmap.ic_language),
                contentDescription = "Language",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(30.dp)
            )
        }

        // The expanded state is read from the view model, so the menu opens and closes whenever
        // the flag changes, and its height is capped at 200 dp.
        DropdownMenu(
            expanded = viewModel.showLanguageDropdown.value,
            onDismissRequest = {
                viewModel.showLanguageDropdown.value = false
            },
            modifier = Modifier
                .width(parentLanguageWidth.value + 10.dp)
                .heightIn(min = 30.dp, max = 200.dp)
                .background(
                    color = colorResource(R.color.white)
                )
        ) {
            // Each item sets curLanguage before calling topSwitchLanguage and then clears the
            // flag, so the row shows the chosen name as the menu closes.
            useLanguageList.value.forEach { language ->
                DropdownMenuItem(
                    text = { LanguageActivityLanguageMenuItemText(language)() },
                    onClick = {
                        viewModel.curLanguage.value = language
                        viewModel.topSwitchLanguage(language)
                        viewModel.showLanguageDropdown.value = false
                    },
                )
            }
        }
    }
}
