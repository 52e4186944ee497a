/*
 * Adapts the custom-field list to lazy-list rows: each call renders FieldItem for one index of the
 * current resource list, passing that index as its position, and leaves the item scope argument
 * untouched.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ys.languagelibrary.entity.LanguageResources

/**
 * Each list row renders the resource at its index in the current state value, so the index must be
 * within the list's size when the row is drawn.
 */
internal class LanguageCustomFieldItem(val fieldPageList: State<List<LanguageResources>>){
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        FieldItem(
            position = index,
            resources = fieldPageList.value[index]
        )
    }
}
