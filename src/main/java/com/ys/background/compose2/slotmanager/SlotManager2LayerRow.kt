/*
 * Draws one floor of the slot manager as a lazy-list item. invoke first checks the loaded flag.
 * Before loading it shows a white skeleton box of skeletonHeight. After loading it looks up the
 * LayerInfo at the given index and builds a white card holding a floor label, two mode panels and
 * a FlowRow of slot tiles. The setting-mode flag chooses between the whole-layer select button and
 * the merge/split buttons. The same State handles are passed on to
 * SlotManager2SelectEntireLayerButton, SlotManager2MergeSplitLayerButtons and
 * SlotManager2LayerSlotItems, which read them inside their own composition. The view model
 * receives their clicks and supplies maxItemsRowCount for the tile grid.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.util.concurrent.ConcurrentHashMap

/**
 * 슬롯 목록의 각 행(층)을 그리는 아이템 content.
 * 데이터 로딩 전에는 스켈레톤 Box를 표시합니다.
 */
internal class SlotManager2LayerRow(
    private val designAdapter: DesignAdapter,
    private val isDataLoaded: State<Boolean>,
    private val slotList: State<List<LayerInfo>>,
    private val viewModel: SlotManagerViewModel2,
    private val isSlotSettingMode: State<Boolean>,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val layerSelectedStates: State<Map<Int, Boolean>>,
    private val context: Context,
    private val realItemWidthCache: State<Dp>,
    private val selectedStates: State<Map<Int, Boolean>>,
    private val isNullMerge: State<Map<Int, Boolean>>,
    private val isSplit: State<Map<Int, Boolean>>,
    private val skeletonHeight: State<Dp>
) {

    /**
     * Renders one floor row of the slot list for the given lazy index. Every dependency arrives as
     * a State so reads happen inside this composition and a change recomposes only the affected
     * rows.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Until data loads, each index draws a fixed-height skeleton box, so the list keeps its
        // scroll height and the row count can be known before content exists.
        if (slotManager2IsDataLoaded(isDataLoaded)) {
            // === 실제 데이터 표시 ===

            // index 기반으로 슬롯 정보 가져오기
            val slotInfo = if (index < slotManager2SlotList(slotList).size) {
                // The bounds check above makes an index past the end of the list yield null
                // instead of throwing; this covers a list that shrinks while the lazy list still
                // asks for an old index.
                slotManager2SlotList(slotList)[index]
            } else null

            // A null slotInfo draws nothing, so such a row takes zero height rather than showing a
            // skeleton.
            if (slotInfo != null) {
                // slot is this layer's List<WrapSlotInfo>. The same list object goes both to the
                // slot grid, which keys each tile on its slotNo, and to the merge/split panel.
                // When the panel merges the whole layer, it sets split to false directly on these
                // entries.
                val slot = slotInfo.slot
                // layer is the LayerInfo's own Int, not the row index. It is the key looked up in
                // layerSelectedStates for the select button, and the layer passed to
                // resetLayerSaveMerge and autoMerge, while the visible "F" label is built from
                // index. If layer numbers and list order differ, the label and the actions refer
                // to different numbers: for example, index 0 holding layer 3 shows "1 F" but acts
                // on layer 3.
                val layer = slotInfo.layer

                // White rounded card matching the skeleton's shape and color, so the swap from
                // skeleton to content shows no visible jump.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(dp(6.0f, designAdapter))
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The two AnimatedVisibility blocks below use opposite visible flags, so
                    // exactly one panel is visible once the animation settles; during a switch
                    // both may be on screen while one expands and the other shrinks.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = dp(8f, designAdapter),
                                end = dp(7.5f, designAdapter)
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The label is one-based, so index 0 shows "1 F" and index 4 shows "5 F".
                        Text(
                            text = "${index + 1} F",  // 행 번호 (1, 2, 3, ...)
                            modifier = Modifier
                                .background(
                                    color = colorResource(R.color.background_bg_layer_bg),
                                    shape = RoundedCornerShape(
                                        topEnd = dp(6f, designAdapter),
                                        bottomEnd = dp(6f, designAdapter)
                                    )
                                )
                                .padding(start = dp(3f, designAdapter), end = dp(6f, designAdapter)),
                            color = colorResource(R.color.white),
                            fontSize = sp(12f, designAdapter)
                        )
                        // The weighted spacer pushes both mode panels to the end of the row,
                        // whatever width the label takes.
                        Spacer(modifier = Modifier.weight(1f))

                        // 편집 모드 UI
                        AnimatedVisibility(
                            visible = slotManager2IsSlotSettingMode(isSlotSettingMode),
                            enter = expandHorizontally(),
                            exit = shrinkHorizontally(),
                            content = { SlotManager2SelectEntireLayerButton(
                                layer,
                                designAdapter,
                                cachedStringsMap,
                                layerSelectedStates,
                                viewModel
                            )(this) }
                        )
                        // 조회 모드 UI
                        AnimatedVisibility(
                            visible = !slotManager2IsSlotSettingMode(isSlotSettingMode),
                            enter = expandHorizontally(),
                            exit = shrinkHorizontally(),
                            content = { SlotManager2MergeSplitLayerButtons(
                                designAdapter,
                                cachedStringsMap,
                                context,
                                viewModel,
                                layer,
                                slot,
                                isSlotSettingMode,
                                slotList,
                                slotInfo
                            )(this) }
                        )
                    }

                    // Small gap between the header row and the slot grid.
                    Spacer(modifier = Modifier.height(dp(2f, designAdapter)))

                    // 슬롯 아이템 목록
                    FlowRow(
                        modifier = Modifier
                            .padding(dp(8f, designAdapter)),
                        horizontalArrangement = Arrangement.spacedBy(dp(4f, designAdapter)),
                        verticalArrangement = Arrangement.spacedBy(dp(6f, designAdapter)),
                        maxItemsInEachRow = viewModel.maxItemsRowCount,
                        content = { SlotManager2LayerSlotItems(
                            slot,
                            cachedStringsMap,
                            designAdapter,
                            realItemWidthCache,
                            selectedStates,
                            isNullMerge,
                            isSplit,
                            isSlotSettingMode,
                            viewModel
                        )(this) }
                    )
                }
            }
        } else {
            // === 진짜 스켈레톤 표시 (데이터 로딩 완료 전) ===
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(slotManager2SkeletonHeight(skeletonHeight))
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(dp(6.0f, designAdapter))
                    )
            )
        }
    }
}
