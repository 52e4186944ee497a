package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

/**
 * 역할: 세로 위치(offsetY) 값을 초기 위치(initialOffsetY)로 복귀시키는 suspend 함수이다.
 * 목적: 탭으로 초기화할 때 resetAll 내부에서 다른 애니메이션과 함께 실행된다.
 * 참고: 목표값은 실행 시점에 readInitialOffsetY 함수를 통해 읽는다.
 */
internal suspend fun resetOffsetY(
    offsetY: Animatable<Float, AnimationVector1D>,
    initialOffsetY: MutableState<Float>
) {
    // [애니메이션] 세로 이동값을 readInitialOffsetY 값(초기 위치)으로 전환한다.
    // [물리모션] spring을 사용하여 자연스러운 복귀 애니메이션을 제공한다. (stiffness 300f)
    offsetY.animateTo(readInitialOffsetY(initialOffsetY), spring(stiffness = 300f))
}

// 초기 세로 위치를 실행 시점에 읽는다.
internal fun readInitialOffsetY(initialOffsetY: MutableState<Float>): Float = initialOffsetY.value
