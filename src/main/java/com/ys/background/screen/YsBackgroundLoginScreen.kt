package com.ys.background.screen

import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.background.SdViewModel
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.common.Screen
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools

class YsBackgroundLoginScreen : Screen {

    override fun getRoute() = "BkgLoginScreen"

    @Composable
    override fun Content(navController: NavController, backStackEntry: NavBackStackEntry?) {
        val context = LocalContext.current
        var errorTipsStr by remember { mutableStateOf("") }
        var isLoginManager by remember { mutableStateOf(true) }
        var isLoginQr by remember { mutableStateOf(false) }
        val viewModel = SdViewModel.getInstance()

        Column(
            modifier = Modifier
                .background(colorResource(R.color.background_login_timer))
                .padding(horizontal = 50.dp, vertical = 50.dp)
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LoginTopTile(navController)
            LoginContent(isLoginManager, isLoginQr, errorTipsStr,
                onIsLoginManager = {
                    errorTipsStr = ""
                    // 1 toggles manager/restocker login, 2 toggles QR login
                    when (it) {
                        1 -> {
                            isLoginManager = !isLoginManager
                        }

                        2 -> {
                            isLoginQr = !isLoginQr
                        }
                    }
                },
                onResult = {
                    if (TextUtils.isEmpty(it)) {
                        YsUITools.showText(
                            context,
                            YsServiceManager.getInstance().getString(R.string.login_password_null)
                        )
                        return@LoginContent
                    }
                    if (isLoginManager) {
                        val password = YsDataManager.getLoginPassword()
                        var num = YsDataManager.getErrorCount(1)
                        Log.i(
                            TAG,
                            "管理员登录   errorCount=" + num
                        )

                        if (num >= 3) {
                            errorTipsStr =
                                YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_tip_psw_limit_reset)
                            return@LoginContent
                        }
                        // The default password must be changed first; "888888" also works while it is still the default
                        if (("000000" == it) && "000000" == password) {
                            YsDataManager.setErrorCount(0, 1)
                            navController.navigate("BkgLoginChangeScreen")
                            return@LoginContent
                        } else if ((("000000" != it) && (it == password)) ||
                            (("888888" == it) &&
                                    ("000000" == password))
                        ) {
                            YsDataManager.setErrorCount(0, 1)
                            viewModel.setBackgroundMode(true)
                            navController.navigate("BkgHomeScreen") {
                                popUpTo(navController.graph.startDestinationId) { inclusive = false }
                            }
                            return@LoginContent
                        } else {
                            ++num
                            YsDataManager.setErrorCount(num, 1)
                            errorTipsStr =
                                YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_login_error_residuals) + (3 - num) + YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_tip_psw_oppor)
                            return@LoginContent
                        }
                    } else {
                        val password = YsDataManager.getRestockingOfficer()
                        val errorCount = YsDataManager.getErrorCount(2)
                        Log.i(
                            TAG,
                            "补货员登录   errorCount=" + errorCount
                        )

                        if (errorCount >= 3) {
                            errorTipsStr =
                                YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_tip_psw_limit_reset)
                            return@LoginContent
                        }
                        if (password == it) {
                            YsDataManager.setErrorCount(0, 2)
                            viewModel.setBackgroundMode(false)
                            navController.navigate("BkgHomeScreen") {
                                popUpTo("ShoppingBaseScreen") { inclusive = false }
                            }
                            return@LoginContent
                        } else {
                            YsDataManager.setErrorCount(errorCount + 1, 2)
                            errorTipsStr =
                                YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_login_error_residuals) + (3 - (errorCount + 1)) + YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_tip_psw_oppor)
                            return@LoginContent
                        }
                    }
                })
        }
    }
}
