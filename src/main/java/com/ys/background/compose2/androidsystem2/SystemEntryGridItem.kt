/*
 * Lazy-list item holding the Android system entry grid. The grid sits in a white rounded card 200
 * design units tall with two fixed columns, and has one ItemSystem cell per entry in datas, each
 * bound to the shared view model. The grid reads datas.value during composition, so a new entry
 * list recomposes it. The id keys let cells keep their state when entries move. Ids must be unique
 * within the list, because a lazy grid throws on duplicate keys.
 */
package com.ys.background.compose2.androidsystem2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.background.viewmodel.AndroidSystemViewModel
import com.ys.db.bean.AndroidSystemTitleBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Content of one lazy list item that holds a fixed-height two-column grid of system entries read
 * from datas.
 */
internal class SystemEntryGridItem(
    private val designAdapter: DesignAdapter,
    private val datas: State<List<AndroidSystemTitleBean>>,
    private val viewModel: AndroidSystemViewModel,
) {
    /**
     * Modifier order sets the layout. The first padding is an outer margin outside the card,
     * height and width size the card, the background paints it, and the last padding insets cells
     * from the card's top and end only.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A fixed height is needed here, since a vertically scrolling grid nested in a lazy list
        // cannot take unbounded height.
        LazyVerticalGrid(
            modifier = Modifier
                .padding(10f.dp(designAdapter))
                .height(200f.dp(designAdapter))
                .fillMaxWidth()
                .background(
                    colorResource(R.color.white),
                    shape = RoundedCornerShape(6f.dp(designAdapter))
                )
                .padding(
                    top = 8f.dp(designAdapter),
                    end = 6f.dp(designAdapter)
                ),
            columns = GridCells.Fixed(2),
            state = rememberLazyGridState(),
        ) {
            // Two-column grid of system entries, keyed by their id
            items(
                datas.value,
                key = { item -> item.id }) { item ->
                ItemSystem(item, viewModel)
            }
        }
    }
}
