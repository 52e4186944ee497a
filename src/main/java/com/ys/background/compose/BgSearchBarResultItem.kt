/*
 * Draws one search result row, showing the sub menu title in a full-width clickable box with a
 * gray divider under it. A click looks in the view model's menu list for the parent menu that
 * holds that sub item. It then closes the search menu and sets the view model's current menu, sub
 * menu list and current sub menu from that match.
 */
package com.ys.background.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.SdViewModel
import com.ys.compose.base.BaseText
import com.ys.db.bean.MenuSubBean
import com.ys.res.R

class BgSearchBarResultItem(
    private val searchList: List<MenuSubBean>,
    private val viewModel: SdViewModel,
    private val showSearchMenu: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must be within searchList, or the lookup throws.
        val item = searchList[index]
        // clickable comes before padding, so the 15dp vertical padding is part of the tap area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Finds the parent menu that contains this sub item by id; if none matches,
                    // the click does nothing and the search menu stays open.
                    val menu = viewModel.mMenuList.value.firstOrNull { parent -> parent.subMenuList.firstOrNull { sub -> sub.id == item.id } != null } ?: return@clickable
                    // The parent found above is the first in mMenuList, so when two parents hold a
                    // sub item with the same id, the earlier one wins.
                    showSearchMenu.value = false
                    // The parent menu is set before the sub menu list and sub selection, so the
                    // selected sub id always belongs to the current parent.
                    viewModel.curMenu.intValue = menu.id
                    // The existing flow is updated in place, so anything collecting subMenuList
                    // sees this list.
                    viewModel._subMenuList.value = menu.subMenuList
                    viewModel.curSubMenu.intValue = item.id
                }
                .padding(vertical = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            BaseText(
                text = item.title,
                fontSize = 24f
            )
        }
        // The divider sits outside the clickable box, so tapping it does nothing.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(R.color.background_gray_color)
        )
    }
}
