/*
 * Draws a rounded search bar with a search icon, an input bound to the caller's state, a hint
 * overlaid while it is empty, and a clear icon while it is not. Each keystroke is written straight
 * into the shared state, so whatever observes that state reacts to every change.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.languagelibrary.R

/**
 * One-line search field on a rounded block: the typed text goes straight into searchTex, whose
 * readers (the view model) run the search. searchLanguage is the hint shown while the field is
 * empty; the clear icon empties it.
 */
@Composable
fun LanguageSearchComposable(
    searchTex: MutableState<String>,
    searchLanguage: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied before the background and inner padding, so any size or
    // margin it sets lies outside the rounded block.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .padding(horizontal = 10.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = "Search",
            tint = colorResource(R.color.background_text_hide),
            modifier = Modifier.size(30.dp)
        )
        // weight(1f) gives the text area all the width left beside the fixed 30 dp icons, so the
        // clear icon appearing or disappearing only resizes this box.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // BasicTextField has no placeholder, so the hint is a separate Text in the same Box,
            // drawn beneath the transparent field and shown only while the state is empty.
            if (searchTex.value.isEmpty()) {
                Text(
                    text = searchLanguage,
                    color = colorResource(R.color.background_text_hide),
                    fontSize = 20.sp,
                    maxLines = 1
                )
            }
            // The stored value is untrimmed; the view model trims it before searching.
            BasicTextField(
                value = searchTex.value,
                onValueChange = { searchTex.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(fontSize = 20.sp, color = colorResource(R.color.background_text))
            )
        }
        // Clicking this sets the text to "", which hides the icon and brings the hint back on the
        // next recomposition.
        if (searchTex.value.isNotEmpty()) {
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = "Clear",
                tint = colorResource(R.color.background_text_hide),
                modifier = Modifier
                    .size(30.dp)
                    .clickable { searchTex.value = "" }
            )
        }
    }
}
