package com.ys.background.compose2

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import com.ys.db.bean.MenuParentBean
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun FunctionMenuList2(viewModel: YsBkgHomeViewModel) {
    val isMenuReady by viewModel.isMenuDataLoaded().collectAsStateWithLifecycle()
    // Nothing is laid out, and no rendered flag is set, until the menu data is loaded.
    if (!isMenuReady) return


    // Flips once on first placement; the effect below then waits a frame before reporting the list
    // as rendered.
    var hasHandledLayout by remember { mutableStateOf(false) }

    // Report the list as rendered one frame after it has first been placed
    LaunchedEffect(hasHandledLayout) {
        if (hasHandledLayout) {
            awaitFrame()
            viewModel.setFunctionMenuListRendered(true)
        }
    }
    val faultInfos by FaultManagerController.faultInfos.collectAsStateWithLifecycle<List<FaultInfo>>()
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
                hasHandledLayout = true
            }

        },
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val menuList = if (menuData.isEmpty()) emptyList() else menuData
        items(
            items = menuList,
            key = {  value: MenuParentBean -> value.id }
        ) { item ->
            val animaAlpha = remember { Animatable(1f) }
            val scale = remember { Animatable(1f) }
            // Re-runs when the loading flag or list size changes; while startGetMenuList is set,
            // items skip the count and the animation.
            LaunchedEffect(viewModel.startGetMenuList, menuList.size) {
                if (viewModel.startGetMenuList) return@LaunchedEffect
                // With fewer than five items the fade starts from fully transparent; otherwise
                // alpha is already 1 and the fade has no visible effect.
                if (menuList.size < 5) animaAlpha.snapTo(0F)
                val oldShowNum = viewModel.firstLoadMenuNums
                // Each run reveals five more items; for example, with 12 items the count goes 5 to
                // 10 (not done), then 10 to 15, which is at least 12, so loading ends.
                val newShowNum = oldShowNum + 5
                viewModel.firstLoadMenuNums = newShowNum
                // Reaching the end resets the count to 5 and publishes pendingDeployMenuList as
                // safeDeployedMenus before the animation is marked finished.
                if (newShowNum >= menuList.size || menuList.size < 5) {
                    viewModel.startGetMenuList = false
                    viewModel.firstLoadMenuNums = 5
                    viewModel.safeDeployedMenus = viewModel.pendingDeployMenuList
                    viewModel.setMenuAnimFinished(true)
                } else {
                    viewModel.startGetMenuList = true
                }
                // Fade the item in and bring its scale back to full size in parallel
                launch {
                    // coroutineScope waits for both tweens, so the outer launch finishes only when
                    // alpha and scale are both at 1.
                    coroutineScope {
                        launch {
                            animaAlpha.animateTo(
                                targetValue = 1f,
                                animationSpec = tween(500, easing = FastOutLinearInEasing)
                            )
                        }
                        launch {
                            scale.animateTo(
                                targetValue = 1f,
                                animationSpec = tween(500, easing = FastOutLinearInEasing)
                            )
                        }
                    }
                }
            }

            MenuItemView(
                menuPos = menuList.indexOf(item),
                menuBeans = menuList,
                itemAlpha = animaAlpha,
                scale = scale,
                faultInfos = faultInfos,
                selectId = { selectId ->
                    viewModel.setAboutMenuTabAndEcho()
                    if (viewModel.showAboutCarId != selectId) {
                        viewModel.showAboutCarId = selectId
                    } else {
                        viewModel.showAboutCarId = null
                    viewModel.resetAboutTabIndex()
                    }
                },
                clickListener = { parentPosition, parentBean, childPos, childBean ->
                    val frameSafePos =
                        parentPosition.coerceIn(0, viewModel.frameKeyArray.size - 1).takeIf { it != null }
                            ?: return@MenuItemView
                    Log.d("jhfksdjfhdsjf", "parentPosition:$parentPosition")
                    Log.d("jhfksdjfhdsjf", "menuData:$menuList")
                    // Whether the clicked parent menu belongs to the current frame
                    val isSameFrameAndInFirstThree = if (parentPosition in menuList.indices) {
                        val parentBeana = menuList[parentPosition]
                        val pos = parentBeana.menuFrames.contains(frameSafePos)
                        Log.d("suduushdfdkls", "${pos}")
                        pos
                    } else false

                    if (isSameFrameAndInFirstThree) {
                        // Same frame: the menu expands in place at parentPosition and shows the
                        // first tab.
                        viewModel.resetMenu(viewModel.safeDeployedMenus, true, false, parentPosition)
                        viewModel.showFirstTabDeployedEcho()
                    }else {
                        // Otherwise everything collapses and currentPosition becomes -1 before the
                        // delayed screen switch.
                        viewModel.resetMenu(viewModel.safeDeployedMenus, false, false, -1)
                        viewModel.currentPosition = -1
                        Log.d("hjsdfjkdsfhjksd", "item")
                        // The 50 ms delay lets the collapse above apply before the tab-four screen
                        // is shown; -1 is passed when the index is no longer valid.
                        android.os.Handler().postDelayed({
                        if (parentPosition in menuList.indices) {
                            viewModel.showTabFourCenterScreen(parentPosition)
                        } else {
                            viewModel.showTabFourCenterScreen(-1)
                        }
                        },50)
                    }

                }
                ,
                adapter
            )
        }
    }

}
