/*
 * Turns an untyped source flow into a flow of parent menu lists. It wraps the downstream collector
 * in YsBkgHomeViewModelMenuParentMapCollector and hands that wrapper to the source.
 */
package com.ys.background.viewmodel

import com.ys.db.bean.MenuParentBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts an untyped source flow into a flow of parent menu lists; each upstream value passes
 * through one cast per emission.
 */
class YsBkgHomeMenuParentListFlow(
    private val source: Flow<Any?>
) : Flow<List<MenuParentBean>> {
    override suspend fun collect(collector: FlowCollector<List<MenuParentBean>>) {
        // Every collect call starts its own collection of source.
        source.collect(
            YsBkgHomeViewModelMenuParentMapCollector<Any?>(
                collector
            )
        )
    }
}
