/*
 * Draws the header bar above the replenish slot list, switching between a plain row and a
 * batch-selection toolbar according to the caller's isBatchSelect flag. In plain mode, tapping the
 * batch-change button enters batch mode only while viewModel.machineOnline is false. In batch
 * mode, three buttons work on viewModel._slotSelectData: select all fills it from slotListData,
 * change asks the caller to open its dialog when the selection is non-empty, and cancel empties it
 * and leaves batch mode. Both MutableState parameters belong to the caller, which observes them,
 * and debouncedClick adds a time gate to the entry button.
 */
package com.ys.background.compose2.replenish2

import android.content.Context
import android.os.SystemClock
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.compose.base.BaseText
import com.ys.db.entity.SlotInfo
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun SlotShowNoContent(
    cachedStringsMap: State<Map<String, String>>,
    designAdapter: DesignAdapter,
    viewModel: ReplenishSoltViewModel2,
    context: Context,
    showSlotChangeDialog: MutableState<Boolean>,
    isBatchSelect: MutableState<Boolean>,
    onlineTip: String,
) {
    // The body branches on targetState rather than reading the flag again, so during the
    // transition the outgoing row keeps its old layout while the incoming one shows the new one.
    AnimatedContent(
        targetState = isBatchSelect.value
    ) { targetState ->

        if (targetState) {
            Row(verticalAlignment = Alignment.CenterVertically) {

                // Padding placed before background sits outside the white box as a margin. Padding
                // placed after clickable sits inside it, so the tap area covers the label plus its
                // 8 by 5 inner padding. The other buttons follow the same order.
                BaseText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_select_all",
                        R.string.select_all
                    ),
                    color = colorResource(id = R.color.background_bg_text),
                    fontSize = 10f,
                    modifier = Modifier
                        .padding(vertical = dp(5f, designAdapter))
                        .background(
                            colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable() {
                            // Select all replaces the selection with the whole current slot list
                            // in one assignment, so an earlier partial selection is overwritten,
                            // not merged.
                            viewModel._slotSelectData.value =
                                viewModel.slotListData.value as List<SlotInfo>
                        }
                        .padding(
                            horizontal = dp(8f, designAdapter),
                            vertical = dp(5f, designAdapter),
                        )
                )

                // The weighted spacer takes all leftover width, pushing change and cancel to the
                // right end of the row.
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))



                BaseText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_modify",
                        R.string.change
                    ),
                    color = colorResource(id = R.color.background_bg_theme),
                    fontSize = 10f,
                    modifier = Modifier
                        .background(
                            colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable() {
                            // Change never opens the dialog with an empty selection; with nothing
                            // picked it only shows the localized hint as a toast.
                            if (viewModel._slotSelectData.value.isEmpty()) {
                                YsUITools.showText(
                                    context,
                                    LangUtils.localizedStr(
                                        cachedStringsMap,
                                        "bg_replenish_slot_tip_selected",
                                        R.string.bg_replenish_tip_selected
                                    )
                                )
                            } else {
                                // The dialog is not drawn here. Setting this flag lets the caller,
                                // which owns showSlotChangeDialog, display it.
                                showSlotChangeDialog.value = true
                            }
                        }
                        .padding(
                            horizontal = dp(8f, designAdapter),
                            vertical = dp(5f, designAdapter),
                        )
                )

                // The horizontal padding before background leaves a gap between the change and
                // cancel boxes.
                BaseText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_cancel",
                        R.string.cancel
                    ),
                    color = colorResource(id = R.color.background_bg_text),
                    fontSize = 10f,
                    modifier = Modifier
                        .padding(horizontal = dp(5f, designAdapter))
                        .background(
                            colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable() {
                            // Emptying the selection before leaving batch mode means the next
                            // entry starts with nothing selected.
                            viewModel._slotSelectData.value = mutableListOf()
                            isBatchSelect.value = false
                        }
                        .padding(
                            horizontal = dp(8f, designAdapter),
                            vertical = dp(5f, designAdapter),
                        )
                )

            }




        } else {

            Row(verticalAlignment = Alignment.CenterVertically) {

                // This is a plain hint label with no click handler, shown at the left in plain
                // mode.
                BaseText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_click_goods_change",
                        R.string.bg_replenish_click_goods_change
                    ),
                    color = colorResource(id = R.color.background_bg_text_child),
                    fontSize = 10f
                )

                // The same weighted spacer pushes the batch-change box to the right end.
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))


                //批量商品更换
                Row(
                    modifier = Modifier
                        .widthIn(dp(50f, designAdapter), dp(100f, designAdapter))
                        .padding(vertical = dp(2.5f, designAdapter))
                        .background(
                            color = colorResource(id = R.color.white),
                            shape = RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable(
                            onClick = debouncedClick {
                                // Entering batch mode goes through debouncedClick, so a quick
                                // double tap cannot re-trigger it while the toolbar animates in.
                                // The batch-mode buttons above have no such guard. Online, the
                                // tap shows the online hint instead.
                                if (viewModel.machineOnline.value) {
                                    YsUITools.showText(context, onlineTip)
                                } else
                                    isBatchSelect.value = true
                            }
                        )
                        .padding(
                            horizontal = dp(8f, designAdapter), vertical = dp(5f, designAdapter)
                        ), verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and label share one Row, so the whole rounded box, between 50 and
                    // 100 design units wide, acts as a single tap target.
                    Image(
                        painter = painterResource(id = R.drawable.ic_modify),
                        contentDescription = "",
                        modifier = Modifier.size(dp(12f, designAdapter))
                    )

                    Spacer(modifier = Modifier.width(dp(4f, designAdapter)))

                    BaseText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_replenish_slot_batch_change",
                            R.string.change_batch
                        ),
                        color = colorResource(id = R.color.background_bg_text_child),
                        fontSize = 10f
                    )
                }

            }
        }
    }
}

// Ignores clicks that come within intervalMs of the last accepted one
@Composable
private inline fun debouncedClick(
    intervalMs: Int = 1000,
    crossinline onClick: () -> Unit
): () -> Unit {
    // remember keeps the timestamp across recompositions at this call site. Because it starts at
    // 0, a click passes once elapsedRealtime is at least intervalMs.
    var lastClickTime by remember { mutableLongStateOf(0L) }

    return {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so the measured gap
        // stays correct if the device time is changed.
        val currentTime = SystemClock.elapsedRealtime()
        // With the default 1000 ms, if a click is accepted at 5000, a tap at 5600 gives a gap of
        // 600 and is dropped. A tap at 6000 gives 1000 and passes.
        if (currentTime - lastClickTime >= intervalMs) {
            onClick()
            // The timestamp moves only for accepted clicks and only after onClick returns, so
            // dropped taps do not extend the wait.
            lastClickTime = currentTime
        }
    }
}
