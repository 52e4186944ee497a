/*
 * Label composable for one dropdown item. It draws the language name at 24 sp in the
 * background_text color, limited to one line, with BaseModifier.textMarquee(0) added to its
 * modifier. The language menu creates one for each item, and it holds only the language it was
 * given.
 */
package com.ys.languagelibrary

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.base.BaseModifier
import com.ys.languagelibrary.entity.CountryLanguage

/**
 * Shows one language's name as a single marquee line. toString() turns a null languageName into
 * the text "null" rather than failing.
 */
internal class LanguageActivityLanguageMenuItemText(private val language: CountryLanguage) {
    @Composable
    operator fun invoke() {
        Text(
            text = language.languageName.toString(),
            modifier = Modifier.then(BaseModifier.textMarquee(0)),
            color = colorResource(R.color.background_text),
            fontSize = 24.sp,
            maxLines = 1
        )
    }
}
