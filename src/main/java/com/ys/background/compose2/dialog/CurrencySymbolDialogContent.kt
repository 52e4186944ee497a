/*
 * Builds the body of a currency-symbol picker dialog: a white, padded column with a title bar on
 * top and a scrolling list below it. The title bar gets the back text, the title and
 * onDismissRequest as its close callback. The list starts with a pinned header made from
 * countryText and symbolText, followed by one row per entry in countryList, and each row receives
 * onSelect. All data and callbacks are fixed at construction, and the content is drawn by calling
 * the instance itself from a composable scope.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.constant.CurrencySymbolBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Keeps every input as a field so that invoke needs no arguments; countryList.size sets the row
 * count, and the whole list goes to each row builder together with its index, so an empty list
 * leaves only the header under the title.
 */
internal class CurrencySymbolDialogContent(
    private val designAdapter: DesignAdapter,
    private val backText: String,
    private val title: String,
    private val onDismissRequest: () -> Unit,
    private val countryList: ArrayList<CurrencySymbolBean>,
    private val countryText: String,
    private val symbolText: String,
    private val onSelect: (CurrencySymbolBean) -> Unit
) {

    /**
     * The opt-in is required because stickyHeader belongs to the experimental foundation lazy-list
     * API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke() {
        // Every size goes through dp with designAdapter; in the list, the first padding leaves a
        // 10 gap outside the rounded white background and the second keeps a 10 gap inside it.
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.white))
                .fillMaxWidth()
                .padding(dp(10F, designAdapter)),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Titlte(
                    designAdapter = designAdapter,
                    backText = backText,
                    titleText = title,
                    onClose = onDismissRequest
                )
                LazyColumn(
                    modifier = Modifier
                        .padding(top = dp(10F, designAdapter))
                        .fillMaxSize()
                        .background(
                            colorResource(id = R.color.white),
                            RoundedCornerShape(dp(6F, designAdapter))
                        )
                        .padding(dp(10F, designAdapter)),
                    content = {
                        // Column header row that stays pinned while the list scrolls
                        stickyHeader(
                            content = { CurrencySymbolDialogListHeader(
                                designAdapter,
                                countryText,
                                symbolText
                            )(this) }
                        )
                        items(
                            count = countryList.size,
                            itemContent = { index -> CurrencySymbolDialogItem(
                                countryList,
                                designAdapter,
                                onSelect
                            )(this, index) }
                        )
                    }
                )
            }
        )
    }
}
