/*
 * Wraps composable content so that a change of the language string animates the old content out
 * and the new content in. LanguageTransitionWrapper picks one of four AnimatedContent-based
 * transitions by LanguageTransitionType and passes the language, modifier and content through
 * unchanged. Each transition is keyed on the language string, so only a change in that string
 * starts an animation. While a transition runs, content is composed once for the outgoing language
 * and once for the incoming one.
 */
package com.ys.languagelibrary.tools

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Routes to a transition by type. The default is "zh" with SMOOTH.
 */
@Composable
fun LanguageTransitionWrapper(
    language: String = "zh",
    type: LanguageTransitionType = LanguageTransitionType.SMOOTH,
    modifier: Modifier = Modifier,
    content: @Composable (String) -> Unit
) {
    when (type) {
        LanguageTransitionType.TAB -> {
            TabLanguageTransition(
                currentLanguage = language,
                modifier = modifier,
                content = content
            )
        }
        LanguageTransitionType.FADE -> {
            LanguageAnimatedContent(
                currentLanguage = language,
                modifier = modifier,
                content = content
            )
        }
        LanguageTransitionType.SCALE -> {
            LanguageScaleFadeTransition(
                currentLanguage = language,
                modifier = modifier,
                content = content
            )
        }
        LanguageTransitionType.SMOOTH -> {
            SmoothLanguageTransition(
                language = language,
                modifier = modifier,
                content = content
            )
        }
    }
}

@Composable
fun TabLanguageTransition(
    currentLanguage: String,
    modifier: Modifier = Modifier,
    content: @Composable (String) -> Unit
) {
    // The new language enters from the left, offset by minus its full width, while the old one
    // leaves to the right, both over 800 ms.
    AnimatedContent(
        targetState = currentLanguage,
        modifier = modifier,
        transitionSpec = {
            slideInHorizontally(
                animationSpec = tween(durationMillis = 800),
                initialOffsetX = { -it }
            ) togetherWith slideOutHorizontally(
                animationSpec = tween(durationMillis = 800),
                targetOffsetX = { it }
            )
        }
    ) { language ->
        content(language)
    }
}

@Composable
fun LanguageAnimatedContent(
    currentLanguage: String,
    modifier: Modifier = Modifier,
    content: @Composable (String) -> Unit
) {
    // Gives a partial crossfade. The incoming copy starts at half opacity and the outgoing copy
    // fades only down to half over the 800 ms, so neither becomes invisible mid-transition.
    AnimatedContent(
        targetState = currentLanguage,
        modifier = modifier,
        transitionSpec = {
            fadeIn(
                animationSpec = tween(durationMillis = 800),
                initialAlpha = 0.5f
            ) togetherWith fadeOut(
                animationSpec = tween(durationMillis = 800),
                targetAlpha = 0.5f
            )
        }
    ) { language ->
        content(language)
    }
}

@Composable
fun LanguageScaleFadeTransition(
    currentLanguage: String,
    modifier: Modifier = Modifier,
    content: @Composable (String) -> Unit
) {
    // The incoming copy grows from 90% size while fading in from zero. The outgoing copy keeps
    // scale 1.0 and only fades, so only the new language shows the scale effect.
    AnimatedContent(
        targetState = currentLanguage,
        modifier = modifier,
        transitionSpec = {
            (scaleIn(
                animationSpec = tween(durationMillis = 800),
                initialScale = 0.9f
            ) + fadeIn(
                animationSpec = tween(durationMillis = 800),
                initialAlpha = 0f
            ))togetherWith(
                    scaleOut(
                        animationSpec = tween(durationMillis = 800),
                        targetScale = 1.0f
                    ) + fadeOut(
                        animationSpec = tween(durationMillis = 800),
                        targetAlpha = 0f
                    )
                    )
        }
    ) { language ->
        content(language)
    }
}

@Composable
fun SmoothLanguageTransition(
    language: String,
    modifier: Modifier = Modifier,
    content: @Composable (String) -> Unit
) {
    // The slide direction comes from lexicographic String comparison. Switching from "en" to "zh"
    // gives "zh" > "en", so the new content slides in from the right; switching back slides it in
    // from the left. No animationSpec is passed here, so library defaults set the timing.
    AnimatedContent(
        targetState = language,
        modifier = modifier,
        transitionSpec = {
            if (targetState > initialState) {
                // Kotlin's + binds tighter than the infix togetherWith, so each side merges its
                // slide and fade before the two sides are paired.
                slideInHorizontally(initialOffsetX = { it }) + fadeIn(initialAlpha = 0f) togetherWith (
                        slideOutHorizontally(targetOffsetX = { -it }) + fadeOut(targetAlpha = 0f))
            } else {
                slideInHorizontally(initialOffsetX = { -it }) + fadeIn(initialAlpha = 0f) togetherWith (
                        slideOutHorizontally(targetOffsetX = { it }) + fadeOut(targetAlpha = 0f))
            } using SizeTransform(clip = false)
        }
    ) { currentLang ->
        content(currentLang)
    }
}
