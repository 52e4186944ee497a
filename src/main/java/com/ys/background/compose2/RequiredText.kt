/*
 * Provides two form pieces for the goods dialogs: a label that marks a field as required, and an
 * outlined text input that refuses edits past a length limit. Both take their sizes in design
 * units, which are turned into dp and sp through the DesignAdapter passed in. This lets the input
 * keep the same proportions across screens.
 */
package com.ys.background.compose2

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/** A form label for a required field: the text followed by a red star. */
@Composable
fun RequiredText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    textColor: Color = Color(0xFF616564)
) {
    // textColor and textStyle apply to the whole string; the red SpanStyle below overrides the
    // color for the star only.
    Text(
        text = buildAnnotatedString {
            // The label goes in first so the star always trails it; an empty text gives a lone red
            // star.
            append(text)
            // withStyle limits the red color to the star; text appended after this block would use
            // textColor again.
            withStyle(SpanStyle(color = Color.Red)) { append("*") }
        },
        modifier = modifier,
        color = textColor,
        style = textStyle
    )
}

/**
 * Outlined input of the goods dialogs: one value, a placeholder, and at most [maxLength]
 * characters (longer input is refused).
 */
@Composable
fun AddOutlinedTextField(
    value: String,
    placeholderText: String,
    designAdapter: DesignAdapter,
    modifier: Modifier = Modifier,
    width: Dp = 150f.dp(designAdapter),
    keyboardType: KeyboardType = KeyboardType.Text,
    readOnly: Boolean = false,
    textColor: Color = Color.Black,
    singleLine: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    onValueChange: (String) -> Unit
) {
    // An edit longer than maxLength is dropped, not cut down, so the field keeps its last value:
    // with maxLength 4 and "1234" shown, pasting "56" gives 6 characters and nothing reaches
    // onValueChange. The default Int.MAX_VALUE never blocks an edit.
    OutlinedTextField(
        value = value,
        onValueChange = { newValue -> if (newValue.length <= maxLength) onValueChange(newValue) },
        modifier = modifier
            .width(width)
            .height(30f.dp(designAdapter)),
        readOnly = readOnly,
        textStyle = TextStyle(color = textColor, fontSize = 11f.sp(designAdapter)),
        placeholder = {
            Text(placeholderText, color = colorResource(R.color.background_bg_edit_hint), fontSize = 11f.sp(designAdapter))
        },
        singleLine = singleLine,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(4f.dp(designAdapter)),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = colorResource(R.color.background_bg_theme),
            focusedBorderColor = colorResource(R.color.background_bg_theme),
            unfocusedBorderColor = colorResource(R.color.background_bg_strock_height)
        )
    )
}
