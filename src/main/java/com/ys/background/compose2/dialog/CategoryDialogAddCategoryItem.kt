/*
 * Draws the trailing add row of the category list, which is shown while isEdit is false. A tap on
 * the row sets isEdit to true and empties categoryNameDelegate. CategoryDialogContent then
 * replaces this row with the new-category input row, which starts with no leftover text from an
 * earlier entry.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Row content for the add entry: tapping anywhere on the row switches to edit mode with an empty
 * name.
 */
internal class CategoryDialogAddCategoryItem(
	private val designAdapter: DesignAdapter,
	private val isEdit: MutableState<Boolean>,
	private val categoryNameDelegate: MutableState<String>,
	private val cachedStringsMap: State<Map<String, String>>,
) {
	/**
	 * Takes a LazyItemScope so it can be called from an item block. All its effects go through the
	 * two MutableState holders, never through a return value.
	 */
	@Composable
	operator fun invoke(item: LazyItemScope) {
		// The click sits on the whole row, so the label and the icon area both open the editor.
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(vertical = 5f.dp(designAdapter))
				.clickable(
					onClick = {
						isEdit.value = true
						categoryNameDelegate.value = ""
					},
				),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// The icon button's own onClick does nothing; taps on it are consumed by the button
			// rather than the row.
			IconButton(
				modifier = Modifier.size(12.0f.dp(designAdapter)),
				onClick = {},
				content = ComposableSingletons.CategoryDialogKt.addCategoryIcon,
			)
			// A gap of 5 design units separates the 12-unit icon from the label; both sizes pass
			// through designAdapter.
			Spacer(modifier = Modifier.width(width = 5f.dp(designAdapter)))
			// fillMaxWidth stretches the label over the row width left after the icon and the
			// spacer.
			Text(
				text = LangUtils.localizedStr(
					cachedStringsMap,
					"bg_replenish_goods_add",
					R.string.bg_replenish_goods_add
				),
				modifier = Modifier.fillMaxWidth(),
				color = Color(0xFF04C360),
				fontSize = 11f.sp(designAdapter),
			)
		}
	}
}
