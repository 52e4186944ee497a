/*
 * Provides three text composables built on Material3 Text. StyledText passes its arguments
 * straight through. StyledClickableText shows a pressed state by shrinking its card and
 * recolouring the text, with no ripple. StyledRadioGroup draws the choices but never changes
 * selected itself: a tap only calls onSelect, so the caller must write selected.value for the
 * check mark to move.
 */
package com.ys.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.r

/** Plain text in the given color and size. */
@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) {
    // Color.Unspecified, TextUnit.Unspecified and null are Text's own defaults, so any argument
    // left out takes the value from the current text style.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
    )
}

/**
 * Text on a rounded card that acts as a button. corner is the card's corner radius and difference
 * the inset the card shrinks by while pressed, both on the 1080 x 1920 pixel design; while pressed
 * the text turns colorClick.
 */
@Composable
fun StyledClickableText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    colorClick: Color = color,
    fontSize: TextUnit = TextUnit.Unspecified,
    cardColor: Color = Color.Transparent,
    corner: Int = 0,
    difference: Int = 0,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    onclick: () -> Unit,
) {
    // Remembered so that the same interaction source, and with it the pressed state, lasts across
    // recompositions.
    val interaction = remember { MutableInteractionSource() }
    // True only while a press is held down. It switches back to false on release or cancel, which
    // undoes the inset and the colour change.
    val pressed by interaction.collectIsPressedAsState()
    // The order of these modifiers matters. clickable comes first, so the touch area is the full
    // box and does not shrink while pressed. The pressed padding then insets the background. For
    // example, with difference 10, the card moves in by 10.r on every side. The last padding keeps
    // the text clear of the rounded corners.
    Box(
        modifier = modifier
            .clickable(interactionSource = interaction, indication = null, onClick = onclick)
            .padding(if (pressed) difference.r else 0.r)
            .background(cardColor, RoundedCornerShape(corner.r))
            .padding(horizontal = corner.r),
        contentAlignment = Alignment.Center,
    ) {
        // Limited to one line, so long text is cut off instead of wrapping inside the card.
        Text(
            text = text,
            color = if (pressed) colorClick else color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = textAlign,
            maxLines = 1,
        )
    }
}

/**
 * A column of radio buttons, one per option; the option equal to selected.value is checked and a
 * tap on a row passes its option to onSelect.
 */
@Composable
fun StyledRadioGroup(
    modifier: Modifier = Modifier,
    selected: MutableState<String>,
    options: List<String>,
    onSelect: (String) -> Unit,
) {
    // Supplies the font size the labels below use.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Column(modifier = modifier, verticalArrangement = Arrangement.Center) {
        // Each row compares against selected.value, so the check mark follows that state whoever
        // changes it. Duplicate options would both be checked at once.
        options.forEach { option ->
            Row(
                modifier = Modifier.selectable(
                    selected = option == selected.value,
                    onClick = { onSelect(option) },
                    role = Role.RadioButton,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null, so only the row's selectable handles taps. The whole row, label
                // included, is one touch target with the radio-button role.
                RadioButton(
                    selected = option == selected.value,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorResource(R.color.background_bg_theme)
                    ),
                )
                Spacer(Modifier.width(8.r))
                Text(
                    text = option,
                    color = colorResource(R.color.background_bg_text),
                    fontSize = designAdapter.getTextUnit(21f),
                )
            }
        }
    }
}
