/*
 * Composes one cell of the draggable image row. The drag handler and the offset lambda share
 * draggedIndexDelegate, targetIndexDelegate and offsetXDelegate with every other cell. The handler
 * writes them while a finger moves, and the offset lambda reads them so that only the dragged cell
 * shifts. On drop, the handler swaps two entries of images and passes the result to
 * onImageOrderChanged. The remove action on the card reports its list through the same callback,
 * so the caller owns the image list and this class never changes it.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import com.ys.ui.DesignAdapter

// 图片项内容 Composable
class AddGoodsDialogImageListItemContent(
    private val items: List<ImageData>,
    private val draggedIndexDelegate: MutableIntState,
    private val images: List<ImageData>,
    private val onImageOrderChanged: (List<ImageData>) -> Unit,
    private val targetIndexDelegate: MutableIntState,
    private val offsetXDelegate: MutableFloatState,
    private val itemWidth: Dp,
    private val cachedStringsMap: State<Map<String, String>>,
    private val designAdapter: DesignAdapter,
    private val context: Context
) {

    /**
     * Draws one draggable image card. Index 0 is passed as true to ImageCardCompat.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Item comes from items, while reordering and removal callbacks work on images.
        val item = items[index]
        // The target is always 1.0f, so the scale stays at 1 unless the value changes elsewhere.
        val scale by animateFloatAsState(
            targetValue = 1.0f,
            animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing)
        )
        // The pointer handler is keyed on index, so it restarts when the item's position changes.
        val pointerInput = Modifier.pointerInput(
            index,
            AddGoodsDialogImageDragHandler(
                index,
                draggedIndexDelegate,
                images,
                onImageOrderChanged,
                targetIndexDelegate,
                offsetXDelegate,
                with(LocalDensity.current) { itemWidth.toPx() }
            )
        )
        // 拖动偏移量计算，按下标缓存
        val lambda = remember(index) {
            // Only recreated when the index changes. Reads the shared drag state to compute this
            // item's offset.
            AddGoodsDialogImageDragOffset(index, draggedIndexDelegate, offsetXDelegate)
        }
        // animateItem needs the LazyItemScope receiver, so the chain is built inside with(scope).
        val modifier = with(scope) {
            // Order matters: pointerInput comes before offset, so its hit area stays at the cell's
            // laid-out slot while the content moves with the finger. animateItem then animates a
            // cell to its new slot once the caller's reordered list is composed.
            pointerInput.offset(lambda).animateItem()
        }
        // The scale modifier goes to ImageCardCompat rather than to the Box, so only the card
        // scales while the Box keeps the drag and placement modifiers.
        Box(modifier = modifier) {
            // Passes the current item to the callback, so actions apply to this item.
            ImageCardCompat(
                cachedStringsMap,
                itemWidth,
                item,
                AddGoodsDialogImageRemoveClick(
                    images,
                    context,
                    cachedStringsMap,
                    item,
                    onImageOrderChanged
                ),
                designAdapter,
                Modifier.scale(scale),
                index == 0
            )
        }
    }
}
