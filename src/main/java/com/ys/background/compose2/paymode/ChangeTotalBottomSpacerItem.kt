/*
 * Draws a fixed-height empty block as a lazy list item, with its height scaled through the design
 * adapter; the item scope is not used.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/** 底部冗余空白 item。 */
internal class ChangeTotalBottomSpacerItem(private val designAdapter: DesignAdapter) {
	/** renders the bottom spacer item. */
	@Composable
	operator fun invoke(itemScope: LazyItemScope) {
		// 200f goes through the adapter's dp conversion, so the on-screen height depends on the
		// adapter.
		Spacer(
			Modifier.height(200f.dp(designAdapter))
		)
	}
}
