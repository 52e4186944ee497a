/*
 * Password-change screen: it exposes a fixed route and lays out a title bar above a password form.
 * The title bar returns to the previous screen in two ways, through the back text and through the
 * block given to an 80-count timer. The form keeps both inputs and an error message in Compose
 * state. Tapping confirm checks the inputs, stores the new password through YsDataManager and then
 * calls the screen's callback. That callback shows a success toast and pops the back stack.
 */
package com.ys.background.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.common.Screen
import com.ys.tools.utils.YsUITools
import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.ys.compose.base.BaseTextFieldPassword
import com.ys.compose.base.BaseText
import com.ys.compose.tools.BaseTimer
import com.ys.service.config.YsDataManager

class YsChangeLoginScreen :Screen{

    /**
     * Constant route text this Screen reports, so any navigation that targets this screen must use
     * exactly this string.
     */
    override val route: String
        get() = "BkgLoginChangeScreen"

    @Composable
    override fun Content(navController: NavController, entry: NavBackStackEntry?) {
        val context = LocalContext.current
        // The 50dp padding comes after the background, so the dark backdrop fills the whole area
        // and the content sits inset inside it.
        val tolistScreenModifier = Modifier
            .background(colorResource(R.color.background_login_timer))
            .padding(50.dp)
            .fillMaxWidth()
            .fillMaxHeight()
        Column(
            modifier = tolistScreenModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopTile(navController)
            // LoginContent calls this only after it has saved the password, so the toast and the
            // pop never happen on invalid input.
            LoginContent(
                onClick = {
                    //密码修改成功
                    YsUITools.showText(
                        context,
                        YsServiceManager.getInstance().getString(R.string.password_change_success)
                    )
                    //返回上一页
                    navController.popBackStack()
                }
            )
        }
    }
}

@Composable
fun LoginContent(onClick: () -> Unit) {
    // Remembered state survives recomposition while this screen is shown; both fields start empty.
    var inputPassword by remember{ mutableStateOf("") }
    var inputConfirmPassword by remember{ mutableStateOf("") }
    // An empty string means there is no error, and the form branches on that to choose between a
    // spacer and red text.
    var errorTip by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White, shape = RoundedCornerShape(30.dp)),
        horizontalAlignment = Alignment.Start,
    ) {
        Row (
            modifier = Modifier.padding(start = 50.dp, top = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_circle_arrow_up_dark),
                contentDescription = "",
                modifier = Modifier.size(30.dp)
            )
            BaseText(
                modifier = Modifier.padding(start = 30.dp),
                text = YsServiceManager.getInstance().getString(R.string.password_new),
                fontSize = 40f,
            )
        }
        Spacer(Modifier.size(20.dp))
        BaseTextFieldPassword(
            modifier = Modifier.padding(horizontal = 80.dp),
            valueParam = inputPassword,
            borderColor = colorResource(R.color.background_main_color),
            onValueChange = { inputPassword = it },
        ){ }
        Spacer(Modifier.size(20.dp))
        Row (
            modifier = Modifier.padding(start = 50.dp, top = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_circle_arrow_up_dark),
                contentDescription = "",
                modifier = Modifier.size(30.dp)
            )
            BaseText(
                modifier = Modifier.padding(start = 30.dp),
                text = YsServiceManager.getInstance().getString(R.string.password_confirm),
                fontSize = 40f,
            )
        }
        Spacer(Modifier.size(20.dp))
        BaseTextFieldPassword(
            modifier = Modifier.padding(horizontal = 80.dp),
            valueParam = inputConfirmPassword,
            borderColor = colorResource(R.color.background_main_color),
            onValueChange = { inputConfirmPassword = it },
        ){ }
        // With no error, a 20dp spacer fills this slot; once a message is set, the red centered
        // text takes its place, so the gap changes size.
        if(TextUtils.isEmpty(errorTip))Spacer(Modifier.size(20.dp)) else BaseText(
            modifier = Modifier.fillMaxWidth(),
            text = errorTip,
            color = colorResource(R.color.red),
            fontSize = 18f,
            align = TextAlign.Center,
        )
        // Modifier order matters here: the 80/40dp padding sits outside the background and tap
        // area, while the later 20dp vertical padding sits inside both, so the rounded button is
        // taller than the text.
        BaseText(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 80.dp, vertical = 40.dp)
                .background(colorResource(R.color.background_login_timer), RoundedCornerShape(20.dp))
                .clickable {
                    // Length is checked before equality, so "abc" and "abcdef" show the length
                    // message, while "abcdef" and "abcdeg" show the mismatch message; both fields
                    // need at least 6 characters.
                    if (inputPassword.length<6 || inputConfirmPassword.length<6) errorTip = YsServiceManager.getInstance().getString(R.string.password_length)
                    else if (inputPassword!=inputConfirmPassword)errorTip = YsServiceManager.getInstance().getString(R.string.password_inconsistent)
                    else {
                        // Clears any earlier error, so a failed attempt followed by a valid one
                        // leaves no red text.
                        errorTip = ""
                        // The password is stored before the callback runs, so navigation happens
                        // only after the save call returns.
                        YsDataManager.setLoginPassword(inputPassword)
                        onClick.invoke()
                    }
                    // Logs every tap with its outcome; on success errorTip is empty at this point.
                    Log.i(TAG,"修改密码  errorTip=$errorTip")
                }
                .padding(vertical = 20.dp),
            text = YsServiceManager.getInstance().getString(R.string.confirm),
            color = Color.White,
            fontSize = 40f,
            align = TextAlign.Center
        )
    }
}

@Composable
fun TopTile(navController: NavController) {
    // Holds, from left to right, the back text, the centered title and the countdown.
    Row(
        modifier = Modifier
            .padding(vertical = 30.dp)
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Manual back: pops the back stack just as a successful change does.
        BaseText(
            modifier = Modifier.clickable {
                navController.popBackStack()
            },
            text = YsServiceManager.getInstance().getString(R.string.back),
            color = colorResource(R.color.white)
        )
        // weight(1f) makes the title take all the width left between the back text and the timer,
        // and the text is centered within that space.
        BaseText(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 30.dp)
                .fillMaxWidth(),
            text = YsServiceManager.getInstance().getString(R.string.bg_manager_login_change),
            color = Color.White,
            fontSize = 50f,
            align = TextAlign.Center,
            weight = FontWeight.Bold
        )
        // The block passed here pops the back stack, and the trailing lambda shows the remaining
        // count it receives in white.
        BaseTimer(countDownTime = 80, block = {
            navController.popBackStack()
        }) { remaining ->
            // Shows the remaining time before returning automatically
            BaseText(
                text = "$remaining",
                color = Color.White
            )
        }
    }
}


/**
 * File-private tag used for the password-change log line.
 */
private const val TAG = "YsChangeLoginScreen"
