/*
 * Serves as the block for a pointerInput modifier. It listens for taps and, only when the image is
 * fully shown, launches resetAll with all the shared animatables and states, including alpha and
 * showFullImage. Because the full image keys this pointerInput on alpha.value, the block restarts
 * whenever alpha changes. The alpha check inside onTap still runs on every tap, so taps during a
 * fade, for example at alpha 0.98, are ignored.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 역할: 터치 이벤트를 감지하여 탭 시 이미지 변환값을 초기화하는 포인터 입력 블록이다.
 * 목적: 확대/이동된 이미지를 원래의 상태로 복구하는 사용자 인터페이스 제어를 담당한다.
 */
internal class ZoomableImageViewerTapToReset(
    private val alpha: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val initialScale: MutableState<Float>,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val initialOffsetX: MutableState<Float>,
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val initialOffsetY: MutableState<Float>,
    private val showFullImage: MutableState<Boolean>
) : suspend (PointerInputScope) -> Unit {

    /**
     * Suspends for as long as the pointer input is active; each tap is checked independently.
     */
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // Only onTap is given, so double taps and long presses are not handled separately. Each
        // tap is reported as soon as the finger lifts, without waiting for a possible second tap.
        pointerInputScope.detectTapGestures(
            onTap = {
                // [조건] 현재 화면에 이미지가 완전히 표시된 상태(alpha == 1f)에서만 초기화를 허용한다.
                if (alpha.value == 1f) {
                    // detectTapGestures calls onTap outside a coroutine, so the reset is launched
                    // on the captured scope rather than in the gesture loop.
                    coroutineScope.launch {
                        // resetAll only launches child jobs and returns at once; this outer
                        // coroutine then waits for those children, and cancelling it cancels every
                        // reset animation.
                        resetAll(
                            scale = scale,
                            initialScale = initialScale,
                            offsetX = offsetX,
                            initialOffsetX = initialOffsetX,
                            offsetY = offsetY,
                            initialOffsetY = initialOffsetY,
                            alpha = alpha,
                            showFullImage = showFullImage
                        )
                    }
                }
            }
        )
    }
}
