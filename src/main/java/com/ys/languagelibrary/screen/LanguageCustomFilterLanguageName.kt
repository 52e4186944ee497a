/*
 * Holds one CountryLanguage and, when invoked inside composition, renders its languageName as a
 * Text in the background text color. The language is captured at construction, so showing a
 * different language needs a new instance.
 */
package com.ys.languagelibrary.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseModifier
import com.ys.languagelibrary.entity.CountryLanguage

/**
 * Draws the language name on one line with marquee scrolling at 24.sp. A null name shows as the
 * text "null" because of the string template.
 */
internal class LanguageCustomFilterLanguageName(private val language:CountryLanguage){
    @Composable
    operator fun invoke() {
        Text(
            "${language.languageName}",
            modifier = Modifier.then(BaseModifier.textMarquee(0)),
            color = colorResource(R.color.background_text),
            fontSize = 24.sp,
            maxLines = 1
        )
    }
}
