/*
 * Composable back-arrow icon that mirrors itself in right-to-left layouts and is tinted with the
 * library's background_text colour resource.
 */
package com.ys.languagelibrary

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.ys.languagelibrary.R

/**
 * Held as a composable lambda value rather than a function, so it can be passed wherever a
 * composable slot lambda is expected.
 */
internal val LanguageActivityBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = colorResource(R.color.background_text)
    )
}
