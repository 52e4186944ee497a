/*
 * Click action for one function menu entry. The item is captured when the instance is built, so
 * each entry needs its own instance to report its own id.
 */
package com.ys.background.compose2

import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.db.bean.MenuParentBean

/**
 * Click action that passes the captured menu item's id to the view model.
 */
internal class FunctionMenuList2ItemClick(
    private val viewModel: YsBkgHomeViewModel,
    private val item: MenuParentBean
) : () -> Unit {
    override fun invoke() {
        viewModel.setMenuItem(item.id)
    }
}
