/*
 * Renders a server-settings section as three sibling pieces: a white card with the read-only
 * machine number and editable server IP and port fields, a second card for the web address with
 * two help dialogs, and a save button. Every value and dialog flag is a MutableState handed in
 * through the constructor, so edits write straight into state the caller owns. Each keystroke
 * stores the new text and then calls viewModel.checkData(). The save button sets hideKeyboardState
 * to true before calling viewModel.saveServerSetting(context).
 */
package com.ys.background.compose2.basicInfosetting

import com.ys.compose.base.composeClick
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleText2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleTextField2
import com.ys.background.compose2.dialog.GuideHelpDialog
import com.ys.background.compose2.dialog.TipMsgHelpDialog2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ServerSettingViewModel
import com.ys.compose.base.BaseText
import com.ys.constant.GuideHelpType
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds no state of its own: each field is a reference supplied by the caller, so values typed
 * here are visible wherever the same state objects are read.
 */
class ServerSetting2ItemContent(
    private val designAdapter: DesignAdapter,
    private val cachedStrings: State<ConcurrentHashMap<String, String>>,
    private val machineNumberState: MutableState<String>,
    private val serverIpState: MutableState<String>,
    private val viewModel: ServerSettingViewModel,
    private val portNumberState: MutableState<String>,
    private val showGuideHelpDialogState: MutableState<Boolean>,
    private val webAddressState: MutableState<String>,
    private val showWebSettingExplainDialogState: MutableState<Boolean>,
    private val context: Context,
    private val hideKeyboardState: MutableState<Boolean>,
) {
    /**
     * Declared as an operator so the caller can write content(itemScope). The two cards and the
     * button are emitted with no wrapping container, so their arrangement depends on the layout
     * that calls this.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Modifier order matters here. The first padding of 12 makes an outer margin, the
        // background then paints the white rounded card inside it, and the second padding (12
        // start, 8 top, 12 end, 12 bottom) insets the content. Putting the background first would
        // paint the margin white too.
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(12f.dp(designAdapter))
                .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(designAdapter)))
                .padding(12f.dp(designAdapter), 8f.dp(designAdapter), 12f.dp(designAdapter), 12f.dp(designAdapter))
        ) {
            // Section heading, 13 sp bold. Every label is looked up through LangUtils.localizedStr
            // with a cached-strings key and a string resource id.
            BaseText(
                text = LangUtils.localizedStr(cachedStrings, "bg_advert_server_server_setting", R.string.bg_server_setting),
                fontSize = 13f,
                weight = FontWeight.Bold)

            // Every gap and size goes through the dp extension with designAdapter, so spacing
            // scales with the adapter rather than using raw dp.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            //机台ID
            LayoutTitleText2(
                title = LangUtils.localizedStr(cachedStrings, "bg_advert_server_machine_id", R.string.bg_machine_number),
                text = machineNumberState.value
            )

            // The machine number above uses LayoutTitleText2 with no change callback, so it is
            // display-only. The IP field below writes the state first and then calls checkData(),
            // so the check sees the new text.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            //服务器ip
            LayoutTitleTextField2(
                title = LangUtils.localizedStr(cachedStrings, "bg_advert_server_server_ip", R.string.bg_server_ip),
                value = serverIpState.value,
                onValueChange = {
                    serverIpState.value = it
                    viewModel.checkData()
                },
                placeholder = LangUtils.localizedStr(cachedStrings, "bg_advert_server_server_ip", R.string.bg_server_ip),
            )

            // The port is kept as a plain string, and nothing here parses it as a number. Any
            // validation happens in checkData(), which runs after every change.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            //端口号
            LayoutTitleTextField2(
                title = LangUtils.localizedStr(cachedStrings, "bg_advert_server_port_number", R.string.bg_port_number),
                value = portNumberState.value,
                onValueChange = {
                    portNumberState.value = it
                    viewModel.checkData()
                },
                placeholder = LangUtils.localizedStr(cachedStrings, "bg_advert_server_port_number", R.string.bg_port_number),
            )
        }

        //web设置
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 12f.dp(designAdapter), end = 12f.dp(designAdapter), bottom = 12f.dp(designAdapter))
                .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(designAdapter)))
                .padding(12f.dp(designAdapter))
        ) {
            // Vertically centres the bold heading with the help icon beside it.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Unlike the first heading, this one sets an explicit text colour resource.
                BaseText(
                    text = LangUtils.localizedStr(cachedStrings, "bg_advert_server_web_setting", R.string.bg_web_setting),
                    fontSize = 13f,
                    weight = FontWeight.Bold,
                    color = colorResource(R.color.background_bg_text)
                )

                // Size is applied before padding, so the 5 dp horizontal padding sits inside the
                // 22 dp box. The image is drawn 12 dp wide, while the whole 22 dp box stays
                // clickable. The click is wrapped by composeClick(1000).
                Image(
                    painter = painterResource(R.mipmap.icon_help),
                    contentDescription = "",
                    modifier = Modifier
                        .size(22f.dp(designAdapter))
                        .clickable(
                            onClick = composeClick(1000) { showGuideHelpDialogState.value = true }
                        )
                        .padding(horizontal = 5f.dp(designAdapter))
                )
            }

            //帮助指引
            if (showGuideHelpDialogState.value) {
                // Composed only while the flag is true. Its dismiss callback sets the flag to
                // false, which removes the dialog on the next recomposition. Because the flag
                // lives with the caller, the dialog stays open across recompositions of this item.
                GuideHelpDialog(
                    title = LangUtils.localizedStr(cachedStrings, "bg_advert_server_web_guide_help", R.string.operation_manual),
                    guideHelpType = GuideHelpType.GUIDE_SERVER_QRCODE,
                    onDismissRequest = {
                        showGuideHelpDialogState.value = false
                    }
                )
            }

            // Gap between the web heading row and the web address field.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            //web url
            LayoutTitleTextField2(
                title = LangUtils.localizedStr(cachedStrings, "bg_advert_server_web_address", R.string.bg_web_address),
                value = webAddressState.value,
                onValueChange = {
                    webAddressState.value = it
                    viewModel.checkData()
                },
                placeholder = LangUtils.localizedStr(cachedStrings, "bg_advert_server_web_address", R.string.bg_web_address),
                showHelp = true,
                onHelpClick = { showWebSettingExplainDialogState.value = true }
            )

            //用户说明弹窗
            if (showWebSettingExplainDialogState.value) {
                // Shown when the help action of the web address field sets the flag. It is closed
                // only through onCancel, which clears that same flag.
                TipMsgHelpDialog2(
                    title = LangUtils.localizedStr(cachedStrings, "bg_web_setting_explain_title", R.string.instructions),
                    content = LangUtils.localizedStr(cachedStrings, "bg_web_setting_explain_content", R.string.bg_web_setting_explain_content),
                    onCancel = { showWebSettingExplainDialogState.value = false },
                    confirmText = LangUtils.localizedStr(cachedStrings, "bg_web_setting_explain_confirm", R.string.bg_web_setting_explain_confirm))
            }
        }
        //保存

        CommGradientButton2(
            text = LangUtils.localizedStr(cachedStrings, "bg_advert_server_save", R.string.save),
            onClick = {
                hideKeyboardState.value = true
                viewModel.saveServerSetting(context)
            }
        )
    }
}
