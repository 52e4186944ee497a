/*
 * Builds a scrollable settings panel that shows the machine number and user nickname read-only and
 * lets three passwords be edited: the login password with its confirmation, the page login
 * password and the restocking officer password. Each input field reads and writes a holder taken
 * from RoleManagerViewModel. Each Confirm button calls the matching change method on that model
 * with the current context. It then clears focus, hides the soft keyboard and launches a follow-up
 * block, built from the same model, on the IO dispatcher. A one-time effect hands the two login
 * password holders to RoleManagerPasswordFieldsReset, whose returned result Compose runs when the
 * panel leaves composition.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleText
import com.ys.background.viewmodel.RoleManagerViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "AdOperate"

/**
 * The model defaults to RoleManagerViewModel.getInstance(), so a caller passes one only to use a
 * different model.
 */
@Composable
fun RoleManager(
    model: RoleManagerViewModel = RoleManagerViewModel.getInstance()
) {
    // Captured here because onClick lambdas run outside composition and cannot read LocalContext
    // themselves; each change method takes it as an argument.
    val context = LocalContext.current
    // The scope is tied to this composable's lifetime, so the IO blocks launched from the buttons
    // are cancelled if the panel leaves composition before they finish.
    val coroutineScope = rememberCoroutineScope()

    // remember without keys keeps this reference for as long as the composable stays in
    // composition, so every read below goes to the model's own holder.
    val machineNumber = remember { model.machineNumber }

    // The text fields below write straight into these holders, so the model's own fields already
    // hold the typed text when a Confirm button calls into it.
    val userName = remember { model.userName }
    val loginPassword = remember { model.loginPassword }
    val confirmLoginPassword = remember { model.confirmLoginPassword }

    val pageLoginPassword = remember { model.pageLoginPassword }
    val restockingOfficer = remember { model.restockingOfficer }

    // Both are read here because composition locals are only available inside composition; the
    // controller can be null, hence the safe call on hide().
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so the effect starts once on entering composition and recomposition does not
    // restart it; the value RoleManagerPasswordFieldsReset returns is the disposal result Compose
    // invokes when the panel is removed.
    DisposableEffect(Unit) {
        RoleManagerPasswordFieldsReset(loginPassword, confirmLoginPassword)
    }

    // The scroll state is remembered rather than created anew on every recomposition, so the
    // scroll position is kept across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(remember { ScrollState(0) })
            .padding(10.dp)
            .border(
                1.dp,
                colorResource(id = R.color.background_gray_color),
                RoundedCornerShape(10.dp)
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The outer 10 dp padding places the gray border 10 dp in from the panel edge. The inner
        // 20 dp keeps this title and everything below 20 dp inside the border, which is 30 dp from
        // the edge in total.
        BaseText(
            modifier = Modifier.padding(bottom = 35.dp),
            text = YsServiceManager.getInstance().getString(R.string.bg_role_manager),
            fontSize = 30f,
            weight = FontWeight.Bold
        )

        // 显示机器编号
        LayoutTitleText(
            title = YsServiceManager.getInstance().getString(R.string.bg_machine_number),
            text = machineNumber.value
        )

        Spacer(modifier = Modifier.height(40.dp))

        // 显示用户昵称
        LayoutTitleText(
            title = YsServiceManager.getInstance().getString(R.string.bg_user_nickname),
            text = userName.value
        )

        Spacer(modifier = Modifier.height(40.dp))

        //Row: 登陆密码
        // Text
        // TextField
        // Button
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted Spacer takes all leftover width, so the 300-wide field and the 120 dp
            // button are pushed against the right edge whatever the label length.
            BaseText(text = YsServiceManager.getInstance().getString(R.string.bg_login_pwd), fontSize = 24f)
            Spacer(modifier = Modifier.weight(1f))
            // The println writes only a fixed message on each keystroke, never the typed text.
            CommOutlinedTextField(
                value = loginPassword.value,
                width = 300,
                onValueChange = {
                    loginPassword.value = it
                    println("loginPassword updated")
                },
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_please_enter_login_password),
            )
            // In onClick the change call runs first, synchronously on the main thread, then focus
            // is cleared and the keyboard hidden; only then is the IO block launched, so it starts
            // after changeLoginPassword has returned.
            Button(
                modifier = Modifier
                    .width(120.dp)
                    .padding(start = 10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.background_main_color),
                    contentColor = Color.White,
                ),
                shape = RoundedCornerShape(10.dp),
                onClick = {
                    model.changeLoginPassword(context)
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    coroutineScope.launch(Dispatchers.IO, block = RoleManagerLoginPasswordChangeLog(model))
                },
            ) {
                BaseText(
                    color = Color.White,
                    text = YsServiceManager.getInstance().getString(R.string.bg_confirm),
                    fontSize = 28f
                )
            }
        }

        // Row: 确认登录密码
        // TextField
        // <empty>
        Spacer(modifier = Modifier.height(20.dp))

        // Arrangement.End plus the trailing 120 dp Spacer mirrors the Confirm button width in the
        // row above, so this field sits directly under the login password field.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CommOutlinedTextField(
                value = confirmLoginPassword.value,
                width = 300,
                onValueChange = {
                    confirmLoginPassword.value = it
                    println("confirmLoginPassword updated")
                },
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_confirm_login_pwd),
            )
            // This width must stay equal to the 120 dp button width above, or the two password
            // fields fall out of line.
            Spacer(modifier = Modifier.width(120.dp))
        }

        // Group: 页面登录密码
        Spacer(modifier = Modifier.height(20.dp))

        // Row: 页面登录密码
        // Text
        // TextField
        // Button
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BaseText(text = YsServiceManager.getInstance().getString(R.string.bg_page_login_password), fontSize = 24f)
            Spacer(modifier = Modifier.weight(1f))
            // This password has no confirmation field, and the placeholder reuses the label
            // string.
            CommOutlinedTextField(
                value = pageLoginPassword.value,
                width = 300,
                onValueChange = {
                    pageLoginPassword.value = it
                },
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_page_login_password)
            )
            // This button follows the same sequence as the login password button, but calls
            // changePageLoginPassword and launches the block from
            // RoleManagerPageLoginPasswordChangeLog.
            Button(
                modifier = Modifier
                    .width(120.dp)
                    .padding(start = 10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.background_main_color),
                    contentColor = Color.White,
                ),
                shape = RoundedCornerShape(10.dp),
                onClick = {
                    model.changePageLoginPassword(context)
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    coroutineScope.launch(Dispatchers.IO, block = RoleManagerPageLoginPasswordChangeLog(model))
                },
            ) {
                BaseText(
                    color = Color.White,
                    text = YsServiceManager.getInstance().getString(R.string.bg_confirm),
                    fontSize = 28f
                )
            }
        }

        Spacer(modifier = Modifier.height(40.dp))
        // The divider separates the login and page passwords from the restocking account group
        // below.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(id = R.color.background_gray_color)
        )

        // Group: 补货账号
        Spacer(modifier = Modifier.height(20.dp))
        // This group heading matches the 30 font size of the page title but is not bold.
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_replenishment_account),
            fontSize = 30f
        )

        // Row: 补货人员
        // Text
        // TextField
        // Button
        Spacer(modifier = Modifier.height(20.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BaseText(text = YsServiceManager.getInstance().getString(R.string.bg_restocking_officer), fontSize = 24f)
            Spacer(modifier = Modifier.weight(1f))
            CommOutlinedTextField(
                value = restockingOfficer.value,
                width = 300,
                onValueChange = {
                    restockingOfficer.value = it
                },
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_enter_restocking_officer_password)
            )
            // This button repeats the pattern with changeRestockingOfficer. Each block runs on
            // Dispatchers.IO in coroutineScope, so pressing two buttons in quick succession can
            // leave two blocks running at once with no ordering between them.
            Button(
                modifier = Modifier
                    .width(120.dp)
                    .padding(start = 10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.background_main_color),
                    contentColor = Color.White,
                ),
                shape = RoundedCornerShape(10.dp),
                onClick = {
                    model.changeRestockingOfficer(context)
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    coroutineScope.launch(Dispatchers.IO, block = RoleManagerRestockingOfficerChangeLog(model))
                },
            ) {
                // The label fetches its text from YsServiceManager on every recomposition, like
                // every other string in this panel.
                BaseText(
                    color = Color.White,
                    text = YsServiceManager.getInstance().getString(R.string.bg_confirm),
                    fontSize = 28f
                )
            }
        }

        // Adds 60 dp below the last row, on top of the 20 dp inner padding, before the bottom edge
        // of the border.
        Spacer(modifier = Modifier.height(60.dp))
    }
}
