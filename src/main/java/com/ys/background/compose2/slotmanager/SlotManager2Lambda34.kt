package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.ys.ui.DesignAdapter

/**
 * Adapts the lazy-list builder into a Function1 object, so each State and the view model are
 * captured once and handed on unchanged to slotManager2LazyListContent.
 */
class SlotManager2Lambda34(
    private val index: Int, private val adapter: DesignAdapter,
    private val stateA: State<*>, private val stateB: State<*>,
    private val model: SlotManagerViewModel2,
    private val stateC: State<MutableMap<Int, Boolean?>>,
    private val stateD: State<MutableMap<Int, Pair<Boolean?, Boolean?>>>,
    private val stateE: State<Float>, private val context: Context,
    private val stateF: State<MutableMap<Int, Boolean?>>,
    private val stateG: State<Dp>, private val stateH: State<MutableMap<Int, Boolean?>>,
    private val stateI: State<MutableMap<Int, Boolean?>>,
    private val stateJ: State<Boolean>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The argument order must match slotManager2LazyListContent exactly; the LazyListScope
        // comes last, after all captured values.
        slotManager2LazyListContent(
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
