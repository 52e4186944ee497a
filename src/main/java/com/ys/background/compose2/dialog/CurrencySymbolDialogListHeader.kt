/*
 * Draws the pinned title row of the currency list: two column titles in a white Row, with a
 * divider underneath. CurrencySymbolDialogContent passes it to stickyHeader, so it stays on top
 * while the item rows scroll. Its 10 horizontal padding and equal weights match the item rows, so
 * each title lines up over its column. The vertical padding is 10 here and 8 in the rows.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseEllipsisText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

// Sticky header of the currency list: column titles for country and symbol.
internal class CurrencySymbolDialogListHeader(private val designAdapter: DesignAdapter,private val countryText:String,private val symbolText:String) {
    /**
     * The LazyItemScope argument lets the content class call this as (this) inside the
     * stickyHeader lambda.
     */
    @Composable
    operator fun invoke(stickyHeaderScope: LazyItemScope) {
        // White background keeps rows scrolling beneath the sticky header from showing through it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(R.color.white))
                .padding(all = dp(10f,designAdapter)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both titles take weight 1f, so each gets half the row width, matching the two
            // columns of the item rows below.
            BaseEllipsisText(
                text = countryText,
                modifier = Modifier.fillMaxWidth().weight(1f),
                fontSize = sp(10f,designAdapter),
                colorRes = R.color.background_bg_text_child
            )
            // The titles use the background_bg_text_child colour resource, not the rows'
            // background_text_title_one, so the headings are styled apart from the values under
            // them.
            BaseEllipsisText(
                text = symbolText,
                modifier = Modifier.fillMaxWidth().weight(1f),
                fontSize = sp(10f,designAdapter),
                colorRes = R.color.background_bg_text_child
            )
        }
        // The divider sits outside the Row so it spans the full width, unaffected by the 10
        // padding.
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = dp(0.5f,designAdapter), color = colorResource(R.color.background_line))
    }
}
