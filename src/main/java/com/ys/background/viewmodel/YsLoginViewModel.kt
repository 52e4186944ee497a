/*
 * Checks an entered background password against the stored administrator or restocker password,
 * chosen by loginType. On a match it opens the background home route; otherwise it publishes a
 * message in loginError. Each role keeps its own failure count in YsDataManager, which is read
 * before the comparison and reset on success. The UI sets the role through setLoginType, calls
 * login with the current text, and clears the message with clearLoginError. Creating the view
 * model also starts a device bind status query.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.server.capacity.CapacityRepository
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for background login by administrator or restocker password.
 */
class YsLoginViewModel : ViewModel() {

    val TAG = "YsLoginViewModel"

    /**
     * 1 selects the administrator path and 2 the restocker path; login ignores any other value.
     */
    private val _loginType = MutableStateFlow(1)
    val loginType: StateFlow<Int> = _loginType.asStateFlow()

    /**
     * An empty string means there is no error to show.
     */
    private val _loginError = MutableStateFlow("")
    val loginError: StateFlow<String> = _loginError.asStateFlow()

    init {
        // Runs off the main thread; this class never reads the result.
        viewModelScope.launch(Dispatchers.IO) {
            CapacityRepository.getInstance().queryDeviceBindStatus()
        }
    }

    fun clearLoginError() {
        _loginError.value = ""
    }

    fun setLoginType(type: Int) {
        _loginType.value = type
    }

    fun login(
        context: Context,
        currentPassword: String,
        cachedStringsMap: State<Map<String, String>>,
        navController: NavController
    ) {
        // An empty password only shows a toast; it neither sets loginError nor counts as a
        // failure.
        if (TextUtils.isEmpty(currentPassword)) {
            YsUITools.showText(
                context,
                LangUtils.localizedStr(cachedStringsMap, "bg_login_password_null", R.string.login_password_null)
            )
            return
        }

        when (_loginType.value) {
            1 -> handleManagerLogin(currentPassword, cachedStringsMap, navController)
            2 -> handleRestockingOfficerLogin(currentPassword, cachedStringsMap, navController)
            else -> Unit
        }
    }

    private fun handleManagerLogin(
        currentPassword: String,
        cachedStringsMap: State<Map<String, String>>,
        navController: NavController
    ) {
        val correctPassword = YsDataManager.getLoginPassword()
        // Slot 1 holds the administrator failure count; slot 2 holds the restocker one.
        val errorCount = YsDataManager.getErrorCount(1)

        YsLog.getInstance().i(
            TAG,
            "管理员登录   errorCount=$errorCount"
        )

        when {
            // This is tested before the password, so while three or more failures are stored, even
            // the correct password is refused here.
            errorCount >= 3 -> {
                _loginError.value = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_tip_psw_limit_reset",
                    R.string.bg_manager_tip_psw_limit_reset
                )
            }

            currentPassword == correctPassword -> {
                YsDataManager.setErrorCount(0, 1)
                navigateToBkgHome(navController, true)
            }

            else -> {
                // The message is the residuals text, then the remaining tries, then the
                // opportunity text. From 0 failures the count becomes 1 and the message shows 2.
                // From 2 it becomes 3 and shows 0, and the next attempt takes the limit branch.
                val newErrorCount = errorCount + 1
                YsDataManager.setErrorCount(newErrorCount, 1)
                _loginError.value = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_login_error_residuals",
                    R.string.bg_manager_login_error_residuals
                ) + (3 - newErrorCount) + LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_tip_psw_oppor",
                    R.string.bg_manager_tip_psw_oppor
                )
            }
        }
    }

    /**
     * Same flow as the administrator path, but with the restocker password, failure slot 2 and a
     * false manager flag in the route.
     */
    private fun handleRestockingOfficerLogin(
        currentPassword: String,
        cachedStringsMap: State<Map<String, String>>,
        navController: NavController
    ) {
        val correctPassword = YsDataManager.getRestockingOfficer()
        val errorCount = YsDataManager.getErrorCount(2)

        YsLog.getInstance().i(
            TAG,
            "补货员登录   errorCount=$errorCount"
        )

        when {
            errorCount >= 3 -> {
                _loginError.value = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_tip_psw_limit_reset",
                    R.string.bg_manager_tip_psw_limit_reset
                )
            }

            correctPassword == currentPassword -> {
                YsDataManager.setErrorCount(0, 2)
                navigateToBkgHome(navController, false)
            }

            else -> {
                val newErrorCount = errorCount + 1
                YsDataManager.setErrorCount(newErrorCount, 2)
                _loginError.value = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_login_error_residuals",
                    R.string.bg_manager_login_error_residuals
                ) + (3 - newErrorCount) + LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_tip_psw_oppor",
                    R.string.bg_manager_tip_psw_oppor
                )
            }
        }
    }

    private fun navigateToBkgHome(navController: NavController, isManager: Boolean) {
        viewModelScope.launch {
            try {
                // The route carries whether the user is the administrator. popUpTo pops every
                // entry above the graph's start destination while keeping that destination.
                // launchSingleTop avoids a second copy if this route is already on top.
                navController.navigate("BkgHomeScreen2/$isManager") {
                    popUpTo(navController.graph.startDestinationId) {
                        inclusive = false
                    }
                    launchSingleTop = true
                }
            } catch (e: Exception) {
                // Navigation failures are only logged; loginError stays unchanged, and the failure
                // count has already been reset.
                YsLog.getInstance().e("Navigation", "导航到后台主页失败: ${e.message}")
            }
        }
    }
}
