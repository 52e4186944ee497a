/*
 * Renders one row of a vertical function menu inside a lazy list: an icon over a title,
 * highlighted when the row's id matches the view model's current menu, with corners and dividers
 * shaped around the selected row. The class is invoked with a lazy item index; items supplies the
 * row's bean and nonEmptyData gives the positions used for selection, corners and dividers. Each
 * row remembers two Animatables that a LaunchedEffect keyed on the item drives and a graphics
 * layer reads, plus a spring scale that grows the selected row. The click action is built from the
 * view model and the row's item.
 */
package com.ys.background.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.em

import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.db.bean.MenuParentBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * faultInfosState is only read for its size, so its element type is left open as List<*>; reading
 * it during composition makes rows recompose when the fault list changes.
 */
internal class FunctionMenuList2ItemContent(
    private val items: List<MenuParentBean>,
    private val nonEmptyData: List<MenuParentBean>,
    private val viewModel: YsBkgHomeViewModel,
    private val designAdapter: DesignAdapter,
    private val faultInfosState: State<List<*>>
) {
    /**
     * index must lie within items or the lookup throws, and a row whose item is absent from
     * nonEmptyData emits nothing at all, so both lists have to be kept in step.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // indexOf matches by equals and returns the first hit, so equal duplicates would share one
        // position and both count as selected together.
        val originalIndex = nonEmptyData.indexOf(item)
        if (originalIndex != -1) {
            // animationProgress rests at 0 and is pushed up and back by the entry effect;
            // overshootAnim starts at 0.2, the value the effect raises to 1.
            val animationProgress = remember { Animatable(0f) }
            val overshootAnim = remember { Animatable(0.2f) }

            // bounceAnim is only another name for overshootAnim here; the effect and the layer
            // both receive this same remembered Animatable.
            var bounceAnim: Animatable<Float, AnimationVector1D> = overshootAnim

            // Position of the currently selected menu inside the non-empty list, or -1
            val curMenu = viewModel.curMenu.intValue
            // Keyed on curMenu, read just above, so a selection change recomputes the index; when
            // no row has the current id the result is -1 and no row is selected.
            val selectedIndex = remember(nonEmptyData, curMenu) {
                nonEmptyData.indexOfFirst { it.id == viewModel.curMenu.intValue }
            }
            val isSelected = (originalIndex == selectedIndex)

            val backgroundColor = if (isSelected) {
                colorResource(R.color.background_bg_main)
            } else {
                colorResource(R.color.white)
            }

            val textColor = if (isSelected) {
                colorResource(R.color.background_bg_theme)
            } else {
                colorResource(R.color.background_menu_un)
            }

            val iconColor = if (isSelected) {
                colorResource(R.color.background_bg_theme)
            } else {
                colorResource(R.color.background_menu_un)
            }

            // Selected rows spring to 1.05 and drop back to 1.0 when deselected; damping 0.5 lets
            // the scale overshoot a little before settling.
            val itemScale = animateFloatAsState(
                targetValue = if (isSelected) 1.05f else 1.0f,
                animationSpec = spring(
                    dampingRatio = 0.5f,
                    stiffness = 200f,
                    visibilityThreshold = 0.01f
                ),
                label = "scale_animation"
            )

            // Reruns when the row is bound to another item; the Animatables are remembered rather
            // than reset, so if the first run finished, bounceAnim is already at 1 and only the
            // offset bounce plays again.
            LaunchedEffect(item) {
                functionMenuList2Effect(bounceAnim, animationProgress)
            }

            // graphicsLayer comes before background, so the coloured rounded shape is transformed
            // together with the content.
            val itemModifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .graphicsLayer(functionMenuList2Layer(animationProgress, bounceAnim, itemScale))
            // Rounds the top end of the first row and of the row right below the selection, e.g.
            // selectedIndex 2 gives 7 to rows 0 and 3; with selectedIndex -1 both branches pick
            // row 0.
            val topEndRadius = when {
                originalIndex == 0 -> dp(7f, designAdapter)
                originalIndex == selectedIndex + 1 -> dp(7f, designAdapter)
                else -> dp(0f, designAdapter)
            }
            // Rounds the bottom end of the last row with 7 and of the row right above the
            // selection with 9, e.g. five rows with selectedIndex 2 gives rows 4 and 1; the first
            // matching branch wins.
            val bottomEndRadius = when {
                originalIndex == nonEmptyData.lastIndex -> dp(7f, designAdapter)
                originalIndex == selectedIndex - 1 -> dp(9f, designAdapter)
                else -> dp(0f, designAdapter)
            }

            // Background is applied before padding, so the 10 of top padding lies inside the
            // coloured shape.
            val finalModifier = itemModifier
                .background(backgroundColor, shape = RoundedCornerShape(topEnd = topEndRadius, bottomEnd = bottomEndRadius))
                .padding(top = dp(10f, designAdapter))
                .clickable(onClick = functionMenuList2Click(viewModel, item))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = finalModifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(item.idRes),
                        contentDescription = item.title,
                        modifier = Modifier
                            .padding(bottom = dp(5f, designAdapter))
                            .size(dp(22f, designAdapter)),
                        colorFilter = ColorFilter.tint(iconColor)
                    )

                    Text(
                        text = item.title,
                        modifier = Modifier.padding(horizontal = dp(5f, designAdapter)),
                        color = textColor,
                        fontSize = sp(10f, designAdapter),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        style = androidx.compose.ui.text.TextStyle(
                            lineHeight = 1.2.em
                        )
                    )

                    Spacer(modifier = Modifier.height(dp(10f, designAdapter)))

                    // Draws a divider under rows that are not last, not selected and not directly
                    // above the selection; with five rows and selectedIndex 2 only rows 0 and 3
                    // get one.
                    if (originalIndex != nonEmptyData.lastIndex && originalIndex != selectedIndex && originalIndex != selectedIndex - 1) {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            thickness = dp(0.5f, designAdapter),
                            color = colorResource(R.color.background_bg_main)
                        )
                    }
                }

                // Fault count badge on menu 5
                if (item.id == 5 && faultInfosState.value.isNotEmpty()) {
                    // The count is capped in text only, e.g. 120 faults shows 99+ while 7 shows 7.
                    val badgeText = if (faultInfosState.value.size > 99) "99+" else faultInfosState.value.size.toString()
                    // Aligned to the outer Box's top end, so the badge overlays the row's corner
                    // instead of taking space in the column.
                    Box(
                        modifier = Modifier
                            .padding(top = dp(8f, designAdapter), end = dp(18f, designAdapter))
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The red pill is drawn first and the parent Box centres the count text
                        // over it.
                        Box(
                            modifier = Modifier
                                .size(
                                    width = dp(18f, designAdapter),
                                    height = dp(12f, designAdapter)
                                )
                                .background(
                                    color = colorResource(R.color.red),
                                    shape = RoundedCornerShape(dp(18f, designAdapter))
                                )
                        )

                        Text(
                            text = badgeText,
                            color = colorResource(R.color.white),
                            fontSize = sp(8f, designAdapter),
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

// Entry animation of one menu row: the row fades in from the bounce animatable's start value
// while the offset animatable drops it a little and springs it back to its place.
private suspend fun functionMenuList2Effect(
    bounceAnim: Animatable<Float, AnimationVector1D>,
    animationProgress: Animatable<Float, AnimationVector1D>
) = coroutineScope {
    // Both launches run in parallel and coroutineScope returns only after both finish, so
    // cancelling the effect stops both; this one raises bounceAnim from 0.2 on a first run to 1
    // over 300 ms.
    launch { bounceAnim.animateTo(1f, tween(300)) }
    launch {
        // animationProgress climbs from 0 to 1 in 150 ms before the spring below starts.
        animationProgress.animateTo(1f, tween(150))
        // Springs back to 0; damping 0.4 makes the value swing past 0 before it rests.
        animationProgress.animateTo(0f, spring(dampingRatio = 0.4f, stiffness = 300f))
    }
}

// Graphics layer block reading the row's offset, alpha and scale on every frame.
private fun functionMenuList2Layer(
    animationProgress: Animatable<Float, AnimationVector1D>,
    bounceAnim: Animatable<Float, AnimationVector1D>,
    itemScale: State<Float>
): (GraphicsLayerScope) -> Unit =
    FunctionMenuList2ItemLayer(animationProgress, AtomicReference(bounceAnim), itemScale)

// Click action selecting the row's menu.
private fun functionMenuList2Click(viewModel: YsBkgHomeViewModel, item: MenuParentBean): () -> Unit =
    FunctionMenuList2ItemClick(viewModel, item)
