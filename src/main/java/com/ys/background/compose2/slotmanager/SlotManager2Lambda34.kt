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
class SlotManager2Lambda34(
    private val index: Int, private val adapter: DesignAdapter,
    private val stateA: State<Boolean>, private val stateB: State<List<LayerInfo>>,
    private val model: SlotManagerViewModel2,
    private val stateC: State<Boolean>,
    private val stateD: State<ConcurrentHashMap<String, String>>,
    private val stateE: State<Map<Int, Boolean>>, private val context: Context,
    private val stateF: State<Dp>,
    private val stateG: State<Map<Int, Boolean>>, private val stateH: State<Map<Int, Boolean>>,
    private val stateI: State<Map<Int, Boolean>>,
    private val stateJ: State<Dp>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The argument order must match buildSlotItems exactly; the LazyListScope
        // comes last, after all captured values.
        buildSlotItems(
            index,
            adapter,
            stateA,
            stateB,
            model,
            stateC,
            stateD,
            stateE,
            context,
            stateF,
            stateG,
            stateH,
            stateI,
            stateJ,
            scope
        )
    }

}
