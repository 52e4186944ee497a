package com.ys.background.compose2.faultdiagnos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * 역할: 전체화면 모드 종료를 위해 투명도(alpha)를 점진적으로 0으로 만드는 suspend 함수이다.
 * 목적: resetAll 내부에서 다른 애니메이션(줌, 이동)과 함께 실행된다.
 */
internal suspend fun fadeOut(alpha: Animatable<Float, AnimationVector1D>) {
    // [애니메이션] 불투명도(1f)를 0f로 전환한다.
    // [물리모션] spring(stiffness = 300f)을 사용하여 부드러운 사라짐 연출을 제공한다.
    alpha.animateTo(0f, spring(stiffness = 300f))
}
