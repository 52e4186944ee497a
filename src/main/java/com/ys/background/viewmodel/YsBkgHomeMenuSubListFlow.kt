/*
 * Turns an untyped source flow into a flow of sub-menu lists. It wraps the downstream collector in
 * YsBkgHomeViewModelMenuSubMapCollector and hands that wrapper to the source.
 */
package com.ys.background.viewmodel

import com.ys.db.bean.MenuSubBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts an untyped source flow into a flow of sub-menu lists, one emission per upstream value.
 */
class YsBkgHomeMenuSubListFlow(
    private val source: Flow<Any?>
) : Flow<List<MenuSubBean>> {
    override suspend fun collect(collector: FlowCollector<List<MenuSubBean>>) {
        // Every collect call starts its own collection of source.
        source.collect(
            YsBkgHomeViewModelMenuSubMapCollector<Any?>(
                collector
            )
        )
    }
}
