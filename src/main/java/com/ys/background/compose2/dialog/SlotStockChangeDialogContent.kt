/*
 * Runs the stock-change dialog on two pieces of state that the caller owns and passes in.
 * textFieldValueState is the single source of the chosen number: grid cells write it on tap, the
 * text field writes it on accepted edits, and the cells and the input hint read it to highlight
 * and hide. itemWidth is written and read by every cell to keep them square. On confirm the text
 * is turned into a number, clamped to 0..199 and handed to onConfirm. Cancel only calls onCancel,
 * and neither button changes either state.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.em

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.tools.utils.ConvertUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Dialog body for changing a slot's stock: a title, a quick-pick grid, a numeric text field and
 * cancel/confirm buttons. All sizes go through designAdapter so they scale with the screen design.
 */
internal class SlotStockChangeDialogContent(
    private val designAdapter: DesignAdapter,
    private val title: String,
    private val itemWidth: MutableIntState,
    private val textFieldValueState: MutableState<TextFieldValue>,
    private val inputTip: String,
    private val onCancel: () -> Unit,
    private val cancelText: String,
    private val onConfirm: (stock: Int) -> Unit,
    private val confirmText: String
) {
    /**
     * The only state the class remembers itself is the title's scroll position. Both MutableStates
     * come from the constructor, so how long typed text lives, and whether it is still there when
     * the dialog reappears, depends on how the caller creates and keeps them.
     */
    @Composable
    operator fun invoke() {
        // Children stack top to bottom in a fixed order: title, 16 design-dp gap, grid, input row,
        // button row. All are centred horizontally inside 20 design-dp side padding and 16
        // design-dp top and bottom padding. The Column has no scroll modifier of its own, so the
        // title is the only part of this column that scrolls inside a height cap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 20f.dp(designAdapter = designAdapter),
                    vertical = 16f.dp(designAdapter = designAdapter)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Long titles are capped at 80 design-dp tall and scroll inside that height, so the
            // grid and buttons stay on screen. The ScrollState is remembered, so the scroll
            // position survives recomposition, e.g. while typing in the field below.
            Text(
                modifier = Modifier
                    .heightIn(
                        min = 10f.dp(designAdapter = designAdapter),
                        max = 80f.dp(designAdapter = designAdapter)
                    )
                    .verticalScroll(remember { ScrollState(0) }),
                text = title,
                color = colorResource(id = R.color.background_bg_text),
                fontSize = 13f.sp(designAdapter = designAdapter),
                fontWeight = FontWeight.Bold,
                style = TextStyle(
                    lineHeight = 1.1.em
                )
            )
            // Fixed gap between the title and the grid. The grid below spaces cells 5 design-dp
            // apart, so each cell is (gridWidth − 25) / 6 wide; for example, a 325 dp grid gives
            // 50 dp cells. Because cells take their height from their width, six rows then stand 6
            // × 50 + 5 × 5 = 325 dp tall. Each item builds a fresh SlotStockChangeDialogStockCell
            // holding only the shared references and calls it with the item scope and index.
            Spacer(modifier = Modifier.height(height = 16f.dp(designAdapter = designAdapter)))

            // Thirty-five fixed cells in six columns give six rows, the last holding five cells.
            // Each cell shares itemWidth and textFieldValueState with the text field below, so a
            // cell and the typed value stay in step.
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                modifier = Modifier.padding(horizontal = 30f.dp(designAdapter = designAdapter)),
                verticalArrangement = Arrangement.spacedBy(5f.dp(designAdapter = designAdapter)),
                horizontalArrangement = Arrangement.spacedBy(
                    5f.dp(designAdapter = designAdapter)
                ),
                content = {
                    items(
                        count = 35,
                        itemContent = { index -> SlotStockChangeDialogStockCell(
                            itemWidth,
                            designAdapter,
                            textFieldValueState
                        )(this, index) }
                    )
                }
            )

            // The background is drawn between two paddings: the outer 30 lines it up with the
            // grid, and the inner 8 keeps the text off the rounded edge.
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = 30f.dp(designAdapter = designAdapter),
                        vertical = 10f.dp(designAdapter = designAdapter)
                    )
                    .wrapContentHeight()
                    .background(
                        color = colorResource(id = R.color.background_bg_slot_bg),
                        shape = RoundedCornerShape(size = 5f.dp(designAdapter = designAdapter))
                    )
                    .padding(horizontal = 8f.dp(designAdapter = designAdapter)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onValueChange ignores rejected edits, so the visible text and cursor stay at the
                // last accepted value.
                TextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = 5f.dp(designAdapter = designAdapter)
                        ),
                    value = textFieldValueState.value,
                    onValueChange = { newTextFieldValue: TextFieldValue ->
                        // Accept only up to three digits
                        if (newTextFieldValue.text.length <= 3) {
                            // The labelled run lets a single non-digit abort the whole update: the
                            // state keeps its previous value and the edit is dropped, instead of
                            // stripping the bad characters.
                            run breaker@{
                                // Character.isDigit accepts any Unicode decimal digit, not only
                                // ASCII 0-9, so the number keyboard is not the only source the
                                // check has to trust.
                                newTextFieldValue.text.forEach { it: Char ->
                                    if (!Character.isDigit(it)) {
                                        // Returns from the run block only, not from onValueChange,
                                        // so the assignment below is skipped while the lambda
                                        // still completes normally.
                                        return@breaker
                                    }
                                }
                                // Written only when every character is a digit and the length is
                                // at most three, so the state always holds "" or one to three
                                // digits. Pasted text that breaks either rule is rejected whole.
                                textFieldValueState.value = newTextFieldValue.copy()
                            }
                        }
                    },
                    textStyle = TextStyle(
                        fontSize = 12f.sp(designAdapter = designAdapter)
                    ),
                    placeholder = { SlotStockChangeDialogInputHint(
                        designAdapter,
                        inputTip,
                        textFieldValueState
                    )() },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Gray,

                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,

                        cursorColor = Color.Black,

                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,

                        focusedLabelColor = Color.Black,
                        unfocusedLabelColor = Color.Gray
                    ),
                    singleLine = true
                )
            }

            // Both buttons use weight 1 and so split the width evenly around the 12 design-dp
            // spacer; the fillMaxWidth before weight does not change that split.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel only calls onCancel; the typed value stays in textFieldValueState for the
                // caller to keep or reset.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(
                            height = 36f.dp(designAdapter = designAdapter)
                        )
                        .weight(weight = 1f)

                        .border(
                            width = 0.3f.dp(designAdapter = designAdapter),
                            color = colorResource(id = R.color.background_border_line),
                            shape = RoundedCornerShape(
                                size = 5f.dp(designAdapter = designAdapter)
                            )
                        )
                        .clickable(
                            onClick = {
                                onCancel()
                            }
                        ),
                    text = cancelText,
                    color = colorResource(id = R.color.background_bg_text),
                    fontSize = 12f,
                    weight = FontWeight.Medium
                )

                // Fixed 12 design-dp gap between cancel and confirm. The Row gives the spacer its
                // width first, then shares what remains equally between the two weight-1 buttons.
                // For example, a 300 dp wide row leaves 288, so each button is 144 wide.
                Spacer(modifier = Modifier.width(width = 12f.dp(designAdapter = designAdapter)))

                // Confirm always passes a value in 0..199 to onConfirm.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(
                            height = 36f.dp(designAdapter = designAdapter)
                        )
                        .weight(weight = 1f)

                        .background(
                            color = colorResource(id = R.color.background_bg_theme),
                            shape = RoundedCornerShape(
                                size = 5f.dp(designAdapter = designAdapter)
                            )
                        )

                        .clickable(
                            onClick = {
                                if (textFieldValueState.value.text.isNotEmpty()) {
                                    // Reached only for non-empty text; an empty field makes the
                                    // confirm button do nothing at all, so onConfirm is never
                                    // called with a default.
                                    val totalStock = ConvertUtils.stringConvertNumber(
                                        textFieldValueState.value.text
                                    )
                                    // The field filter already limits input to at most three
                                    // digits (0..999), so only the upper clamp can normally fire;
                                    // e.g. "250" confirms 199, "42" confirms 42. The lower clamp
                                    // covers whatever stringConvertNumber returns for text it
                                    // cannot parse.
                                    if (totalStock < 0) {
                                        // Negative results are raised to 0. Each branch calls
                                        // onConfirm exactly once per tap. Nothing here closes the
                                        // dialog or clears textFieldValueState, so dismissing the
                                        // dialog and resetting the text are up to the onConfirm
                                        // handler.
                                        onConfirm(0)
                                    } else if (totalStock > 199) {
                                        // Anything above 199 is lowered to 199: "999" and "200"
                                        // both confirm 199. The field can therefore show a
                                        // three-digit value that confirm will not pass on
                                        // unchanged.
                                        onConfirm(199)
                                    } else {
                                        // Values from 0 through 199 pass unchanged, both bounds
                                        // included. A parsed 199 reaches onConfirm as 199, while
                                        // 200 is taken by the branch above.
                                        onConfirm(totalStock)
                                    }
                                }
                            }
                        ),
                    text = confirmText,
                    color = colorResource(id = R.color.white),
                    fontSize = 12f,
                    weight = FontWeight.Medium
                )
            }
        }
    }
}
