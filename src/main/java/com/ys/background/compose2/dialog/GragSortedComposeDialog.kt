/*
 * createCategoryMap turns a category list into an ordered id-to-name map, and the dialog shows
 * such a map as rows. The dialog copies the map into a snapshot list that it reorders live while a
 * drag runs. It reports a move to the caller only once a drag ends, and only if the row's position
 * changed. The selected row is drawn from saveIds alone; the dialog keeps no selection of its own,
 * so the caller must update saveIds in onSelect for the highlight to move. The caller's show flag
 * decides whether anything is composed, and every close path calls its callback first and then
 * sets the flag to false.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.drag.ReorderableItem
import com.ys.compose.drag.detectReorderAfterLongPress
import com.ys.compose.drag.rememberReorderableLazyListState
import com.ys.compose.drag.reorderable
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Category id to shown name, in list order; the built-in drink, snack and other categories get
 * their localized names.
 */
fun List<ProductCategory>.createCategoryMap(cachedStringsMap: State<Map<String, String>>): LinkedHashMap<String, String> {
    // LinkedHashMap keeps the list's order, and the dialog uses that order for its first row
    // order. If a categoryId appears twice, the later name replaces the earlier one but the entry
    // keeps its first position.
    val map = LinkedHashMap<String, String>()
    forEach { category ->
        map[category.categoryId] = when (category.categoryId) {
            "drink" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_drink", R.string.bg_replenish_goods_category_drink)
            "snack" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_snack", R.string.bg_replenish_goods_category_snack)
            "other" -> LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_category_other", R.string.bg_replenish_goods_category_other)
            else -> category.name
        }
    }
    // An empty list gives an empty map, so the dialog shows no rows.
    return map
}

/**
 * 商品种类弹窗: the categories ([categoryMap], id to name) as a list that can be reordered by long
 * press and drag ([onMove] gets the start and end index of a finished drag) and where one category
 * is picked by a tap ([onSelect] with its id; [saveIds] holds the picked id). Cancel calls
 * [cancelClick], confirm calls [ok]; both close the dialog.
 */
@Composable
fun GragSortedComposeDialog(
    show: MutableState<Boolean>,
    categoryMap: Map<String, String>,
    saveIds: State<String>,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
    onSelect: (selectedId: String) -> Unit,
    cachedStringsMap: State<Map<String, String>>,
    designAdapter: DesignAdapter,
    cancelClick: () -> Unit,
    ok: () -> Unit
) {
    // The early return comes before every remember call, so hiding the dialog drops the drag order
    // held below. Reopening it builds the rows again from categoryMap.
    if (!show.value) return
    // The list is rebuilt only when categoryMap is no longer equal to the previous key. Map
    // equality ignores order, so a map with the same entries in a new order keeps the current
    // list.
    val entries = remember(categoryMap) { mutableStateListOf(*categoryMap.entries.map { it.key to it.value }.toTypedArray()) }
    // onMove runs at each step of a drag, so the rows follow the finger; the bounds check skips
    // any step with an index outside the list. onDragEnd sends only the net move: dragging row 0
    // down to 2 and back to 0 gives start 0 and end 0, so the caller's onMove is not called.
    val reorderState = rememberReorderableLazyListState(
        onMove = { from, to ->
            if (from.index in entries.indices && to.index in entries.indices) {
                // Removing first and then inserting at the target index moves the row. For
                // example, [a, b, c] with from 0 and to 2 becomes [b, c] and then [b, c, a].
                entries.add(to.index, entries.removeAt(from.index))
            }
        },
        onDragEnd = { startIndex, endIndex ->
            if (startIndex != endIndex) onMove(startIndex, endIndex)
        }
    )
    // A tap outside the dialog or the back key acts like Cancel. With usePlatformDefaultWidth off,
    // the column's own 320 cap sets the dialog width.
    Dialog(
        onDismissRequest = {
            cancelClick()
            show.value = false
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 320f.dp(designAdapter))
                .background(Color.White, RoundedCornerShape(10f.dp(designAdapter)))
                .padding(16f.dp(designAdapter)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_category", R.string.bg_replenish_goods_product_category),
                color = Color(0xFF313635),
                fontSize = 13f.sp(designAdapter)
            )
            Spacer(modifier = Modifier.height(10f.dp(designAdapter)))
            // The list must use reorderState.listState so the reorder code can map pointer
            // positions to rows. The height cap of 240 makes longer lists scroll instead of
            // growing the dialog.
            LazyColumn(
                state = reorderState.listState,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 240f.dp(designAdapter))
                    .reorderable(reorderState),
                verticalArrangement = Arrangement.spacedBy(6f.dp(designAdapter))
            ) {
                // Rows are keyed by category id so Compose keeps each row's identity while it
                // moves. The ids are unique because they come from map keys.
                itemsIndexed(entries, key = { _, entry -> entry.first }) { index, entry ->
                    ReorderableItem(reorderState, key = entry.first, index = index) { isDragged ->
                        val selected = saveIds.value == entry.first
                        // A long press anywhere on the row starts a drag, and a short tap reaches
                        // clickable and calls onSelect. isDragged only changes the background of
                        // the row being moved.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .detectReorderAfterLongPress(reorderState)
                                .background(
                                    if (isDragged) Color(0xFFEFF9F4) else Color(0xFFF7F8FA),
                                    RoundedCornerShape(5f.dp(designAdapter))
                                )
                                .border(
                                    0.5f.dp(designAdapter),
                                    if (selected) colorResource(R.color.background_bg_theme) else Color.Transparent,
                                    RoundedCornerShape(5f.dp(designAdapter))
                                )
                                .clickable { onSelect(entry.first) }
                                .padding(horizontal = 10f.dp(designAdapter), vertical = 8f.dp(designAdapter)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The weight makes the name take the free width, which pushes the
                            // handle glyph to the right edge.
                            Text(
                                text = entry.second,
                                modifier = Modifier.weight(1f),
                                color = if (selected) colorResource(R.color.background_bg_theme) else Color(0xFF313635),
                                fontSize = 11f.sp(designAdapter)
                            )
                            // drag handle
                            Text(text = "≡", color = Color(0xFF989A99), fontSize = 14f.sp(designAdapter))
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(14f.dp(designAdapter)))
            // Both buttons take equal width because each has weight 1, with a 10 gap between them.
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_cancel", R.string.bg_replenish_goods_cancel),
                    modifier = Modifier
                        .weight(1f)
                        .border(0.3f.dp(designAdapter), Color(0xFFC8CECB), RoundedCornerShape(6f.dp(designAdapter)))
                        .clickable {
                            // The callback runs before show is cleared, the same order as in
                            // onDismissRequest.
                            cancelClick()
                            show.value = false
                        }
                        .padding(vertical = 8f.dp(designAdapter)),
                    color = Color(0xFF616564),
                    fontSize = 12f.sp(designAdapter),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.width(10f.dp(designAdapter)))
                Text(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_confirm", R.string.bg_replenish_goods_confirm),
                    modifier = Modifier
                        .weight(1f)
                        .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(6f.dp(designAdapter)))
                        .clickable {
                            // Confirm itself saves nothing; ok() must persist any order or
                            // selection the caller has collected from onMove and onSelect.
                            ok()
                            show.value = false
                        }
                        .padding(vertical = 8f.dp(designAdapter)),
                    color = Color.White,
                    fontSize = 12f.sp(designAdapter),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
