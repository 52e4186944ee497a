/*
 * Draws the side navigation menu from the view model's menu list, with one clickable
 * icon-and-label item per entry. Entries come in from viewModel.mMenuList as lifecycle-aware
 * state, and clicks go back to viewModel.setMenuItem with the entry's id. The highlight is read
 * from viewModel.curMenu during composition, so the view model is the state that both directions
 * depend on.
 */
package com.ys.background.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ys.background.SdViewModel
import com.ys.res.R

@Composable
fun FunctionMenuList(viewModel: SdViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // newly emitted list recomposes the whole menu.
    val menuList by viewModel.mMenuList.collectAsStateWithLifecycle()
    // The modifier fixes the menu at 160dp wide and full height. Only the navigation bar container
    // color is overridden, so the scaffold's other layouts keep their default colors.
    NavigationSuiteScaffold(
        navigationSuiteItems = {
            menuList.forEach {
                // selected is always false, so the scaffold never draws its own selection
                // indicator. The highlight comes only from the tint and text color. For example,
                // if curMenu is 3, only the entry with id 3 uses menu_text_start and every other
                // entry uses background_text.
                item(
                    selected = false,
                    onClick = {
                        viewModel.setMenuItem(it.id)
                    },
                    icon = {
                        Image(
                            painterResource(it.idRes), it.title,
                            Modifier.size(55.dp),
                            colorFilter = ColorFilter.tint(
                                if (viewModel.curMenu.intValue == it.id)
                                    colorResource(R.color.menu_text_start)
                                else colorResource(R.color.background_text)
                            )
                        )
                    },
                    label = {
                        Text(
                            text = it.title, fontSize = 22.sp,
                            fontWeight = FontWeight.Normal,
                            style = TextStyle(lineHeight = 1.2.em),
                            color = if (viewModel.curMenu.intValue == it.id)
                                colorResource(R.color.menu_text_start)
                            else colorResource(R.color.background_text),
                            textAlign = TextAlign.Center
                        )
                    },
                    modifier = Modifier.padding(10.dp)
                )

            }
        },
        modifier = Modifier
            .padding(10.dp)
            .width(160.dp)
            .background(colorResource(R.color.background_gray_color))
            .fillMaxHeight(),
        navigationSuiteColors = NavigationSuiteDefaults.colors(
            navigationBarContainerColor = colorResource(R.color.menu_background),

        )
    )
}
