/*
 * Draws the home screen's secondary tab row from the view model's sub-menu list, and tells the
 * view model once that row has been laid out. Four lifecycle-aware state collections feed it, and
 * nothing is drawn until the menu data is loaded. One remembered flag, hasHandledLayout, is set
 * either by the row's first placement or at once when there are fewer than two tabs. A flag-keyed
 * effect then waits a frame and calls setSubMenuListRendered(true). Tab clicks go back to the view
 * model through setSubMenu with the index and item id.
 */
package com.ys.background.compose2

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.screen.YsTabRow
import com.ys.background.screen.ysTabIndicatorOffset
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlinx.coroutines.android.awaitFrame

@Composable
fun SubMenuList2(viewModel: YsBkgHomeViewModel) {
    val menuData by viewModel.subMenuList.collectAsStateWithLifecycle()
    val curSubPosition by viewModel.curSubPosition.collectAsStateWithLifecycle()
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val isMenuDataLoaded by viewModel.isMenuDataLoaded.collectAsStateWithLifecycle()

    // The early return comes before the remember call, so the layout flag only exists in
    // composition once loading has finished.
    if (!isMenuDataLoaded) {
        return // 如果数据没加载，什么都不要做
    }

    // 使用这个状态变量来防止重复
    val hasHandledLayout = remember { mutableStateOf(false) }

    // 当第一次布局完成时（或无需布局时）调用
    LaunchedEffect(hasHandledLayout.value) {
        // The effect restarts on every flag change but acts only when the flag is true, so the
        // rendered notice is sent once per flag lifetime.
        if (hasHandledLayout.value) {
            awaitFrame() // 等待一帧，确保UI彻底稳定
            viewModel.setSubMenuListRendered(true) // 通知ViewModel子菜单已渲染
        }
    }

    // A null list is treated as empty, which sends it into the single-tab branch below.
    val items = menuData ?: emptyList()

    // With zero or one item no row is composed and onPlaced never fires, so this branch sets the
    // flag itself to make sure the rendered notice still goes out.
    if (items.size <= 1) {
        // 如果只有一个或没有Tab，就没有布局发生，直接标记为完成
        LaunchedEffect(hasHandledLayout.value) {
            // 如果之前还没处理过，才执行
            if (!hasHandledLayout.value) {
                hasHandledLayout.value = true
            }
        }
    } else {
        // Keeps the stored position inside the list, e.g. a curSubPosition of 5 with three items
        // gives 2, and -1 gives 0.
        val selectedTabIndex = remember(menuData, curSubPosition) {
            if (items.isEmpty()) -1 else curSubPosition.coerceIn(0, items.lastIndex)
        }


        YsTabRow(
            modifier = Modifier
                .wrapContentHeight()
                .onPlaced {
                    // onPlaced can run on every placement, and the guard limits the flag write to
                    // the first one.
                    if (!hasHandledLayout.value) {
                        hasHandledLayout.value = true
                    }
                },

            selectedTabIndex =   selectedTabIndex,
            indicator = { tabPositions ->
                if (tabPositions.isNotEmpty() && selectedTabIndex >= 0 && selectedTabIndex < tabPositions.size) {
                    // The indicator is 20 scaled units narrower than its tab, e.g. a tab 80 wide
                    // gets a 60-wide line, and it is drawn at 90% of the theme colour.
                    TabRowDefaults.PrimaryIndicator(
                        modifier = Modifier.ysTabIndicatorOffset(
                            tabPositions[selectedTabIndex],
                            selectedTabIndex
                        ),
                        width = tabPositions[selectedTabIndex].width - dp(20f, designAdapter),
                        height = dp(1f, designAdapter),
                        color = colorResource(id = R.color.background_bg_theme).copy(alpha = 0.9f)
                    )
                }
            }
        ) {
            // Keying each tab by item.id ties its composition state to the item, not to its
            // position, when the list changes.
            items.forEachIndexed { index, item ->
                key(item.id) {
                    Tab(
                        selected = selectedTabIndex == index,
                        onClick = {
                            viewModel.setSubMenu(index, item.id)
                        },
                        modifier = Modifier
                            .height(dp(20f, designAdapter))
                            .wrapContentWidth()
                            .padding(horizontal = dp(0f, designAdapter))
                    ) {
                        // The title colour follows the same index match as the Tab's selected
                        // flag.
                        Text(
                            text = item.title,
                            modifier = Modifier
                                .padding(horizontal = dp(12f, designAdapter))
                                .wrapContentWidth(),
                            color = colorResource(id = if (selectedTabIndex == index) R.color.background_bg_theme else R.color.background_title_unselect),
                            fontSize = sp(12f, designAdapter),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}
