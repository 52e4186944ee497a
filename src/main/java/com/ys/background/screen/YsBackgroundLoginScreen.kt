/*
 * Shows the machine's back-office login page and decides where each login attempt leads. Content
 * keeps the role, QR-mode and error-text state and hands it to LoginContent. LoginContent draws
 * the form and reports role switches and entered passwords back through two callbacks.
 * LoginTopTile adds a back action and an idle countdown. Each attempt reads a stored password and
 * a per-role failure counter from YsDataManager, writes the counter back, and then either
 * navigates on or sets the error text that the form shows.
 */
package com.ys.background.screen

import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.background.SdViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.BaseTextFieldPassword
import com.ys.compose.tools.BaseTimer
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.common.Screen
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.MachineInfoUtil
import com.ys.tools.utils.QrCode
import com.ys.tools.utils.YsUITools

private const val TAG = "YsBackgroundLoginScreen"

class YsBackgroundLoginScreen : Screen {

    /**
     * Name by which the navigation graph reaches this screen; from here the login flow moves on
     * through the literal routes BkgLoginChangeScreen and BkgHomeScreen.
     */
    override val route: String
        get() = "BkgLoginScreen"

    @Composable
    override fun Content(navController: NavController, backStackEntry: NavBackStackEntry?) {
        val context = LocalContext.current
        // Error text shown under the password field; it is cleared on every role or mode switch
        // and replaced after each failed or blocked attempt.
        var errorTipsStr by remember { mutableStateOf("") }
        // True means manager login and false means restocker login; it picks which stored password
        // and which failure-counter slot (1 or 2) an attempt uses.
        var isLoginManager by remember { mutableStateOf(true) }
        // While true, the form shows the QR code instead of the password field and login button,
        // so onResult cannot fire from the form.
        var isLoginQr by remember { mutableStateOf(false) }
        // The login only writes background mode to this shared view model: true after a manager
        // login, false after a restocker login.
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
                        // Empty input is rejected with a short message before any counter is read,
                        // so it never counts as a failure.
                        YsUITools.showText(
                            context,
                            YsServiceManager.getInstance().getString(R.string.login_password_null)
                        )
                        return@LoginContent
                    }
                    if (isLoginManager) {
                        val password = YsDataManager.getLoginPassword()
                        // Counter slot 1 belongs to the manager; it is kept in YsDataManager
                        // rather than in remembered state, so leaving and reopening this screen
                        // does not reset it.
                        var num = YsDataManager.getErrorCount(1)
                        Log.i(
                            TAG,
                            "管理员登录   errorCount=" + num
                        )

                        // Once three failures are stored, every attempt is refused before the
                        // password is compared, so the counter stops at 3 and the remaining-tries
                        // text never goes below 0; nothing on this screen lowers the count again.
                        if (num >= 3) {
                            errorTipsStr =
                                YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_tip_psw_limit_reset)
                            return@LoginContent
                        }
                        // The default password must be changed first; "888888" also works while it is still the default
                        if (("000000" == it) && "000000" == password) {
                            // The counter is cleared before navigating, so only consecutive
                            // failures add up toward the limit.
                            YsDataManager.setErrorCount(0, 1)
                            navController.navigate("BkgLoginChangeScreen")
                            return@LoginContent
                        } else if ((("000000" != it) && (it == password)) ||
                            (("888888" == it) &&
                                    ("000000" == password))
                        ) {
                            YsDataManager.setErrorCount(0, 1)
                            viewModel.setBackgroundMode(true)
                            // popUpTo the start destination with inclusive false removes every
                            // entry above the start screen, this login page included, so Back from
                            // home returns to the start screen.
                            navController.navigate("BkgHomeScreen") {
                                popUpTo(navController.graph.startDestinationId) { inclusive = false }
                            }
                            return@LoginContent
                        } else {
                            // Worked example: with a stored count of 1, a wrong password makes num
                            // 2, stores it, and shows 3 - 2 = 1 remaining try; the third failure
                            // shows 0, and the next attempt hits the limit branch.
                            ++num
                            YsDataManager.setErrorCount(num, 1)
                            errorTipsStr =
                                YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_login_error_residuals) + (3 - num) + YsServiceManager.getInstance()
                                    .getString(R.string.bg_manager_tip_psw_oppor)
                            return@LoginContent
                        }
                    } else {
                        // The restocker password is compared by plain equality with the input;
                        // unlike the manager branch, no input value is treated specially.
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
                            // False marks the session as restocker mode for whatever reads the
                            // view model later.
                            viewModel.setBackgroundMode(false)
                            navController.navigate("BkgHomeScreen") {
                                // Unlike the manager path, the stack is cut back to
                                // ShoppingBaseScreen, which stays, so Back from home lands there.
                                popUpTo("ShoppingBaseScreen") { inclusive = false }
                            }
                            return@LoginContent
                        } else {
                            // Same arithmetic in slot 2: a stored errorCount of 0 becomes 1, and
                            // the text shows 3 - 1 = 2 remaining tries.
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

/**
 * Header of the login screen: back action, title and a countdown that leaves the screen when the
 * user stays idle.
 */
@Composable
fun LoginTopTile(navController: NavController) {
    Row(
        modifier = Modifier
            .padding(vertical = 30.dp)
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(
            modifier = Modifier.clickable {
                // Back only pops this screen; the typed password lives in LoginContent's
                // remembered state, so it is dropped with the screen.
                navController.popBackStack()
            },
            text = YsServiceManager.getInstance().getString(R.string.back),
            color = colorResource(R.color.white)
        )
        BaseText(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 30.dp)
                .fillMaxWidth(),
            text = YsServiceManager.getInstance().getString(R.string.bg_manager_login),
            color = Color.White,
            fontSize = 50f,
            align = TextAlign.Center,
            weight = FontWeight.Bold
        )
        // After 60 idle seconds the login screen closes by itself, like the back action.
        BaseTimer(countDownTime = 60, block = {
            navController.popBackStack()
        }, content = ComposableSingletonsYsBackgroundLoginScreen.secondsLabel)
    }
}

