package com.ys.vending

import android.os.Bundle
import androidx.activity.compose.setContent
import com.ys.controller.manager.YsManager
import com.ys.service.YsServiceManager
import com.ys.vending.common.MainActCommon
import com.ys.vending.screen.ShoppingBaseScreen

class MainAct:MainActCommon() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes the NavHost is built from: the shopping screen (its start destination) and the
        // back-office screens (login, change password, home, first-start configuration).
        YsServiceManager.getInstance().registerRoute("ShoppingBaseScreen", ShoppingBaseScreen())
        YsManager.getInstance().initRouteIBackground(this)
        // The whole UI comes from the shared singleton lambda, so no new lambda is created on
        // recreation.
        setContent(content = ComposableSingletonsMainActKt.content)
    }
}
