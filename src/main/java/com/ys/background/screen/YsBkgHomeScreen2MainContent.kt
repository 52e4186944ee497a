/*
 * Composes the back-office home layout and all of its pop-up dialogs from shared state passed in
 * by the screen. The outer Column installs the countdown-restart pointer handler, so any press
 * inside the layout refills delayTime and sets isTimerRunning. The dialogs follow the Column, and
 * each one is shown while its own state is positive or true. Their callbacks close them by writing
 * 0, -1 or false back, or by calling view model methods. Dialog texts come from cachedStringsMap
 * through LangUtils.localizedStr, with a bundled resource as the fallback.
 */
package com.ys.background.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.navigation.NavController

import com.ys.background.compose2.BgTitleBar2
import com.ys.background.compose2.FunctionMenuList2
import com.ys.background.compose2.SubMenuList2
import com.ys.background.compose2.dialog.PassWordDialog
import com.ys.background.compose2.dialog.TipVerticalDialog
import com.ys.background.dialog.BindSuccessDialog
import com.ys.background.dialog.ChangeComplexPasswordTipsDialog
import com.ys.background.dialog.LockMachineDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import java.util.concurrent.ConcurrentHashMap

/**
 * 後台首頁的內容區塊：標題列、功能清單、副菜單、功能頁面，以及各種提示視窗。
 */
