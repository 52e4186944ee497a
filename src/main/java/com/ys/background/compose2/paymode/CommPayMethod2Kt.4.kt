package com.ys.background.compose2.paymode

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import coil3.compose.AsyncImage
import com.ys.background.compose.paymode.DenominationBean
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.controller.common.YsAppCommon
import com.ys.controller.mdb.MDB5ScreenController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

private fun onCoinDenominationsSelected (TAG: String,model: CommPayMethodViewModel,context: Context, cachedStringsMap: State<Map<String, String>>, showSupportCoinTypeDialog: MutableState<Boolean>, selectedItems: List<DenominationBean>) {
    // The dialog is closed before validation, so it is dismissed even when nothing was selected
    // and the user only sees the toast.
    setShowSupportCoinTypeDialog(showSupportCoinTypeDialog, false)
    YsLog.getInstance().d(TAG, "选择的硬币面额：" + selectedItems)

    var isSelected = false
    for (bean in selectedItems) {
        if (bean.isSelect) {
            isSelected = true
            break
        }
    }
    // Saving is refused unless at least one denomination is marked selected, so an empty list or
    // an all-unselected list never overwrites the stored setting and only shows a toast.
    if (isSelected) {
        model.saveCoinsSupportDenominations(0,selectedItems)
    } else {

        Toast.makeText(context, LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_please_select_denomination", R.string.please_select_denomination), Toast.LENGTH_LONG).show()
    }
}

private fun onPagerDenominationsSelected (TAG: String,model: CommPayMethodViewModel,context: Context, cachedStringsMap: State<Map<String, String>>, showSupportPagerTypeDialog: MutableState<Boolean>, selectedItems: List<DenominationBean>) {
    // Closing first means an empty selection also dismisses the dialog; the toast is the only
    // feedback.
    setShowSupportPagerTypeDialog(showSupportPagerTypeDialog, false)
    YsLog.getInstance().d(TAG, "选择的纸币面额：" + selectedItems)

    var isSelected = false
    for (bean in selectedItems) {
        if (bean.isSelect) {
            isSelected = true
            break
        }
    }
    if (isSelected) {
        // The first argument tells the view model which acceptor the list belongs to: 1 is used
        // here for bills, while the coin handler passes 0 to the same method.
        model.saveCoinsSupportDenominations(1, selectedItems)
    } else {
        Toast.makeText(context, LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_please_select_denomination", R.string.please_select_denomination), Toast.LENGTH_LONG).show()
    }
}

private fun setBillCoinEnableParam(){
    if(YsDataManager.singleCoinInsertion){
        val singleCoinInsertionValue = YsDataManager.singleCoinInsertionValue //超限数值超过后，投币受限
        // Only when the current pay balance has reached the configured single-insertion limit are
        // both acceptors disabled; below the limit nothing is changed here, so re-enabling has to
        // happen elsewhere.
        if(MDB5ScreenController.getPayBalance() >= singleCoinInsertionValue.toBigDecimal()){
            // "0000" is passed as the enable parameter to turn the bill acceptor off; the callback
            // only logs the result code and does not retry on failure.
            MDB5ScreenController.setBillEnableParam("0000"){
                YsLog.getInstance().i("TAG","纸币器禁能 余额达到限制: $singleCoinInsertionValue  余额：${MDB5ScreenController.getPayBalance()}  resultCode=$it")
            }
            MDB5ScreenController.setCoinEnableParam("0000"){
                YsLog.getInstance().i("TAG","硬币禁能 余额达到限制: $singleCoinInsertionValue  余额：${MDB5ScreenController.getPayBalance()}  resultCode=$it")
            }
        }
    }
}


fun jumpYsPayAPP() {
    try{
        val intent = Intent()

        // The payment app is started by explicit package and activity name; if it is not
        // installed, the resulting exception is caught below and only printed.
        intent.setClassName("com.ys.payserver", "com.ys.payserver.MainAct");
        // The current language and country code is passed along so the payment app can open in the
        // same language.
        intent.putExtra("cur_language", YsServiceManager.getInstance().stateFlowLanguageCodeCountry.value);

        // NEW_TASK is required because the activity is started from an application-level context
        // rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        YsAppCommon.getInstance().startActivity(intent);
    }catch (e:Exception){
        e.printStackTrace()
    }

}

fun closeKeyPad(context: Context, view: View){
    //关闭键盘
    val manager: InputMethodManager? = context.getSystemService(InputMethodManager::class.java)
    // HIDE_NOT_ALWAYS leaves the keyboard up if it was explicitly forced open; a null manager is
    // silently ignored.
    manager?.hideSoftInputFromWindow(
        view.windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

@Composable
internal fun createStyledText(cachedStringsMap: Map<String, String>): AnnotatedString {
    // The three localized fragments are joined without separators, so any spacing must come from
    // the strings themselves; the middle one is highlighted in the theme colour.
    return buildAnnotatedString {

        // 第一部分 - 默认文字颜色
        withStyle(style = SpanStyle(color = colorResource(id = R.color.background_bg_stock_text))) {
            append(LangUtils.localizedStr(cachedStringsMap, "bg_tip_payment_methods1", R.string.bg_tip_payment_methods1))
        }

        // 第二部分 - 主题色高亮
        withStyle(style = SpanStyle(color = colorResource(id = R.color.background_bg_theme))) {
            append(LangUtils.localizedStr(cachedStringsMap, "bg_tip_payment_methods2", R.string.bg_tip_payment_methods2))
        }

        // 第三部分 - 默认文字颜色
        withStyle(style = SpanStyle(color = colorResource(id = R.color.background_bg_stock_text))) {
            append(LangUtils.localizedStr(cachedStringsMap, "bg_tip_payment_methods3", R.string.bg_tip_payment_methods3))
        }
    }
}

@Composable
fun PaymentMethodIcon(
    payConfig: PayConfig,
    modifier: Modifier = Modifier
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // 尝试加载在线图片
        if (!payConfig.logoUrl.isNullOrEmpty()) {
            AsyncImage(
                model = payConfig.logoUrl,
                contentDescription = payConfig.payMethod,
                modifier = Modifier
                    .size(
                        60f.dp(adapter)
                    )
                    .background(
                        colorResource(id = R.color.white),
                        RoundedCornerShape(8f.dp(adapter))
                    )
                    .padding(8f.dp(adapter)), // 添加内边距确保图片不贴边
                error = painterResource(R.mipmap.ic_def_goods_soda1),
                contentScale = ContentScale.Fit,
            )
        } else {
            // 没有在线图片，使用本地default图标
            Image(
                painter = painterResource(id = R.mipmap.ic_def_goods_soda1),
                contentDescription = payConfig.payMethod,
                modifier = Modifier
                    .size(60f.dp(adapter))
                    .background(
                        colorResource(id = R.color.white),
                        RoundedCornerShape(8f.dp(adapter))
                    )
                    .padding(8f.dp(adapter)) // 添加内边距确保图片不贴边
            )
        }

    }
}
