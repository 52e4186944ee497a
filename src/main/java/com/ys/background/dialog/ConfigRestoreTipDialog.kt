/*
 * Shows a dialog that asks for the login password before a configuration restore can go on. The
 * close icon calls onClose, and the confirm button checks the typed password against
 * YsDataManager.getLoginPassword(). A wrong-attempt counter, read and written through
 * YsDataManager with key 1, gates the check. A match resets the counter and calls onLogin. A
 * mismatch raises the counter and reports how many tries are left.
 */
package com.ys.background.dialog

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseTextFieldPassword
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools

@Composable
internal fun ConfigRestoreTipDialog( onLogin: () -> Unit, onClose: () -> Unit){
    val mContext = LocalContext.current
    // remember keeps the typed text across recompositions; it starts empty and is reset only when
    // the dialog leaves composition.
    var passwordState = remember{ mutableStateOf("") }
    BaseDialog {
        // Alignment.End pushes the close icon to the right edge, while the full-width text and
        // button below are unaffected.
        Column(Modifier.padding(30.dp),verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.End) {
            Image(painterResource(R.mipmap.ic_close), contentDescription = "", Modifier
                .size(30.dp)
                .clickable(onClick = { onClose() }))
            Spacer(Modifier.size(20.dp))
            Text(
                YsServiceManager.getInstance().getString(R.string.bg_android_tip_restore),
                modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                color = colorResource(R.color.red),
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(lineHeight = 1.6.em)
            )
            Spacer(Modifier.size(20.dp))
            BaseText(
                Modifier.fillMaxWidth(),
                text = YsServiceManager.getInstance().getString(R.string.bg_login_pwd),
                align = TextAlign.Start)
            Spacer(Modifier.size(10.dp))
            // Each keystroke writes into passwordState, which recomposes the field with the new
            // value.
            BaseTextFieldPassword(
                valueParam = passwordState.value,
                borderColor = colorResource(R.color.background_main_color),
                onValueChange = { passwordState.value = it})
            Spacer(Modifier.size(50.dp))
            BaseButton(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 100.dp),
                YsServiceManager.getInstance().getString(R.string.confirm),
                onClick = {
                    if(TextUtils.isEmpty(passwordState.value)){
                        // Checked before the counter is read, so pressing confirm with an empty
                        // field never uses up an attempt.
                        YsUITools.showText(mContext,YsServiceManager.getInstance().getString(R.string.login_password_null))
                        // Returns from the onClick lambda only, leaving the dialog open.
                        return@BaseButton
                    }
                    val password = YsDataManager.getLoginPassword()
                    val errorCount = YsDataManager.getErrorCount(1)
                    // Input is refused once three wrong attempts have been recorded
                    if(errorCount >= 3){
                        YsUITools.showText(mContext,YsServiceManager.getInstance().getString(R.string.bg_manager_tip_psw_limit))
                    }else{
                        if(password.equals(passwordState.value)){
                            // Success clears the counter under the same key 1 that is read above,
                            // restoring all three attempts.
                            YsDataManager.setErrorCount(0,1)
                            onLogin()
                        }else{
                            // For example, a stored count of 1 becomes 2, so the message shows 3 -
                            // 2 = 1 try left; a third miss stores 3 and shows 0, and the next
                            // press hits the limit branch.
                            val errorTimes = errorCount + 1
                            YsDataManager.setErrorCount(errorTimes,1)
                            YsUITools.showText(mContext,(YsServiceManager.getInstance().getString(R.string.bg_manager_login_error_residuals)) + (3 - errorTimes) + (YsServiceManager.getInstance().getString(R.string.bg_manager_tip_psw_oppor)))
                        }
                    }
                })
            Spacer(Modifier.size(20.dp))
        }
    }
}
