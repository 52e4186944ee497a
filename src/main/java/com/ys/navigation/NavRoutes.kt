/*
 * Declares the string route names for the navigation graph, grouped into binding, configuration,
 * back-office login and home, and shopping screens; INIT_CONFIG_SCREEN and BKG_INIT_CONFIG_SCREEN
 * hold the same value, so they name one route.
 */
package com.ys.navigation

object NavRoutes {
    // 掃碼綁定
    const val BIND_QRCODE_SCREEN = "QrcodeBindScreen"

    // 初始化配置頁面
    const val INIT_CONFIG_SCREEN = "InitConfigScreen"

    // 用戶登入畫面
    const val BKG_LOGIN_SCREEN = "BkgLoginScreen"
    // 用戶登入更換密碼畫面
    const val BKG_LOGIN_CHANGE_SCREEN = "BkgLoginChangeScreen"
    // 首頁畫面
    const val BKG_HOME_SCREEN = "BkgHomeScreen"
    // 初始化配置畫面
    const val BKG_INIT_CONFIG_SCREEN = "InitConfigScreen"


    //單純打開商品頁面
    const val SHOPPING_SCREEN = "ShoppingScreen"
    //確認商品頁面
    const val SHOPPING_SCREEN_FOREIGN_TRADE = "ShoppingScreenForeignTrade"
    //VO 的基礎頁面
    const val SHOPPING_BASE_SCREEN = "ShoppingBaseScreen"
}
