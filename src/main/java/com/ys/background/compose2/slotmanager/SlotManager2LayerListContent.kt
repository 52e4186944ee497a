/*
 * Turns the slot list's lazy-list content into a reusable object. The constructor holds the layer
 * count, design adapter, view model, context and every State handle. Each time Compose calls the
 * builder with a LazyListScope, invoke passes all of them, plus that scope, to buildSlotItems.
 * Because the object holds the States and not their values, it can stay the same across
 * recompositions, and the values are still read later, inside the item content.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * Adapts the lazy-list builder into a Function1 object, so each State and the view model are
 * captured once and handed on unchanged to buildSlotItems.
 */
class SlotManager2LayerListContent(
    private val totalLayerCount: Int, private val designAdapter: DesignAdapter,
    private val isDataLoaded: State<Boolean>, private val slotList: State<List<LayerInfo>>,
    private val model: SlotManagerViewModel2,
    private val isSlotSettingMode: State<Boolean>,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val layerSelectedStates: State<Map<Int, Boolean>>, private val context: Context,
    private val realItemWidthCache: State<Dp>,
    private val selectedStates: State<Map<Int, Boolean>>, private val isNullMerge: State<Map<Int, Boolean>>,
    private val isSplit: State<Map<Int, Boolean>>,
    private val skeletonHeight: State<Dp>
) : Function1<LazyListScope, Unit> {
    /**
     * Adds nothing to the scope itself; the only items that appear are those buildSlotItems adds.
     */
    override fun invoke(scope: LazyListScope) {
        // The argument order must match buildSlotItems exactly; the LazyListScope
        // comes last, after all captured values.
        buildSlotItems(
            totalLayerCount,
            designAdapter,
            isDataLoaded,
            slotList,
            model,
            isSlotSettingMode,
            cachedStringsMap,
            layerSelectedStates,
            context,
            realItemWidthCache,
            selectedStates,
            isNullMerge,
            isSplit,
            skeletonHeight,
            scope
        )
    }

}
