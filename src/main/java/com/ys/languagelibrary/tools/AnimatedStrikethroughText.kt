/*
 * Draws one line of text whose strikethrough grows from the first character to the last when
 * visible, and shrinks or clears when hidden. An Int Animatable holds how many characters are
 * struck. One effect rebuilds the styled string whenever that count changes, one drives the count
 * when visibility changes, and one handles a new text value.
 */
package com.ys.languagelibrary.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun AnimatedStrikethroughText(
    text: String,
    modifier: Modifier = Modifier,
    isVisible: Boolean=true,
    animateOnHide: Boolean=true,
    spec: AnimationSpec<Int> = tween(text.length*30, easing = FastOutLinearInEasing),
    strikethroughStyle: SpanStyle = SpanStyle(),
    textStyle: TextStyle = LocalTextStyle.current,
    fontSize: TextUnit =24.sp
) {
    val textToDisplay = remember {
        mutableStateOf(AnnotatedString(""))
    }

    val length = remember {
        Animatable(0, Int.VectorConverter)
    }

    // Keyed on the count, so each animation step restarts this effect and restyles the first
    // length.value characters.
    LaunchedEffect(length.value) {
        textToDisplay.value = text.buildStrikethrough(length.value, strikethroughStyle)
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

    LaunchedEffect(text) {
        // The count did not change, so the effect above will not rerun; the string must be rebuilt
        // here to show the new text.
        if (isVisible && text.length == length.value) {
            textToDisplay.value = text.buildStrikethrough(length.value, strikethroughStyle)
        } else if(isVisible && text.length != length.value){
            // Snapping changes the count, which triggers the rebuild above with the whole new text
            // struck.
            length.snapTo(text.length)
        }else{
            textToDisplay.value =AnnotatedString(text)
        }
    }

    Text(text = textToDisplay.value,
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = if(!isVisible)FontWeight.Bold else FontWeight.Normal,
        maxLines =1 ,
        style = textStyle
    )
}

/**
 * Sets LineThrough on a copy of the given style and applies it to the characters from index 0 up
 * to, but not including, length.
 */
fun String.buildStrikethrough(length: Int, style: SpanStyle): AnnotatedString {
    return buildAnnotatedString {
        append(this@buildStrikethrough)
        addStyle(
            style = style.copy(
                textDecoration = TextDecoration.LineThrough
            ),
            start = 0,
            end = length
        )
    }
}
