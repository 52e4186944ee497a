/*
 * Builds the background home screen for navigation by reading a "data" route argument to decide
 * whether the user logged in as manager, then passing view-model flows and local state holders to
 * a shared content composable. The back stack entry's lifecycle drives a countdown: resume resets
 * it, pause starts it, and the effect keyed on the delay and running flag restarts the countdown
 * step whenever either value changes. A bus event raises the restart dialog. The set-password
 * check runs only after both menu lists report that they are rendered.
 */
package com.ys.background.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.ys.andoid.Constants
import com.ys.andoid.YsUtilsAndroid
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.controller.AppForegroundController
import com.ys.controller.FaultManagerController
import com.ys.controller.LiveDataBus
import com.ys.logger.YsLog
import com.ys.service.common.Screen
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStoreKey
import com.ys.ui.ProvideDesignAdapter

class YsBkgHomeScreen2 : Screen {
    companion object {
        const val TAG = "YsBkgHomeScreen2"
    }

    override val route: String
        get() = "BkgHomeScreen2/{data}"


    @Composable
    override fun Content(navController: NavController, backStackEntry: NavBackStackEntry?) {
        // ======================= ViewModel =======================
        val homeViewModel: YsBkgHomeViewModel = viewModel()
        val context = LocalContext.current

        // ======================= State =======================
        val manageStringsMap = homeViewModel.cachedManageStringsMap.collectAsStateWithLifecycle()
        // 定时器
        var isFirstEnter by remember { mutableStateOf(true) } // 是否是第一次进入界面
        // isTimer and startTimer always move in opposite directions: resume sets isTimer true and
        // startTimer false, while pause sets isTimer false and startTimer true.
        val isTimer = remember { mutableStateOf(true) } // 定时器是否激活
        val startTimer = remember { mutableStateOf(false) } // 定时器是否运行
        // ON_RESUME restores this same 600, so any change made to the delay through the shared
        // holder is undone on each foreground resume.
        val delay = remember { mutableIntStateOf(600) } // 定时延迟时间
        var showModifyPasswordDialog = remember { mutableStateOf(false) } // 是否显示修改密码对话框
        val showDataChange = homeViewModel.showDataChange.collectAsStateWithLifecycle()
        val menuVersion = homeViewModel.menuVersion.collectAsStateWithLifecycle()
        val showDialog = remember { mutableStateOf(false) } //显示重启对话框
        LaunchedEffect(Unit) {
            // The stored flag is cleared before the dialog is shown. A false value is ignored and
            // leaves the dialog as it is.
            LiveDataBus.with<Boolean>("SHOW_RESTART_DIALOG").observeForever {
                if (it) {
                    YsDataStoreKey.SHOW_RESTART_DIALOG = false
                    showDialog.value = true
                }
            }
        }

        // ======================= 定时器 =======================
        LaunchedEffect(
            delay.intValue,
            startTimer.value,
            YsBkgHomeScreen2CountdownStep(navController, isTimer, delay, startTimer)
        )

        // ======================= 生命周期监听 =======================
        DisposableEffect(backStackEntry) {
            AppForegroundController.appShopScreen = false
            // 查询故障数量
            FaultManagerController.queryFaultCount()
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // The first resume is skipped because the parameter effect below already
                        // calls triggerReinitialize once on entry. Only later resumes reinitialize
                        // again.
                        if (isFirstEnter) {
                            isFirstEnter = false
                        } else {
                            YsLog.getInstance().i(TAG, "进入后台Home界面可见")
                            homeViewModel.triggerReinitialize()
                        }
                        // The countdown is reset only when the app is in the foreground. For
                        // example, a resume in the foreground gives isTimer=true, startTimer=false
                        // and delay=600.
                        if (YsUtilsAndroid.appIsForeground(context)) {
                            isTimer.value = true
                            startTimer.value = false
                            delay.intValue = 600
                        }
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        // A pause while the app is still in the foreground starts the countdown.
                        // Otherwise the flags keep their values.
                        if (YsUtilsAndroid.appIsForeground(context)) {
                            startTimer.value = true
                            isTimer.value = false
                        }
                    }

                    else -> {}
                }
            }

            // With a null backStackEntry no observer is attached, so neither the countdown flags
            // nor reinitialization react to lifecycle events.
            backStackEntry?.lifecycle?.addObserver(lifecycleObserver)
            // The call gets the same entry and observer that were registered, and its result is
            // what runs when this effect is disposed or its key changes.
            YsBkgHomeScreen2RemoveLifecycleObserver(backStackEntry, lifecycleObserver)
        }

        // ======================= 参数处理 =======================
        DisposableEffect(Unit) {
            val param: String? = backStackEntry?.arguments?.getString("data") //是否管理员登录
            // Only the exact string "true" marks a manager login. Null, a missing argument or any
            // other text gives false.
            val isShow = (param == "true")
            homeViewModel.isManagerUser.value = isShow   //记录是否是管理员登录
            YsLog.getInstance().i(
                TAG,
                "DisposableEffect 进入后台界面，是否管理员登录：$param"
            )
            // The modify-password prompt needs both a manager login and a stored login password
            // equal to Constants.MANAGER_PWD.
            showModifyPasswordDialog.value = isShow && YsDataManager.getLoginPassword() == Constants.MANAGER_PWD
            // 强制重新初始化一次按钮
            homeViewModel.triggerReinitialize()


            // This effect only sets state and logs, so nothing is undone on leaving.
            YsBkgHomeScreen2NoOpDispose()
        }

        val isFunRenderedState = homeViewModel.isFunctionMenuListRendered.collectAsStateWithLifecycle()
        val isSubRenderedState = homeViewModel.isSubMenuListRendered.collectAsStateWithLifecycle()
        val checkShowSetPasswordDialog = remember { mutableStateOf(false) }

        // ====================== 组合条件监听 ======================
        if (isFunRenderedState.value && isSubRenderedState.value) {
            // This effect exists only while both render flags are true. If either becomes false it
            // is cancelled, and it starts again once both are true.
            LaunchedEffect(Unit, YsBkgHomeScreen2ShowFunctionAfterFrame(checkShowSetPasswordDialog))
        }

        // ======================= UI =======================
        ProvideDesignAdapter {
            // The helper returns a composable lambda that is invoked at once. The state holders
            // are passed as objects, so writes made inside the lambda reach this screen's effects.
            YsBkgHomeScreen2MainContent(
                homeViewModel,
                manageStringsMap,
                startTimer,
                delay,
                navController,
                checkShowSetPasswordDialog,
                menuVersion,
                showModifyPasswordDialog,
                showDataChange,
                showDialog
            )()
        }
    }


}
