/*
 * Renders the server settings card: a title, the read-only machine number, a server type row that
 * opens a wheel picker, text fields for server IP and port, an app code pick switch, and a save
 * button. Each editable value is a state holder taken from the view model. Typing, toggling or
 * picking writes straight into those holders, so the save button passes only the context. The only
 * state kept locally here is the picker's visibility flag.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.andoid.Constants
import com.ys.background.common.ui.basicinfosetting.CommGradientButton
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTextField
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleText
import com.ys.background.viewmodel.ServerSettingViewModel
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Log tag used when the confirmed server type is recorded.
 */
private const val TAG = "ServerSetting"

/**
 * Callers that omit the argument all share ServerSettingViewModel.instance, so edits made here
 * land in that one shared instance.
 */
@Composable
fun ServerSetting(
    viewModel: ServerSettingViewModel = ServerSettingViewModel.instance
) {
    val context = LocalContext.current
    // Scope tied to this composition; it is used only to move the server type log onto the IO
    // dispatcher.
    val scope = rememberCoroutineScope()
    //机器号
    val machineNumberValue = remember { viewModel.machineNumber }
    //服务器ip
    val serverIpValue = remember { viewModel.serverIp }
    //服务器端口
    val portNumberValue = remember { viewModel.portNumber }
    // remember has no keys, so each of these lines caches the view model's holder reference from
    // the first composition. If the view model later replaced a holder object, this screen would
    // keep reading and writing the old one.
    val isAppCodePickValue = remember { viewModel.isAppCodePick }

    //服务器类型对话框
    val serverTypeSelectDialog = remember { mutableStateOf(false) }
    // One holder both feeds the row's displayed text and the picker's preselected value, so the
    // display and the picker stay in step.
    val serverTypeValue = remember { viewModel.serverTypeValue }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(10.dp)
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.background_gray_color),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(
            modifier = Modifier.padding(top = 0.dp, bottom = 35.dp),
            text = YsServiceManager.instance.getString(R.string.bg_server_setting),
            fontSize = 30f,
            weight = FontWeight.Bold,
        )
        // Display only; there is no callback to change the machine number from this screen.
        LayoutTitleText(
            title = YsServiceManager.instance.getString(R.string.bg_machine_number),
            text = machineNumberValue.value,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // onShowDialog hands back a Boolean that sets the flag deciding whether the picker below
        // is composed at all.
        LayoutTitleDialog(
            title = YsServiceManager.instance.getString(R.string.bg_server_type),
            text = serverTypeValue.value,
            onShowDialog = {
                serverTypeSelectDialog.value = it
            },
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Whatever text the field reports is stored unchanged in the view model holder; no IP
        // format check happens here.
        LayoutTitleTextField(
            title = YsServiceManager.instance.getString(R.string.bg_server_ip),
            placeholder = YsServiceManager.instance.getString(R.string.bg_server_ip),
            value = serverIpValue.value, onValueChange = {
            serverIpValue.value = it
            println("serverIp = ${serverIpValue.value}")
        })
        Spacer(modifier = Modifier.height(40.dp))
        // The port is stored exactly as typed; this callback does no digit or range check.
        LayoutTitleTextField(
            title = YsServiceManager.instance.getString(R.string.bg_port_number),
            placeholder = YsServiceManager.instance.getString(R.string.bg_port_number),
            value = portNumberValue.value, onValueChange = {
            portNumberValue.value = it
            println("portNumber = ${portNumberValue.value}")
        })

        Spacer(modifier = Modifier.height(40.dp))
        // The toggle state is written directly into the view model's holder.
        LayoutTitleSwitch(
            title = YsServiceManager.instance.getString(R.string.bg_app_code_pick),
            checked = isAppCodePickValue.value,
            onCheckedChange = {
                isAppCodePickValue.value = it
            }
        )

        Spacer(modifier = Modifier.height(40.dp))
        CommGradientButton(YsServiceManager.instance.getString(R.string.save)) {
            // Only the context is passed; the edited values reach the view model solely through
            // the holders updated by the callbacks above.
            viewModel.saveServerSetting(context)
        }

    }

    // The picker exists only while the flag is true. Dismiss and confirm both reset it, which
    // removes the dialog on the next recomposition.
    if (serverTypeSelectDialog.value) {
        // The wheel offers Constants.SERVER_TYPE_LIST and opens at the current server type. On
        // confirm, the chosen item replaces that value before the dialog closes.
        CommWheelPickDialog(
            itemsParam = Constants.SERVER_TYPE_LIST,
            titleParam = YsServiceManager.instance.getString(R.string.bg_choose_use_server),
            recordSelectedValue = serverTypeValue.value,
            dismiss = {
                serverTypeSelectDialog.value = false
            },
            onConfirm = {
                serverTypeValue.value = it
                serverTypeSelectDialog.value = false

                scope.launch(Dispatchers.IO) {
                    // This runs in the composition scope. If the screen leaves composition before
                    // the coroutine starts, the scope is cancelled and the log line may never be
                    // written.
                    YsLog.instance.d(TAG, "选择的服务器类型：$it")
                }
            }
        )
    }
}
