/*
 * Shows a card with a title and a switch, and the card can be dragged freely. The switch is bound
 * to the caller's show flag, so turning it off removes the card. The drag offset only lives while
 * the card is composed, so hiding and then showing it puts the card back at its laid-out place.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlin.math.roundToInt

/**
 * The goods-introduction panel of the edit dialog. While [show] is on it is a card that can be
 * dragged out of the way; its switch turns it off (the same flag as the "any content" toggle of
 * the attribute settings).
 */
@Composable
fun MySwitchableDragContainerGoodsDetails(show: MutableState<Boolean>) {
    // The return comes before remember, so the drag offset is dropped whenever the panel is
    // hidden.
    if (!show.value) return
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // This holds the total pixel offset of all drags so far; offset reads it during layout, so a
    // drag moves the card without recomposing it.
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    Box(
        modifier = Modifier
            .offset { IntOffset(dragOffset.value.x.roundToInt(), dragOffset.value.y.roundToInt()) }
            .pointerInput(Unit) {
                // Each change is consumed so that a parent's own gesture handling does not also
                // act on it. Each drag delta is then added to the offset; for example, moves of
                // (5, 0) and (3, 2) give (8, 2).
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    dragOffset.value += dragAmount
                }
            }
            .fillMaxWidth()
            .padding(top = 10f.dp(designAdapter))
            .background(Color(0xFFF7F8FA), RoundedCornerShape(8f.dp(designAdapter)))
            .padding(12f.dp(designAdapter))
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The title comes straight from the string resources through YsServiceManager, not
                // from a cached string map.
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.bg_replenish_goods_product_details),
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF353537),
                    fontSize = 11f.sp(designAdapter)
                )
                // checked is always true at this point, because the panel returns early when show
                // is false. The switch can therefore only turn the panel off, and turning it back
                // on has to happen outside this panel.
                Switch(checked = show.value, onCheckedChange = { show.value = it })
            }
        }
    }
}
