package com.ys.background.compose2.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Settings of [AnyPopDialog].
 * @param directionState side the dialog slides in from and sticks to
 * @param dismissOnBackPress back key closes the dialog
 * @param dismissOnClickOutside a tap on the dimmed area closes the dialog
 * @param isSlideScreenEdgeHandling keep the content clear of the system bars at the screen edge
 * @param backgroundDimEnabled dim the screen behind the dialog
 * @param durationMillis slide animation time
 */
data class AnyPopDialogProperties(
    val directionState: DirectionState = DirectionState.BOTTOM,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val isSlideScreenEdgeHandling: Boolean = true,
    val backgroundDimEnabled: Boolean = true,
    val durationMillis: Int = 250
)

/**
 * A dialog that slides in from one side of the screen (see [AnyPopDialogProperties.directionState])
 * and slides out again before [onDismissRequest] is called.
 * @param isVisible whether the content starts already shown; false slides it in when the dialog
 * enters the composition
 */
@Composable
fun AnyPopDialog(
    modifier: Modifier = Modifier,
    isVisible: Boolean = false,
    properties: AnyPopDialogProperties = AnyPopDialogProperties(),
    onDismissRequest: () -> Unit,
    dialogContent: @Composable () -> Unit
) {
    /**
     * Starts at isVisible and asks for true at once. With false, the content slides in on first
     * composition; with true, it appears without an enter animation. It is remembered without a
     * key, so later changes to isVisible are ignored.
     */
    val visibleState = remember { MutableTransitionState(isVisible).apply { targetState = true } }
    /**
     * Closing only flips the target. The dialog stays composed until the exit animation has run.
     */
    val close: () -> Unit = { visibleState.targetState = false }

    // Once the exit animation has finished the caller is told to remove the dialog.
    LaunchedEffect(visibleState.currentState, visibleState.targetState, visibleState.isIdle) {
        // Idle with both states false means the exit has finished. At the start the state is not
        // idle (false heading to true), or it is idle at true, so this never fires before the
        // content was shown.
        if (visibleState.isIdle && !visibleState.currentState && !visibleState.targetState) {
            onDismissRequest()
        }
    }

    /**
     * Back presses and outside taps reported by the platform start the exit animation instead of
     * removing the dialog at once. Dropping the platform width and decor insets lets the content
     * reach the screen edge.
     */
    Dialog(
        onDismissRequest = { if (properties.dismissOnBackPress || properties.dismissOnClickOutside) close() },
        properties = DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // The content rests against the side it slides from; NONE centres it for the fade.
        val alignment = when (properties.directionState) {
            DirectionState.TOP -> Alignment.TopCenter
            DirectionState.LEFT -> Alignment.CenterStart
            DirectionState.RIGHT -> Alignment.CenterEnd
            DirectionState.BOTTOM -> Alignment.BottomCenter
            DirectionState.NONE -> Alignment.Center
        }
        // Fills the whole window. It is the dimmed area, and its click handler is the outside tap,
        // which is off when dismissOnClickOutside is false. The inset padding keeps the content
        // from sliding under the system bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (properties.backgroundDimEnabled) Color.Black.copy(alpha = 0.4f) else Color.Transparent)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = properties.dismissOnClickOutside,
                    onClick = close
                )
                .then(
                    if (properties.isSlideScreenEdgeHandling) Modifier.windowInsetsPadding(WindowInsets.systemBars)
                    else Modifier
                ),
            contentAlignment = alignment
        ) {
            AnimatedVisibility(
                visibleState = visibleState,
                enter = enterTransition(properties),
                exit = exitTransition(properties)
            ) {
                // Taps on the content itself never reach the outside-click handler.
                Box(
                    modifier = modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
                ) {
                    dialogContent()
                }
            }
        }
    }
}

private fun enterTransition(properties: AnyPopDialogProperties): EnterTransition {
    // Slides animate IntOffset, so this spec is typed for them; the fade needs a Float spec of its
    // own. An offset of -it starts the content one full size outside, so 300 px tall content from
    // TOP begins at y = -300.
    val spec = tween<androidx.compose.ui.unit.IntOffset>(properties.durationMillis)
    return when (properties.directionState) {
        DirectionState.TOP -> slideInVertically(spec) { -it }
        DirectionState.BOTTOM -> slideInVertically(spec) { it }
        DirectionState.LEFT -> slideInHorizontally(spec) { -it }
        DirectionState.RIGHT -> slideInHorizontally(spec) { it }
        DirectionState.NONE -> fadeIn(tween(properties.durationMillis))
    }
}

private fun exitTransition(properties: AnyPopDialogProperties): ExitTransition {
    val spec = tween<androidx.compose.ui.unit.IntOffset>(properties.durationMillis)
    return when (properties.directionState) {
        DirectionState.TOP -> slideOutVertically(spec) { -it }
        DirectionState.BOTTOM -> slideOutVertically(spec) { it }
        DirectionState.LEFT -> slideOutHorizontally(spec) { -it }
        DirectionState.RIGHT -> slideOutHorizontally(spec) { it }
        DirectionState.NONE -> fadeOut(tween(properties.durationMillis))
    }
}
