package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 역할: 핀치 제스처로 인해 발생하는 배율, X축 이동, Y축 이동 값을 실제 애니메이션 상태에 반영하는 코루틴 블록이다.
 * 목적: 사용자의 터치 입력을 단순히 즉시 반영하는 것이 아니라, 물리 기반 애니메이션으로 처리하여 부드러운 시각적 경험을 제공한다.
 */
internal class ZoomableImageViewerApplyTransform(
    private val scale: Animatable<Float, AnimationVector1D>,   // 현재 줌 비율 애니메이션 핸들러
    private val zoom: Float,                                   // 감지된 핀치 배율 변화량
    private val offsetX: Animatable<Float, AnimationVector1D>, // 현재 수평 이동 애니메이션 핸들러
    private val pan: Offset,                                   // 감지된 터치 이동 변위량
    private val offsetY: Animatable<Float, AnimationVector1D>  // 현재 수직 이동 애니메이션 핸들러
) : suspend (CoroutineScope) -> Unit {

    /**
     * The three animateTo calls run concurrently, each in its own child coroutine of the given scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // [범위 제한] 줌 배율은 0.5배(축소)에서 3.0배(확대) 사이로 제한한다.
        val newScale = (scale.value * zoom).coerceIn(0.5f, 3.0f)

        // 1. [애니메이션] 새로운 배율 값을 목표로 물리적 애니메이션을 수행한다.
        scope.launch { scale.animateTo(newScale, spring()) }

        // 2. [애니메이션] 손가락 이동 거리(pan)만큼 X축 좌표를 이동시킨다.
        scope.launch { offsetX.animateTo(offsetX.value + pan.x, spring()) }

        // 3. [애니메이션] 손가락 이동 거리(pan)만큼 Y축 좌표를 이동시킨다.
        scope.launch { offsetY.animateTo(offsetY.value + pan.y, spring()) }
    }
}
