/*
 * Renders a decimal number input field. The field keeps its own TextFieldValue, seeded from value.
 * Each edit is filtered to digits and at most one fractional part of decimalDigits characters. A
 * length cap is then applied, and only edits that pass it update the local state and reach
 * onValueChange. The field also puts the cursor at the end of the text whenever it gains focus or
 * is auto-focused. On API 25 and below, auto-focus also opens the keyboard.
 */
package com.ys.background.dialog

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.compose.base.BaseText
import com.ys.res.R
import kotlinx.coroutines.delay

@Composable
fun CustomDecimalDigitTextField(
    value :State<String>,
    placeholder :String? = "",
    decimalDigits: Int,
    modifier: Modifier? = Modifier,
    width :Int = 300,
    height :Int = 65,
    maxIntegerDigits: Int? = Integer.MAX_VALUE,
    autoFocus :Boolean = true,
    onValueChange: (String) -> Unit
) {
    val context = LocalContext.current
    val view = LocalView.current
    val focusRequester = remember { FocusRequester() }
    // The field is seeded once by remember, with the cursor after the last character. After that,
    // value.value is read only by the length check in onValueChange.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value.value, TextRange(value.value.length))) }
    // The derivedStateOf block reads no state, so it builds the lambda once. Callers invoke it
    // with a Context to get the InputMethodManager.
    val forceShowKeyboard = remember {
        derivedStateOf {
            { context: Context ->
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    // The effect is keyed on autoFocus, so it runs again whenever that flag changes.
    LaunchedEffect(autoFocus) {
        if (autoFocus) {
            focusRequester.requestFocus()
            textFieldValue = textFieldValue.copy(
                selection = TextRange(textFieldValue.text.length)
            )
            // On API 25 and below the keyboard is shown explicitly after a short delay
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                delay(100)
                // This asks the system to show the soft keyboard for the current host view.
                forceShowKeyboard.value.invoke(context)
            }
        }
    }
    OutlinedTextField(
        value = textFieldValue,
        textStyle = TextStyle(
            color = colorResource(R.color.background_text),
            fontSize = 24.sp,
        ),
        placeholder = {
            BaseText(
                color = colorResource(R.color.background_gray_color),
                fontSize = 24f,
                text = placeholder ?: ""
            )
        },
        onValueChange = {
            var text = it.text
            text = text.filter { char ->
                char.isDigit() || (char == '.' && decimalDigits > 0)
            }
            if (text.startsWith(".")) {
                // An input such as ".5" becomes "0.5", so the integer part is never empty.
                text = "0$text"
            }
            val parts = text.split('.')
            if (parts.size > 1 && text.contains('.')) {
                // Splitting on every dot and keeping only the first two segments drops any later
                // dots and digits. For example, "1.2.3" with decimalDigits 2 becomes "1.2".
                val integerPart = parts[0]
                var decimalPart = parts[1]
                // Longer fractions are cut to decimalDigits characters. With decimalDigits 2,
                // "3.14159" becomes "3.14". A shorter fraction such as "3.1" is kept as it is.
                if (decimalPart.length >= decimalDigits) {
                    decimalPart = decimalPart.substring(0, decimalDigits)
                }
                text = "$integerPart.$decimalPart"
            }
            // Four extra characters are allowed when the current value already exceeds the limit
            if (text.length <= (maxIntegerDigits ?: Integer.MAX_VALUE).plus(
                    if (value.value.length > (maxIntegerDigits ?: Integer.MAX_VALUE)) 4 else 0
                )
            ) {
                // This runs only when the whole text, including the dot and decimals, fits the
                // cap. With maxIntegerDigits 5 and a current value of "12", the cap is 5: "12.34"
                // passes, but "12.345" is ignored and the field keeps its previous text. The copy
                // keeps the editor's selection from the incoming value.
                textFieldValue = it.copy(text = text)
                onValueChange(text)
            }
        },
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = colorResource(R.color.background_main_color),
            focusedBorderColor = colorResource(R.color.background_main_color),
            unfocusedBorderColor = colorResource(R.color.background_gray_color)
        ),
        singleLine = true,
        modifier = (modifier ?: Modifier).width(width.dp).height(height.dp)
            .padding(0.dp, 0.dp, 10.dp, 0.dp).focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // Every time the field gains focus, the cursor moves to the end of the current
                    // text.
                    textFieldValue = textFieldValue.copy(
                        selection = TextRange(textFieldValue.text.length)
                    )
                }
            },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    )
}
