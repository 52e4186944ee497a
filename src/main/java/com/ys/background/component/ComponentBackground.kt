/*
 * Registers the four background screens with the service manager under fixed route names, each
 * with a new screen instance. init is left empty.
 */
package com.ys.background.component

import android.content.Context
import com.ys.background.screen.InitConfigScreen
import com.ys.background.screen.YsBackgroundLoginScreen
import com.ys.background.screen.YsBkgHomeScreen
import com.ys.background.screen.YsChangeLoginScreen
import com.ys.service.YsServiceManager

class ComponentBackground :ComponentBackgroundBase(){
    private val TAG = "ComponentBackground"

    override fun init(
        context: Context,
        map: Map<String, Any?>
    ) {
    }

    override fun initRoute(context: Context) {
        YsServiceManager.getInstance().registerRoute("BkgHomeScreen", YsBkgHomeScreen())
        YsServiceManager.getInstance().registerRoute("BkgLoginScreen", YsBackgroundLoginScreen())
        YsServiceManager.getInstance().registerRoute("BkgLoginChangeScreen", YsChangeLoginScreen())
        YsServiceManager.getInstance().registerRoute("InitConfigScreen", InitConfigScreen())
    }
}
