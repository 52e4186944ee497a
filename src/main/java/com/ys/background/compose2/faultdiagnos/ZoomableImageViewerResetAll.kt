package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 역할: 모든 변환 상태(줌, 이동, 투명도)를 복구하고 전체화면 모드를 종료하는 함수이다.
 * 목적: 탭 실행 시 호출되며, CoroutineScope를 사용하여 각 애니메이션을 병렬(launch)로 실행한다.
 *
 * 중요: fadeOut 애니메이션 작업이 끝난 시점(invokeOnCompletion)에 setShowFullImage(false)를 호출한다.
 */
internal fun CoroutineScope.resetAll(
    scale: Animatable<Float, AnimationVector1D>,
    initialScale: MutableState<Float>,
    offsetX: Animatable<Float, AnimationVector1D>,
    initialOffsetX: MutableState<Float>,
    offsetY: Animatable<Float, AnimationVector1D>,
    initialOffsetY: MutableState<Float>,
    alpha: Animatable<Float, AnimationVector1D>,
    showFullImage: MutableState<Boolean>
) {
    // The three reset jobs and the fade run concurrently, so the image returns to its initial
    // scale and position while it fades out.
    launch(block = ZoomableImageViewerResetScale(scale, initialScale))   // 줌 비율 초기화
    launch(block = ZoomableImageViewerResetOffsetX(offsetX, initialOffsetX)) // 수평 이동 초기화
    launch { resetOffsetY(offsetY, initialOffsetY) } // 수직 이동 초기화

    // [중요] 투명도 애니메이션을 별도로 관리하여 애니메이션 종료 시점에 전체화면 상태를 해제한다.
    val fadeOutJob = launch { fadeOut(alpha) }

    // 투명도 작업이 끝나면 전체화면 상태를 false로 변경한다.
    fadeOutJob.invokeOnCompletion {
        // Runs when fadeOutJob completes for any reason, including cancellation, so the full-image
        // flag is cleared even if the fade is interrupted.
        setShowFullImage(showFullImage, false)
    }
}

// 전체화면 표시 상태를 변경한다.
internal fun setShowFullImage(showFullImage: MutableState<Boolean>, show: Boolean) {
    showFullImage.value = show
}
