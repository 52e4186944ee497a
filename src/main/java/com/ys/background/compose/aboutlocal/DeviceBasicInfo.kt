package com.ys.background.compose.aboutlocal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the composable lambdas as singletons so each is created once, with a fixed key, and reused
 * on every recomposition.
 */
object ComposableSingletonsDeviceBasicInfoKt {
    internal val lambda_1 =
        composableLambdaInstance(996933484, false, DeviceBasicInfoLambda1) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_2 =
        composableLambdaInstance(166279850, false, ComposableSingletonsDeviceBasicInfoKtClosure2) as Function3<LazyItemScope, Composer, Int, Unit>
}
