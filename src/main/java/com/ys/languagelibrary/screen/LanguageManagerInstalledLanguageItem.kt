/*
 * Renders one installed-language row as a callable class built fresh for each lazy-list item, with
 * name and code on the left, then enable/disable, delete and update buttons. Remembered
 * Animatables for scale, rotation and horizontal offset feed a LaunchedEffect entry animation and
 * a graphics layer. A remembered flag shared by the enable and delete handlers blocks repeat taps
 * while a request runs. Because there is one flag per row, a pending toggle also blocks delete,
 * and a pending delete blocks the toggle.
 */
package com.ys.languagelibrary.screen

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.languagelibrary.R
import com.ys.languagelibrary.entity.CountryLanguage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Item content used in the LazyColumn of [LanguageManagerComposable] to display a single
 * [CountryLanguage] entry together with its actions.
 *
 * @param items The languages shown in the list; the item at the given index is rendered.
 * @param cachedStringsMap A `State` holding cached UI strings used for the action labels.
 * @param viewModel The view model handling toggling and deleting languages.
 * @param context The context passed on to the delete action.
 *
 * The composable performs the following responsibilities:
 * - Displays the language name and language code.
 * - Animates the item through a launched effect and a graphics layer.
 * - Offers enable/disable, delete and update actions.
 */
class LanguageManagerInstalledLanguageItem(
    private val items: List<CountryLanguage>,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: LanguageManagerViewModel,
    private val context: Context
) {
    /**
     * The opt-in is for animateItemPlacement, which animates the row to its new place when the
     * list order or contents change.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items; the list must match the count given to the LazyColumn.
        val item = items[index]
        // Remembered so the animation state survives recomposition; it starts at 0 and is driven
        // by the launched effect.
        val animationScale = remember { Animatable(0f) }
        // Shared by the effect and both click handlers so they observe the same disabled flag for
        // this item.
        val isDisabled = remember { mutableStateOf(false) }
        // rotationY goes only to the entry effect; the graphics layer receives just the scale and
        // the translateX holder.
        val rotationY = remember { Animatable(0f) }
        // Shared with the effect and graphics layer lambdas
        val translateX = AtomicReference<Animatable<Float, AnimationVector1D>?>()
        // Starts at 1 rather than 0, unlike the scale and rotation animatables.
        val translateXAnimatable = remember { Animatable(1f) }
        // The AtomicReference is rebuilt on every recomposition, so it is re-pointed here at the
        // remembered Animatable; the effect and graphics layer read it through this holder rather
        // than holding the Animatable directly.
        translateX.set(translateXAnimatable)
        // Keyed on the item and the closure instance, so the animation restarts whenever the bound
        // language changes; the closure is a new object each recomposition, which also counts as a
        // key change.
        LaunchedEffect(
            item,
            LanguageManagerRowEntryAnimation(
                isDisabled, rotationY, translateX, animationScale
            )
        )
        // graphicsLayer changes only how the row is drawn, not its measured size, so the scale and
        // offset animations never push neighbouring rows.
        Row(
            modifier = with(scope) {
                // animateItemPlacement needs the LazyItemScope receiver, which is why the modifier
                // is built inside with(scope).
                Modifier
                    .animateItemPlacement()
            }
                .graphicsLayer(
                    LanguageManagerRowGraphicsLayer(animationScale, translateX)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // 语言名与语言代码
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // toString turns a null languageName into the text "null" instead of failing.
                Text(
                    text = item.languageName.toString(),
                    color = colorResource(R.color.background_text),
                    fontSize = 24.sp,
                    maxLines = 1
                )

                // Fixed 10 dp gap between the name and the code.
                Spacer(modifier = Modifier.size(10.dp))

                // The code is shown as is under the name, with no fallback.
                Text(
                    text = item.languageCode,
                    color = colorResource(R.color.background_text),
                    fontSize = 24.sp,
                    maxLines = 1
                )
            }
            // Background and label switch together on isEnabled: an enabled language gets the gray
            // button with the disable label, a disabled one the main-color button with the enable
            // label. The click handlers are new objects on each recomposition but capture the same
            // remembered isDisabled, so the lock survives recomposition.
            LanguageBaseText(
                content = if (item.isEnabled) {
                    // The cached string lookups fall back to built-in Chinese labels when the key
                    // is missing, so a label always shows even before the cache is filled. The
                    // label names the action to take, so an enabled item offers "disable".
                    cachedStringsMap.value["bg_language_manager_disable"] ?: "禁用"
                } else {
                    cachedStringsMap.value["bg_language_manager_enable"] ?: "启用"
                },
                background = colorResource(
                    if (item.isEnabled) R.color.background_gray_color else R.color.background_main_color
                ),
                modifier = Modifier.clickable(
                    onClick = LanguageManagerEnableToggleClick(
                        isDisabled, viewModel, item
                    )
                ),
            )
            // The 10 dp horizontal padding comes before clickable, so the gaps on either side of
            // delete do not take taps.
            LanguageBaseText(
                content = cachedStringsMap.value["bg_language_manager_delet"]
                    ?: "删除",
                background = colorResource(R.color.red),
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .clickable(
                        onClick = LanguageManagerDeleteClick(
                            isDisabled, viewModel, context, item
                        )
                    ),
            )
            // The update action's click handler takes no item or view model, unlike the other two
            // actions.
            LanguageBaseText(
                content = cachedStringsMap.value["bg_language_manager_update"]
                    ?: "更新",
                modifier = Modifier.clickable(
                    onClick = LanguageManagerUpdateLanguagesClick
                ),
            )
        }
    }
}
