/*
 * Builds, for one language entry, a deferred composable that shows the language name on one
 * marquee-scrolling line, styled by whether the entry is highlighted.
 */
package com.ys.background.compose2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.languagelibrary.base.BaseModifier
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

/**
 * Returns the lambda rather than drawing it, so callers choose when to compose it. The highlight
 * flag picks both the title colour and the bold weight, and the 10 sp size is scaled through the
 * design adapter.
 */
internal fun BgTitleBar2LanguageName(
    language: CountryLanguage,
    isHighLight: Boolean,
    designAdapter: DesignAdapter,
): @Composable () -> Unit = {
    Text(
        language.languageName.toString(),
        modifier = Modifier.then(BaseModifier.textMarquee(0)),
        color = if (isHighLight) colorResource(com.ys.res.R.color.background_text_title_one) else colorResource(
            com.ys.res.R.color.background_text_title_two
        ),
        fontSize = sp(10.0f, designAdapter),
        fontWeight = if (isHighLight) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1
    )
}
