/*
 * Draws one denomination cell of the coin type dialog grid and toggles that denomination's
 * selection on tap. The selection lives in the MutableState held by each list item, so the dialog
 * that built the list sees the new value when it reads those same states. Cells are found by index
 * into an untyped list, so the list's order decides which state each index shows.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * Holds a reference to the list, not a copy, so a cell always reads the list it was given.
 */
public class CoinTypeGridDialogCoinCell(private val items:List<Any>) {
	/**
	 * The LazyGridItemScope is taken as a parameter only to fit the item signature; it is not
	 * used.
	 */
	@Composable
	operator fun invoke(scope:LazyGridItemScope, index:Int) {
		// Each item must be a Pair whose first value is the denomination state. The second value
		// is ignored.
		val (infoState, _) = items[index] as Pair<MutableState<DenominationBean>, *>
		// Reading value during composition subscribes this cell to the state, so a toggle
		// recomposes it.
		val info = infoState.value
		// Selected cells use the theme colour and unselected ones light grey.
		val background =
			if (info.isSelect) colorResource(id = R.color.background_bg_theme)
			else Color(0xFFF5F5F5)
		Box(
			modifier = Modifier
				.background(
					background,
					RoundedCornerShape(8.dp)
				)
				.clickable {
					// Writes a new copy instead of changing the bean, so the state change triggers
					// recomposition. Each tap toggles the cell.
					infoState.value = info.copy(isSelect = !info.isSelect)
				}
				.padding(vertical = 16.dp, horizontal = 0.dp)
				.fillMaxWidth(),
			contentAlignment = Alignment.Center
		) {
			// White text stays readable on the theme background of a selected cell.
			val textColor =
				if (info.isSelect) Color.White
				else colorResource(id = R.color.background_text_title_one)
			// The denomination text is shown exactly as stored, at a fixed size of 26.
			BaseText(
				text = info.denomination,
				color = textColor,
				fontSize = 26f
			)
		}
	}
}
