/*
 * Shows the function menu as a narrow lazy column, but only after the view model reports the menu
 * data as loaded. The view model's menu list and the controller's fault list are read as
 * lifecycle-aware state. Row drawing is handed to FunctionMenuList2ItemContent by index. The first
 * placement of the column sets hasHandledLayout, and that restarts the effect so the list is
 * reported as rendered.
 */
package com.ys.background.compose2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onPlaced
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.controller.FaultInfo
import com.ys.controller.FaultManagerController
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import kotlinx.coroutines.android.awaitFrame

@Composable
fun FunctionMenuList2(viewModel: YsBkgHomeViewModel) {
    val isMenuReady by viewModel.isMenuDataLoaded.collectAsStateWithLifecycle()
    // While the menu is not ready nothing below is composed, so the remembered layout flag and
    // list state only exist from the first ready composition.
    if (!isMenuReady) return


    var hasHandledLayout by remember { mutableStateOf(false) }

    // Report the list as rendered one frame after it has first been placed
    LaunchedEffect(hasHandledLayout) {
        // The effect also runs on first composition with the flag false; this check makes that run
        // a no-op.
        if (hasHandledLayout) {
            awaitFrame()
            viewModel.setFunctionMenuListRendered(true)
        }
    }
    // The State object itself is passed on, so fault changes are read wherever the item content
    // reads it.
    val faultInfos = FaultManagerController.faultInfos.collectAsStateWithLifecycle<List<FaultInfo>>()
    val menuData by viewModel.mMenuList.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()


    val adapter = DesignAdapter.LocalDesignAdapter.current

    val lazyListModifier = Modifier
        .width(85f.dp(adapter))
        .wrapContentHeight()
        .padding(bottom = 5f.dp(adapter))


    LazyColumn(
        modifier = lazyListModifier .onPlaced { layoutCoordinates ->
            if (!hasHandledLayout) {
                // Setting the flag only once keeps the effect keyed on it from restarting on later
                // placements.
                hasHandledLayout = true
            }

        },
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val menuList = if (menuData.isEmpty()) emptyList() else menuData
        // A parent without sub menus has nothing to open (setMenuItem selects its first sub menu),
        // so only parents with sub menus get a row; the others render nothing.
        val nonEmptyData = menuList.filter { it.subMenuList.isNotEmpty() }
        val itemContent = FunctionMenuList2ItemContent(menuList, nonEmptyData, viewModel, adapter, faultInfos)
        // Rows are counted and keyed over the full menuList, so ids must be unique across it,
        // since duplicate keys make LazyColumn throw.
        items(
            count = menuList.size,
            key = { index -> menuList[index].id }
        ) { index ->
            itemContent(this, index)
        }
    }

}
