/*
 * Renders a role settings screen as three white rounded cards: an admin card with the machine
 * number and a new/confirm admin password pair, a restocking officer password card, and a page
 * login password card. Each password field writes its text into a holder taken from the view
 * model, and each change button then calls the matching model method, which works from those
 * holders rather than from arguments. Labels come from a cached string map in the model, loaded
 * once on entering composition from the "bg_advert_role" module. Leaving composition resets four
 * of the holders to empty, and keyboard hiding is driven by a flag that clicks set and the end of
 * the body clears.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ys.background.compose.basicInfosetting.comm.KeyboardUtils
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleText2
import com.ys.background.compose2.basicInfosetting.comm.PasswordTextField
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.RoleManagerViewModel
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import java.util.concurrent.ConcurrentHashMap

private const val TAG = "AdOperate"


/**
 * By default uses whatever RoleManagerViewModel.getInstance() returns; the screen keeps no
 * password text of its own and only reaches the model through its holders and change methods.
 */
@Composable
fun RoleManager2(model: RoleManagerViewModel = RoleManagerViewModel.getInstance()){
    val context = LocalContext.current
    // Remembers the holder objects, not their values, so every .value read or write below goes to
    // the same objects the model uses.
    val machineNumber = remember { model.machineNumber }
    val userName = remember { model.userName }
    val loginPassword = remember { model.loginPassword }
    val confirmLoginPassword = remember { model.confirmLoginPassword }
    val pageLoginPassword = remember { model.pageLoginPassword }
    val restockingOfficer = remember { model.restockingOfficer }
    val adapter = DesignAdapter.LocalDesignAdapter.current

    //合并释放逻辑
    DisposableEffect(Unit) {
        // Only the three password holders and the restocking officer holder are cleared;
        // machineNumber and userName keep their values. A password typed but not submitted is
        // therefore gone the next time this screen is composed.
        onDispose {
            loginPassword.value = ""
            confirmLoginPassword.value = ""
            pageLoginPassword.value = ""
            restockingOfficer.value = ""
        }
    }

    // Collected with lifecycle awareness, so the map stops being collected while the owner is
    // below STARTED; every localizedStr call reads it, and a new map recomposes all labels.
    val cachedStrings = model.cachedStringsMap.collectAsStateWithLifecycle()
    // Keyed on Unit, so the module bundle is fetched and handed to the model once per entry into
    // composition, not on each recomposition.
    LaunchedEffect(Unit) {
        val bundle: ConcurrentHashMap<String, String> = LangUtils.getModuleStrings("bg_advert_role")
        YsLog.getInstance().d("LanguageManagerViewModel","角色管理页面加载数据："+bundle)
        model.loadMultiLangData(bundle)
    }

    // Click handlers only set this flag; the keyboard is actually hidden at the end of the body,
    // where the flag is checked and reset.
    val hideKeyboard = remember {
        mutableStateOf(false)
    }
    // Modifier order sets the layout: the first padding acts as a 12 margin outside the white
    // rounded background, and the second pads the content inside it by 12 start, 8 top, 12 end, 12
    // bottom. A click anywhere on the card that no child consumes sets the hide flag.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(remember { ScrollState(0) })
            .padding(12f.dp(adapter)) //设置与父布局的间隙
            .background(
                colorResource(id = R.color.white),
                RoundedCornerShape(6f.dp(adapter))
            )
            .padding(
                12f.dp(adapter),
                8f.dp(adapter),
                12f.dp(adapter),
                12f.dp(adapter)
            )
            .focusable() // 允许获取焦点
            .clickable {
                hideKeyboard.value = true
            }, // 点击时清除焦点
    ) {
        // Each label is looked up by key in the cached map, with a string resource id passed
        // alongside the key.
        BaseText(
            modifier = Modifier
                .padding(bottom = 12f.dp(adapter)),
            text = LangUtils.localizedStr(cachedStrings, "bg_advert_role_admin_account", R.string.bg_admin_account),
            fontSize = 13f,
            weight = FontWeight.Medium)
        //设备编号
        LayoutTitleText2(
            title = LangUtils.localizedStr(
                cachedStrings,
                "bg_advert_role_machine_id",
                R.string.bg_machine_number
            ),
            text = machineNumber.value,
        )
        Spacer(modifier = Modifier.height(12f.dp(adapter)))
        Column (){
            BaseText(
                text = LangUtils.localizedStr(cachedStrings, "bg_advert_admin_login_pwd", R.string.bg_admin_pwd),
                fontSize = 11f,
                color = colorResource(R.color.background_bg_text_child))
            Spacer(modifier = Modifier.height(4f.dp(adapter)))
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                ,
                verticalAlignment = Alignment.CenterVertically
            ){
                // Numeric keyboard; every change overwrites loginPassword, which
                // changeLoginPassword reads later.
                PasswordTextField(
                    modifier = Modifier.weight(1f),
                    type = KeyboardType.Number,
                    placeholder = LangUtils.localizedStr(
                        cachedStrings,
                        "bg_advert_role_please_enter_admin_password",
                        R.string.bg_change_admin_password
                    ),
                    onValueChange = { loginPassword.value = it }
                )
                // 68 equals the 12 gap plus the 56-wide change button in the row below, so this
                // field ends at the same right edge as the confirm field.
                Spacer(modifier = Modifier.width(68f.dp(adapter)))
            }
        }
        Spacer(modifier = Modifier.height(12f.dp(adapter)))
        Row (
            modifier = Modifier
                .fillMaxWidth()
            ,
            verticalAlignment = Alignment.CenterVertically
        ){
            // weight(1f) sets the width inside the Row, so this field takes whatever is left after
            // the 12 spacer and the 56 button.
            PasswordTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                type = KeyboardType.Number,
                placeholder = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_role_confirm_admin_pwd",
                    R.string.bg_confirm_admin_pwd
                ),
                onValueChange = { confirmLoginPassword.value = it }
            )
            Spacer(modifier = Modifier.width(12f.dp(adapter)))
            BaseText(
                modifier = Modifier
                    .width(56f.dp(adapter))
                    .background(colorResource(R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .clickable {
                        hideKeyboard.value = true
                        // The flag is set before the change call, so the keyboard is hidden on the
                        // recomposition that follows the click whatever the model does. No text is
                        // passed; the model has to take both values from loginPassword and
                        // confirmLoginPassword.
                        model.changeLoginPassword(context)
                    }
                    .padding(vertical = 6.5f.dp(adapter))
                ,
                text = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_role_change",
                    R.string.bg_change
                ),
                color = colorResource(id = R.color.white),
                fontSize = 11f,
            )
        }
    }

    // This card has no top padding: the 12 bottom margin of the first card alone separates the
    // two.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(remember { ScrollState(0) })
            .padding(start = 12f.dp(adapter), end = 12f.dp(adapter), bottom = 12f.dp(adapter)) //设置与父布局的间隙
            .background(
                colorResource(id = R.color.white),
                RoundedCornerShape(6f.dp(adapter))
            )
            .padding(12f.dp(adapter))
            .focusable() // 允许获取焦点
            .clickable {
                hideKeyboard.value = true
            }, // 点击时清除焦点
    ) {
        BaseText(
            text = LangUtils.localizedStr(
                cachedStrings,
                "bg_advert_role_replenishment_account",
                R.string.bg_replenishment_account
            ),
            fontSize = 13f,
            weight = FontWeight.Medium)

        Spacer(modifier = Modifier.height(12f.dp(adapter)))
        Row (
            modifier = Modifier
                .fillMaxWidth()
            ,
            verticalAlignment = Alignment.CenterVertically
        ){
            // Only one field here, with no confirm entry; its text goes to restockingOfficer.
            PasswordTextField(
                modifier = Modifier
                    .weight(1f),
                type = KeyboardType.Number,
                placeholder = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_role_change_restocking_officer_password",
                    R.string.bg_change_restocking_officer_password
                ),
                onValueChange = { restockingOfficer.value = it },
            )
            Spacer(modifier = Modifier.width(12f.dp(adapter)))
            BaseText(
                modifier = Modifier
                    .width(56f.dp(adapter))
                    .background(colorResource(R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .clickable {
                        hideKeyboard.value = true
                        // Applies the restocking officer password from the restockingOfficer
                        // holder, with the keyboard hidden first in the same click.
                        model.changeRestockingOfficer(context)
                    }
                    .padding(vertical = 6.5f.dp(adapter))
                ,
                text = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_role_change",
                    R.string.bg_change
                ),
                color = colorResource(id = R.color.white),
                fontSize = 11f,
            )
        }
    }

    // Same layout as the restocking card, bound to pageLoginPassword instead.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(remember { ScrollState(0) })
            .padding(start = 12f.dp(adapter), end = 12f.dp(adapter), bottom = 12f.dp(adapter)) //设置与父布局的间隙
            .background(
                colorResource(id = R.color.white),
                RoundedCornerShape(6f.dp(adapter))
            )
            .padding(12f.dp(adapter))
            .focusable() // 允许获取焦点
            .clickable {
                hideKeyboard.value = true
            }, // 点击时清除焦点
    ) {
        BaseText(
            text = LangUtils.localizedStr(
                cachedStrings,
                "bg_advert_role_page_login_password",
                R.string.bg_page_login_password
            ),
            fontSize = 13f,
            weight = FontWeight.Medium)

        Spacer(modifier = Modifier.height(12f.dp(adapter)))
        Row (
            modifier = Modifier
                .fillMaxWidth()
            ,
            verticalAlignment = Alignment.CenterVertically
        ){
            PasswordTextField(
                modifier = Modifier
                    .weight(1f),
                type = KeyboardType.Number,
                placeholder = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_role_page_change_password",
                    R.string.bg_page_change_password
                ),
                onValueChange = { pageLoginPassword.value = it },
            )
            Spacer(modifier = Modifier.width(12f.dp(adapter)))
            BaseText(
                modifier = Modifier
                    .width(56f.dp(adapter))
                    .background(colorResource(R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .clickable {
                        hideKeyboard.value = true
                        // Applies the page login password from the pageLoginPassword holder.
                        model.changePageLoginPassword(context)
                    }
                    .padding(vertical = 6.5f.dp(adapter))
                ,
                text = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_role_change",
                    R.string.bg_change
                ),
                color = colorResource(id = R.color.white),
                fontSize = 11f,
            )
        }
    }
    //收起键盘后复位标志
    if (hideKeyboard.value){
        // Runs during the composition in which the flag is true. Resetting it at once triggers
        // another recomposition where the check fails, so HideKeyboard drops out of composition
        // and a later click can set the flag again.
        KeyboardUtils.HideKeyboard()
        hideKeyboard.value =false
    }
}
