/*
 * Forwards each collected value to a downstream collector as a menu sub list, replacing null with
 * an empty list.
 */
package com.ys.background.viewmodel

import com.ys.db.bean.MenuSubBean
import kotlinx.coroutines.flow.FlowCollector

class YsBkgHomeViewModelMenuSubMapCollector<T>(
    private val collector: FlowCollector<List<MenuSubBean>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val list = value as List<MenuSubBean>?
        collector.emit(list ?: emptyList())
    }
}
