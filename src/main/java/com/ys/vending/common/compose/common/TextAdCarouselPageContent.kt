/*
 * Returns the pager's page lambda, which reveals one entry of textList character by character. For
 * each page it remembers a progress Animatable keyed to that page and launches
 * TextAdCarouselTypingEffect, keyed on page, text and typeSpeed, to run progress from 0 to 1. When
 * the run completes, the effect sets isCurrentPageTyped and sends a signal through the shared
 * channel. A DisposableEffect returns TextAdCarouselStopTyping, so leaving a page stops its
 * animation in the carousel's scope. On each recomposition the visible prefix is derived from
 * progress. The Text is invisible and scaled to 0.98 until progress passes 0.1. Every page writes
 * to the same flag and channel.
 */
package com.ys.vending.common.compose.common

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Builds the pager page content; textList must hold an entry for every page index the pager asks
 * for, or textList[page] throws.
 */
internal fun TextAdCarouselPageContent(
    textList: List<String>,
    typeSpeed: Long,
    gradientBrush: Brush,
    typingCompletedChannel: Channel<Unit>,
    isCurrentPageTyped: MutableState<Boolean>,
    scope: CoroutineScope
): (@Composable() (PagerScope.(Int) -> Unit)) =
    { page ->
        // 현재 뷰의 타겟 텍스트
        val currentTextState = rememberUpdatedState(newValue = textList[page])
        val currentText by currentTextState

        // 타이핑 진행도 (0f ~ 1f), 페이지마다 새로 생성
        val typeProgress = remember(page) { Animatable(0f) }

        // 페이지가 변경될 때마다 항상 초기화 되도록
        LaunchedEffect(
            key1 = page,
            key2 = currentText,
            key3 = typeSpeed,
            block = TextAdCarouselTypingEffect(
                typeProgress,
                typingCompletedChannel,
                typeSpeed,
                currentTextState,
                isCurrentPageTyped
            )
        )

        DisposableEffect(key1 = page) {
            // On leaving this page the cleanup runs with the same scope and progress animatable;
            // the returned result is what Compose calls on dispose.
            TextAdCarouselStopTyping(scope, typeProgress)
        }

        // 진행도에 따라 보여줄 글자 수 계산
        val typedText by remember(typeProgress.value, currentText) {
            // Recomputes the visible prefix from progress, so a text of 10 characters at progress
            // 0.55 shows the first 5.
            derivedStateOf {
                // perLength is the full text length. An empty text gives 0, so substring(0, 0)
                // returns an empty string at any progress.
                val perLength = currentText.length
                // toInt truncates, so a character appears only once progress reaches its share; 7
                // characters at 0.99 give 6.93, shown as 6. The cap keeps the end index within the
                // text, because substring throws for an index past the length.
                val currentLength =
                    (perLength * typeProgress.value).toInt().coerceAtMost(perLength)
                // The end index is exclusive, so exactly currentLength characters show; at
                // progress 1 the whole text is shown.
                currentText.substring(0, currentLength)
            }
        }
        val dynamicFontSize by remember(typeProgress.value) {
            // Gives 30sp at progress 0 and 26sp at progress 1, e.g. 28sp at 0.5; the Text below
            // uses a fixed 26sp instead.
            derivedStateOf {
                // 진행도에 따라 30sp 에서 26sp 로 줄어듦
                (30 - (4 * typeProgress.value)).sp
            }
        }

        // 중앙 텍스트 UI
        Text(
            text = typedText, // 여기에 go, go to, go to the sk 처럼 글자가 추가됨
            style = TextStyle(
                brush = gradientBrush,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 36.sp
            ),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
                .wrapContentSize(Alignment.Center)
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = 150,
                        easing = LinearOutSlowInEasing
                    )
                )
                .alpha(if (typeProgress.value > 0.1f) 1f else 0f)
                .scale(if (typeProgress.value > 0.1f) 1f else 0.98f)
        )
    }
