/*
 * Draws single-line text whose leading characters are struck through, with the struck part growing
 * or shrinking over time. The composable animates an integer count between 0 and the text length
 * whenever isVisible changes. Each new count rebuilds the shown AnnotatedString through
 * buildStrikethrough, which strikes the first count characters.
 */
package com.ys.vending.common.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The default spec runs 30 ms per character, so a 10-character text is fully struck in 300 ms.
 */
@Composable
fun AnimatedStrikethroughText(
    text: String,
    modifier: Modifier = Modifier,
    isVisible: Boolean = true,
    animateOnHide: Boolean = true,
    spec: AnimationSpec<Int> = tween(
        durationMillis = text.length * 30,
        easing = FastOutLinearInEasing
    ),
    strikethroughStyle: SpanStyle = SpanStyle(),
    textStyle: TextStyle = LocalTextStyle.current,
    fontSize : TextUnit = 24.sp,
) {
    var textToDisplay: AnnotatedString by remember { mutableStateOf(AnnotatedString("")) }
    // Number of leading characters currently struck through
    val length = remember { Animatable(0, Int.VectorConverter) }
    // Keyed on the animated count, so each frame's new value relaunches this effect and restyles
    // the text.
    LaunchedEffect(length.value) {
        textToDisplay = text.buildStrikethrough(
            length = length.value,
            style = strikethroughStyle
        )
    }
    LaunchedEffect(isVisible) {
        if (isVisible) {
            length.animateTo(text.length, spec)
        } else {
            if (animateOnHide) {
                length.animateTo(0, spec)
            } else {
                length.snapTo(0)
            }
        }
    }
    // If a new text arrives while visible and its length differs from the count, snapping the
    // count relaunches the effect above to restyle it. While hidden, the text is shown unstyled.
    LaunchedEffect(text) {
        if (isVisible && text.length == length.value) {
            textToDisplay = text.buildStrikethrough(
                length = length.value,
                style = strikethroughStyle
            )
        } else if (isVisible && text.length != length.value) {
            length.snapTo(text.length)
        } else {
            textToDisplay = AnnotatedString(text = text)
        }
    }
    Text(
        text = textToDisplay,
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = FontWeight.Normal,
        maxLines = 1,
        style = textStyle,
    )
}

/**
 * Appends the whole string, then adds the style plus a line-through from index 0 up to length;
 * with length 0 no character is struck.
 */
fun String.buildStrikethrough(
    length: Int,
    style: SpanStyle
): AnnotatedString {
    return buildAnnotatedString {
        append(this@buildStrikethrough)
        addStyle(
            style.copy(textDecoration = TextDecoration.LineThrough),
            start = 0,
            end = length
        )
    }
}
