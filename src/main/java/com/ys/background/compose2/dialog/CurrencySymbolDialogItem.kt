/*
 * Draws one row of the currency symbol list. It reads the bean at the given index, shows its
 * country and symbol as two equal-width texts, and draws a divider under them.
 * CurrencySymbolDialogContent creates a new instance for each index inside items(). A click hands
 * that row's bean to the onSelect callback, which the content class got from its caller. Nothing
 * is stored here between calls; the list, the adapter and the callback are shared with every other
 * row.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.clickable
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
import com.ys.compose.base.composeClick
import com.ys.constant.CurrencySymbolBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

// One selectable row of the currency list.
internal class CurrencySymbolDialogItem(private val countryList: ArrayList<CurrencySymbolBean>,private val designAdapter: DesignAdapter,private val onSelect: (CurrencySymbolBean) -> Unit) {
    /**
     * Matches the itemsIndexed-style lambda shape (scope, index); index must be within countryList
     * bounds or the lookup throws.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The bean is read once per composition and captured by the click handler, so a click
        // reports the row as it was last composed.
        val bean = countryList[index]
        // Because padding comes before clickable, the 10 dp side margins and 8 dp vertical margins
        // lie outside the tap target; only the inner area reports the bean.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dp(10f,designAdapter), vertical = dp(8f,designAdapter))
                .clickable(onClick = composeClick {onSelect.invoke(bean) }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same 1f weights as the header columns keep country and symbol aligned under their
            // titles.
            BaseEllipsisText(
                text = bean.country,
                modifier = Modifier.fillMaxWidth().weight(1f),
                fontSize = sp(10f,designAdapter),
                colorRes = R.color.background_text_title_one,
            )
            // With two equal weights each text gets half of the row's inner width; for example, a
            // 300 wide inner area gives each column 150.
            BaseEllipsisText(
                text = bean.symbol,
                modifier = Modifier.fillMaxWidth().weight(1f),
                fontSize = sp(10f,designAdapter),
                colorRes = R.color.background_text_title_one
            )
        }
        // Drawn after every row, including the last.
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = dp(0.5f,designAdapter), color = colorResource(R.color.background_line))
    }
}