internal class YsBkgHomeScreen2MainContent(
    private val viewModel: YsBkgHomeViewModel,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val isTimerRunning: MutableState<Boolean>,
    private val delayTime: MutableIntState,
    private val navController: NavController,
    private val shouldShowFunction: MutableState<Boolean>,
    private val menuVersion: State<Int>,
    private val showChangePwdDialog: MutableState<Boolean>,
    private val showDataChange: State<Triple<Int, Int, Int>>,
    private val showRestartDialog: MutableState<Boolean>,
) {
    /**
     * Every State parameter is read during this composition, so a change to any of them recomposes
     * this content and can show or hide a dialog.
     */
    @Composable
    operator fun invoke() {
        // Read once per composition and used to scale the spacer width through dp().
        val localDesignAdapter = DesignAdapter.localDesignAdapter.current

        // remember has no key and pointerInput is keyed on Unit, so the restart handler is built
        // once and keeps the first isTimerRunning and delayTime objects, even if different ones
        // are passed later.
        Column(modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(colorResource(id = R.color.background_bg_main))
            .pointerInput(Unit, remember { YsBkgHomeScreen2CountdownRestart(isTimerRunning, delayTime) })
        )
        {
            // 標題 - TitleBar
            BgTitleBar2(navController, viewModel)

            // The function menu is always shown. The sub-menu column and the function page are
            // skipped entirely while showSearchMenu is true.
            Row {
                // 功能清單
                FunctionMenuList2(viewModel)

                // 副操作菜單
                if (!viewModel.showSearchMenu.value) {
                    // weight(1f) makes this column take the width left over after the function
                    // menu.
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                    ) {
                        SubMenuList2(viewModel)
                        Spacer(modifier = Modifier.width(dp(3f, localDesignAdapter)))
                        // 操作頁面顯示區域
                        if (shouldShowFunction.value) {
                            // 子菜單索引或菜單版本變化時，使用key重建ShowFunction2
                            key(viewModel.curSubMenu.intValue, menuVersion.value) {
                                // The key on sub-menu index and menu version drops the old state
                                // of ShowFunction2. Without it, switching sub-menus would keep the
                                // previous page's remembered state.
                                ShowFunction2(
                                    viewModel = viewModel,
                                    navController = navController
                                )
                            }
                        }
                    }
                }
            }
        }

        // 鎖機提示視窗
        if (viewModel.showOpenLockDialog.intValue > 0) {
            // The lock dialog is shown for any positive showOpenLockDialog. Both buttons check for
            // 1 before resetting the value to 0, so the reset must stay last; moving it up would
            // stop the navigation. For example, with value 2, unlocking runs and the dialog
            // closes, but the screen stays.
            LockMachineDialog(
                onOpen = {
                    YsDataManager.setConsecutiveShipFailLock(false)
                    YsLog.getInstance().i("YsBkgHomeScreen2", "unlockMachine")
                    viewModel.unlockMachine()
                    if (viewModel.showOpenLockDialog.intValue == 1) {
                        // Value 1 means the lock dialog should also leave the back-office:
                        // navigate to ShoppingBaseScreen and pop the home route too. Other
                        // positive values only close the dialog.
                        navController.navigate("ShoppingBaseScreen") {
                            // 跳轉目標路由
                            popUpTo("BkgHomeScreen2/{data}") {
                                // inclusive = true removes the home route entry itself, not only
                                // the screens above it.
                                inclusive = true // 如果為 true 則連目標也刪除
                            }
                        }
                    }
                    viewModel.showOpenLockDialog.intValue = 0
                },

                onDimiss = {
                    YsLog.getInstance().i("YsBkgHomeScreen2", "not unlockMachine")
                    if (viewModel.showOpenLockDialog.intValue == 1) {
                        // Declining the unlock still follows the same exit rule as unlocking:
                        // value 1 returns to ShoppingBaseScreen and removes this screen from the
                        // back stack, so back cannot return here.
                        navController.navigate("ShoppingBaseScreen") {
                            // 跳轉目標路由
                            popUpTo("BkgHomeScreen2/{data}") {
                                inclusive = true // 如果為 true 則連目標也刪除
                            }
                        }
                    }
                    viewModel.showOpenLockDialog.intValue = 0
                }
            )
        }

        // 輸入高級密碼提示視窗
        if (viewModel.isShowPasswordDialog.intValue > 0) {
            // Each label is looked up by key in cachedStringsMap and falls back to the given
            // resource id. The fallback for the error text is R.string.bg_manager_login_error,
            // whose name differs from its key.
            val confirm = LangUtils.localizedStr(cachedStringsMap, "bg_manager_confirm", R.string.confirm)
            val cancel = LangUtils.localizedStr(cachedStringsMap, "bg_manager_cancel", R.string.cancel)
            val passTips = LangUtils.localizedStr(cachedStringsMap, "bg_manager_input_high_password", R.string.bg_manager_input_high_password)
            val passErr = LangUtils.localizedStr(cachedStringsMap, "bg_manager_password_error", R.string.bg_manager_login_error)
            // The tip text goes in as the positional inputTip argument.
            PassWordDialog(confirm, cancel, passTips, passErr,
                onConfirm = {
                    if (viewModel.isShowPasswordDialog.intValue == 1) {
                        // Value 1 opens the Android high-level switch, value 2 the debug driver
                        // switch. The counter is then reset to -1, which also hides the dialog
                        // because only values above 0 show it.
                        viewModel.switchAndroidHigh()
                    } else if (viewModel.isShowPasswordDialog.intValue == 2) {
                        // Any other value, such as 3, runs neither switch, but the reset below
                        // still closes the dialog.
                        viewModel.switchDebugDriver()
                    }
                    viewModel.isShowPasswordDialog.intValue = -1
                },
                onDismissRequest = {
                    viewModel.isShowPasswordDialog.intValue = -1
                })
        }

        // 修改高級功能密碼提示窗
        if (showChangePwdDialog.value) {
            // Both close paths hide the tips dialog first; only onConfirm then calls
            // switchRoleManager.
            ChangeComplexPasswordTipsDialog(
                cachedStringsMap = cachedStringsMap,
                onClose = {
                    showChangePwdDialog.value = false
                },
                onConfirm = {
                    showChangePwdDialog.value = false
                    viewModel.switchRoleManager()
                }
            )
        }

        // 切換菜單提示視窗
        if (showDataChange.value.first > 0) {
            // showDataChange is a Triple. first > 0 shows this dialog, and second and third are
            // the arguments handed to switchMenu when the dismiss button is used.
            val changeInfoTitle = LangUtils.localizedStr(cachedStringsMap, "bg_manager_info_notsave_title", R.string.bg_manager_info_notsave_title)
            val changeInfoTips = LangUtils.localizedStr(cachedStringsMap, "bg_manager_info_notsave_content", R.string.bg_manager_info_notsave_content)
            val confirmTips = LangUtils.localizedStr(cachedStringsMap, "bg_manager_info_notsave_saveexit", R.string.bg_manager_info_notsave_saveexit)
            val cancelTips = LangUtils.localizedStr(cachedStringsMap, "bg_manager_info_notsave_exit", R.string.bg_manager_info_notsave_exit)
            // There are three exits: confirm calls hideDataChangeShow, the dismiss button calls
            // switchMenu with second and third, and onDismissRequest calls clearDataChangeShow.
            // Nothing here resets showDataChange, so closing depends on those view model calls.
            TipVerticalDialog(
                title = changeInfoTitle,
                content = changeInfoTips,
                confirmText = confirmTips,
                dismissText = cancelTips,
                onConfirm = {
                    viewModel.hideDataChangeShow()
                },
                onDismiss = {
                    viewModel.switchMenu(showDataChange.value.second, showDataChange.value.third)
                },
                onDismissRequest = {
                    viewModel.clearDataChangeShow()
                }
            )
        }

        // 綁定成功後提示重啟
        if (showRestartDialog.value) {
            // Both texts use the local cache first and fall back to the bundled resource. The
            // trailing lambda is empty, so confirming does nothing here.
            BindSuccessDialog(
                LangUtils.localizedStr(cachedStringsMap, "bg_login_qr_bind_success", R.string.login_bind_success),
                LangUtils.localizedStr(cachedStringsMap, "bg_login_bind_success_restart", R.string.login_bind_restart), {

            })
        }
    }
}
