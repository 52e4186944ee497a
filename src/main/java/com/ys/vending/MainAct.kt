package com.ys.vending

import android.os.Bundle
import androidx.activity.compose.setContent
import com.ys.vending.common.MainActCommon

class MainAct:MainActCommon() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI comes from the shared singleton lambda, so no new lambda is created on
        // recreation.
        setContent(content = ComposableSingletonsMainActKt.lambda_3)
    }
}
