/*
 * Adapts a flow of untyped values into a downstream collector of menu parent lists, casting each
 * value before forwarding it.
 */
package com.ys.background.viewmodel

import com.ys.db.bean.MenuParentBean
import kotlinx.coroutines.flow.FlowCollector

class YsBkgHomeViewModelMenuParentMapCollector<T>(
    private val collector: FlowCollector<List<MenuParentBean>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val list = value as List<MenuParentBean>
        val safeList = if (list.isEmpty()) emptyList<MenuParentBean>() else list
        collector.emit(safeList)
    }
}
