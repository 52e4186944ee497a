/*
 * Provides a single-line password input whose characters are masked and whose keyboard shows the
 * password layout. The caller owns the text: each edit goes to onValueChange, and the field shows
 * only what comes back through valueParam, so the caller must store the new value for typing to
 * appear. The field is drawn transparent with no indicator line, framed by a rounded border whose
 * colour also tints the cursor.
 */
package com.ys.compose.base

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BaseTextFieldPassword(
    modifier: Modifier = Modifier,
    valueParam: String,
    label: String = "",
    fontSize: Float = 24f,
    textColor: Color = Color.Black,
    borderColor: Color = Color.Black,
    borderWidth: Float = 1f,
    cornerRadius: Float = 10f,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit = {}
) {
    // Masking is only visual, so onValueChange receives the real characters. The keyboard's action
    // key is Next, and pressing it calls onDone. The label slot is left out entirely when label is
    // blank.
    TextField(
        value = valueParam,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth()
            .wrapContentHeight()
            .border(borderWidth.dp, borderColor, RoundedCornerShape(cornerRadius.dp)),
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Next
        ),
        keyboardActions = KeyboardActions(
            onNext = {
                onDone()
            }
        ),
        singleLine = true,
        label = if (label.isNotBlank()) {{ Text(text = label) }} else null,
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Gray,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = borderColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedLabelColor = Color.Black,
            unfocusedLabelColor = Color.Gray
        ),
        textStyle = TextStyle(
            color = textColor,
            fontSize = fontSize.sp
        )
    )
}