/**
 * Login form: the manager / restocker choice, the password field (or the machine QR code) and the
 * login button. onIsLoginManager(1) switches the role, onIsLoginManager(2) switches between
 * password and QR login; onResult gets the entered password.
 */
@Composable
fun LoginContent(
    isLoginManager: Boolean,
    isLoginQr: Boolean,
    errorTipsStr: String,
    onIsLoginManager: (Int) -> Unit,
    onResult: (String) -> Unit
) {
    // The typed password stays local to the form and reaches the parent only through onResult.
    // Nothing clears it on a role or mode switch, so text typed under one role is still there
    // after switching to the other.
    var inputPassword by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White, shape = RoundedCornerShape(30.dp))
            .padding(bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 50.dp, top = 40.dp, end = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The role that is not selected is shown gray; tapping it switches the role.
            BaseText(
                modifier = Modifier.clickable { if (!isLoginManager) onIsLoginManager(1) },
                text = YsServiceManager.getInstance().getString(R.string.bg_user_manager_login),
                color = if (isLoginManager) colorResource(R.color.background_main_color) else Color.Gray,
                fontSize = 36f,
                weight = if (isLoginManager) FontWeight.Bold else FontWeight.Normal
            )
            // The fixed gap separates the two role labels; the weighted spacer further on pushes
            // the mode icon to the far end of the row.
            Spacer(Modifier.size(60.dp))
            BaseText(
                modifier = Modifier.clickable { if (isLoginManager) onIsLoginManager(1) },
                text = YsServiceManager.getInstance().getString(R.string.bg_user_replenish_login),
                color = if (!isLoginManager) colorResource(R.color.background_main_color) else Color.Gray,
                fontSize = 36f,
                weight = if (!isLoginManager) FontWeight.Bold else FontWeight.Normal
            )
            Spacer(Modifier.weight(1f))
            // The icon shows the mode that a tap switches to: the password icon while the QR code
            // is visible, the QR icon otherwise. Every tap sends 2, and the parent flips
            // isLoginQr.
            Image(
                painter = painterResource(if (isLoginQr) R.mipmap.ic_switch_login_pwd else R.mipmap.ic_switch_login_qr),
                contentDescription = "",
                modifier = Modifier
                    .size(60.dp)
                    .clickable { onIsLoginManager(2) }
            )
        }
        Spacer(Modifier.size(30.dp))
        if (isLoginQr) {
            // The QR code carries the machine serial number, for scanning by the operator app.
            val qrBitmap = remember { QrCode.createQR(MachineInfoUtil.getSN(), 400) }
            // remember has no keys, so the QR bitmap is built once each time QR mode is entered;
            // leaving QR mode drops it, and switching back builds it again. createQR gets 400 and
            // the image is drawn at 300.dp.
            Image(
                bitmap = qrBitmap.asImageBitmap(),
                contentDescription = "",
                modifier = Modifier.size(300.dp)
            )
        } else {
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 80.dp),
                text = YsServiceManager.getInstance().getString(R.string.bg_login_pwd),
                fontSize = 30f,
                align = TextAlign.Start
            )
            Spacer(Modifier.size(20.dp))
            // Both the keyboard Done action and the login button pass the same inputPassword to
            // onResult, so both paths go through identical checks.
            BaseTextFieldPassword(
                modifier = Modifier.padding(horizontal = 80.dp),
                valueParam = inputPassword,
                borderColor = colorResource(R.color.background_main_color),
                onValueChange = { inputPassword = it },
                onDone = { onResult(inputPassword) }
            )
            // The error line is left out while there is no error.
            if (!TextUtils.isEmpty(errorTipsStr)) {
                // The error text sits between the field and the button, so the button shifts down
                // while an error is shown.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    text = errorTipsStr,
                    color = colorResource(R.color.red),
                    fontSize = 22f,
                    align = TextAlign.Center,
                )
            }
            // clickable sits after the background and before the inner vertical padding, so the
            // whole colored button, padding included, responds to taps. The outer horizontal and
            // top padding does not.
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 80.dp)
                    .padding(top = 40.dp)
                    .background(colorResource(R.color.background_login_timer), RoundedCornerShape(20.dp))
                    .clickable { onResult(inputPassword) }
                    .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance().getString(R.string.login),
                color = Color.White,
                fontSize = 40f,
                align = TextAlign.Center
            )
        }
    }
}
