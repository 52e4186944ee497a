/*
 * Builds a dropdown field with a title. A column holds an optional title row with a help icon,
 * then a bordered value row that opens or closes a list on click, and, while open, a list of
 * options below it. The column reports its pixel width into shared state; that width caps the
 * title and sets the list width. A click first passes the enabled check, the caller's
 * expandedState and the empty-list check before the local open flag flips. Each list row is drawn
 * by TitleLazyColumnDropdownItem, which receives the options, onDropdown, showValue and that open
 * flag.
 */
package com.ys.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 *
 * @Description: Title + LazyClumnComposable (下拉式列表框,带标题文字)
 *
 */
@Composable
fun TitleLazyColumnComposable(
	title: String,
	showValue: String,
	dropdownList: MutableList<String>,
	cornerRadius: Float? = 5f,
	enabled: Boolean = true,
	clickToCollapse: Boolean = true,
	expandedState: MutableState<Boolean>? = null,
	onDropdown: (String) -> Unit,
	onExpandedClick: () -> Unit = {},
	showHelp: Boolean = false,
	onHelp: (() -> Unit)? = null,
) {
	// Every dp and sp below scales through this adapter.
	val designAdapter = DesignAdapter.localDesignAdapter.current
	// Density turns the measured pixel width into dp for the title cap and the list width.
	val density = LocalDensity.current
	// The local open flag starts closed and survives recomposition on its own, apart from
	// expandedState.
	var isExpanded = remember { mutableStateOf(false) }
	// Starts at 10 px until onSizeChanged reports the real column width; the title cap and the
	// list width both read it.
	val titleWidth = remember { mutableIntStateOf(10) }
	
	Box {
		// The size callback runs after layout, so the first frame lays out the title and list with
		// the 10 px starting width.
		Column(modifier = Modifier.padding(top = dp(12f, designAdapter)).fillMaxWidth().onSizeChanged {
			// The width arrives in pixels and is converted to dp where the list and the
			// title cap read it.
			titleWidth.intValue = it.width
		}) {
			// An empty title drops the whole row, help icon included, so showHelp then has no
			// effect.
			if (title.isNotEmpty()) {
				Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
					// Caps the title at the column width minus 30 design units, leaving room for
					// the help icon on the same row.
					Text(text = title, modifier = Modifier.widthIn(min = dp(30f, designAdapter), max = (with(density) { titleWidth.intValue.toDp() }-dp(30f, designAdapter))), color = colorResource(com.ys.res.R.color.background_text_title_two), fontSize = sp(11f, designAdapter), overflow = TextOverflow.Ellipsis, maxLines = 2)
					// Only show help icon if showHelp is true
					if (showHelp) {
						// The 22-unit size includes the 5-unit side padding, which leaves 12 units
						// for the icon itself. A null onHelp makes the tap do nothing.
						Image(
							painter = painterResource(R.mipmap.icon_help),
							contentDescription = "",
							modifier = Modifier
								.size(dp(22f, designAdapter))
								.padding(horizontal = dp(5f, designAdapter))
								.clickable { onHelp?.invoke() }
						)
					}
				}
			}
			// Border and background use the same corner radius, and a null radius falls back to 5.
			// clickable comes before the horizontal padding, so the padded edges respond to taps
			// too.
			Row(
				modifier = Modifier
					.padding(top = dp(5f, designAdapter))
					.border(
						dp(0.3f, designAdapter),
						color = colorResource(R.color.background_border),
						shape = RoundedCornerShape(dp(cornerRadius ?: 5f, designAdapter))
					)
					.background(
						if (enabled) colorResource(R.color.transparent) else colorResource(R.color.background_enabled),
						RoundedCornerShape(dp(cornerRadius ?: 5f, designAdapter))
					).clickable {
						// A disabled field ignores every click and shows no arrow.
						if (enabled) {
							// With clickToCollapse set and the caller's expandedState open, the
							// click is handed to onExpandedClick and the local list is not
							// toggled.
							if (clickToCollapse && expandedState != null && expandedState.value) {
								onExpandedClick()
							} else {
								// An empty list has nothing to expand, so the click reports an
								// empty selection through onDropdown instead.
								if (dropdownList.isEmpty()) {
									onDropdown("")
								} else {
									// Each click on a non-empty list flips it between open and
									// closed.
									isExpanded.value = !isExpanded.value
								}
							}
						}
					}.padding(horizontal = dp(10f, designAdapter)),
				verticalAlignment = Alignment.CenterVertically
			) {
				// Weight 1 gives the value the remaining width and keeps the arrow at the right
				// end.
				Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
					// The value text has no maxLines, so a long value wraps and makes the row
					// taller.
					Text(
						text = showValue,
						modifier = Modifier.padding(vertical = dp(8f, designAdapter)),
						color = colorResource(if (enabled) R.color.background_text_title_one else R.color.background_text_title_three),
						fontSize = sp(11f, designAdapter),
						lineHeight = 1.3.em
					)
				}
				if (enabled) {
					DownwardArrowIcon(width = dp(10f, designAdapter), strokeWidth = dp(1f, designAdapter))
				}
			}
			// Only the local flag opens the list; expandedState is only read in the click handler
			// and never drives the list.
			if (isExpanded.value) {
				// The list sits inside the column below the value row, so opening it pushes later
				// content down. It is as wide as the column and between 30 and 300 dp tall, and it
				// scrolls past that height.
				LazyColumn(
					modifier = Modifier
						.width(with(density) { titleWidth.intValue.toDp() })
						.heightIn(min = 30.dp, max = 300.dp)
						.border(0.5.dp, colorResource(R.color.background_border_line), RoundedCornerShape(dp(cornerRadius ?: 5f, designAdapter)))
						.background(color = colorResource(R.color.white))
				) {
					// The row builder is constructed for each index and invoked with this item
					// scope.
					items(
						dropdownList.size,
						itemContent = { index -> TitleLazyColumnDropdownItem(dropdownList, onDropdown, designAdapter, showValue, isExpanded)(this, index) }
					)
				}
			}
		}
	}
}
