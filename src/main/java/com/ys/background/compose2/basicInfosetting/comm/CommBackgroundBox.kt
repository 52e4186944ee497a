/*
 * Wraps caller content in a full-width card: an outer margin, then a rounded background fill, then
 * inner padding around the content. Every size is passed as a Float and converted through the
 * design adapter, so the same numbers scale with whichever adapter is in scope. Modifier order
 * decides the layout: padding before the background leaves the margin unpainted, and padding after
 * it insets the content inside the painted area.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Description : 커스텀 공통 배경색 Box
 */
@Composable
fun CommBackgroundBox(
    modifier: Modifier = Modifier,
    backgroundColor: Color = colorResource(id = R.color.white),
    diameter: Float = 6f,
    paddingStart: Float = 12f,
    paddingTop: Float = 12f,
    paddingEnd: Float = 12f,
    paddingBottom: Float = 12f,
    contentPaddingStart: Float = 12f,
    contentPaddingTop: Float = 8f,
    contentPaddingEnd: Float = 12f,
    contentPaddingBottom: Float = 8f,
    content : @Composable ()-> Unit ) {

    // Read from the composition, so each .dp conversion below uses the adapter provided above this
    // call.
    val adapter = DesignAdapter.LocalDesignAdapter.current

    // The caller's modifier comes first, so it wraps the fixed chain. With the defaults, the card
    // sits 12 in from each side, has 6-radius corners, and insets content by 12 horizontally and 8
    // vertically, before adapter scaling.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = paddingStart.dp(adapter),
                top = paddingTop.dp(adapter),
                end = paddingEnd.dp(adapter),
                bottom = paddingBottom.dp(adapter)
            )
            .background(backgroundColor, RoundedCornerShape(diameter.dp(adapter)))
            .padding(
                start = contentPaddingStart.dp(adapter),
                top = contentPaddingTop.dp(adapter),
                end = contentPaddingEnd.dp(adapter),
                bottom = contentPaddingBottom.dp(adapter)
            )
    ){
        // Content is laid out inside the inner padding, on top of the rounded background.
        content()
    }

}
