/*
 * Shows a dialog with a title, a close button and a scrollable list of strings, and reports the
 * tapped string through a callback. CommListSelectDialog holds the selected value as Compose
 * state. It passes that value and a click handler for each item to SelectListItem, which draws one
 * row and forwards its tap. A tap updates the highlight and calls onConfirm at once, so there is
 * no separate confirm step. The close button only calls onCancelClick.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * The selection state is remembered without a key, so it reads recordSelectedValue only on first
 * composition. A later change to that argument does not move the highlight, while a new itemsParam
 * list does refresh the rows.
 */
@Composable
fun CommListSelectDialog(
    itemsParam: List<String>,
    titleParam: String,
    recordSelectedValue: String,
    onCancelClick: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Remember a copy of the list, refreshed when the input list changes.
    val items = remember(itemsParam) { itemsParam.toList() }

    // Currently selected value, initialized from recordSelectedValue.
    var selectedToReturnValue by remember { mutableStateOf(recordSelectedValue) }

    // Scroll state of the list.
    val listState = rememberLazyListState()

    // Index of the recorded selection, recomputed when the items or the recorded value change.
    val selectedIndex = remember(items, recordSelectedValue) {
        // indexOf returns -1 when the recorded value is absent, and coerceAtLeast turns that into
        // 0. For items ["a","b"], "c" gives 0 and "b" gives 1.
        items.indexOf(recordSelectedValue).coerceAtLeast(0)
    }

    // Dialog UI
    CustomWidthBaseDialog(widthFraction = 0.75f) {
        Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start){
                    BaseText(
                        text = titleParam,
                        fontSize = 30f,
                    )

                    // The weighted spacer takes up the leftover width, which pushes the close
                    // button to the right edge of the title row.
                    Spacer(modifier = Modifier.weight(1f))
                    IconButton(onClick = {
                        onCancelClick()
                    }, modifier = Modifier.size(80.dp)) {
                        Icon(
                            Icons.Default.Close,
                            contentDescription = stringResource(R.string.email_setting_addressBtn_delete),
                            tint = colorResource(R.color.background_main_color),
                            modifier = Modifier.size(50.dp)
                        )
                    }
                }

                // LazyColumn to display the list items.
                LazyColumn(
                    state = listState,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Each row's click lambda is remembered per item and onConfirm, so
                    // recomposition reuses it unless one of them changes. The lambda ignores its
                    // String argument and uses the captured item.
                    itemsIndexed(items) { _, item ->
                        SelectListItem(item, selectedToReturnValue, 1f, remember(item, onConfirm) {
                            {
                                // Update selection and report it via onConfirm.
                                selectedToReturnValue = item
                                // The state is set before the callback, so the tapped row is
                                // highlighted on the next recomposition if the dialog stays shown.
                                onConfirm(item)
                            }
                        })
                    }
                }
        }

    }
}
/**
 * A row counts as selected by plain string equality, so duplicate strings in the list are
 * highlighted together. alpha sets the opacity of the light gray background.
 */
@Composable
fun SelectListItem(item: String, selectedToReturnValue: String, alpha: Float, onConfirm: (String) -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable comes after padding in the chain, so taps register only inside the 30dp by
        // 20dp padding, while the background fills the full width.
        Text(
            text = item,
            fontSize = if (item == selectedToReturnValue) {
                // Selected rows use 30sp in the main color, and other rows use 24sp with the
                // inherited text color.
                30f.sp
            } else {
                24f.sp
            },
            color = if (item == selectedToReturnValue) {
                colorResource(id = R.color.background_main_color)
            } else {
                Color.Unspecified
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.LightGray.copy(alpha))
                .padding(horizontal = 30.dp, vertical = 20.dp).clickable(onClick = {
                    onConfirm(item)
                })
        )
        // A 1dp divider in the gray resource color separates each row from the next.
        HorizontalDivider(
            Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.background_gray_color)
        )
    }
}
