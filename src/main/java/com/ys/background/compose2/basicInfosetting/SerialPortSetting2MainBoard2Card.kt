/*
 * Renders the settings card for the second main-board serial port as one lazy-list item. The
 * caller owns the Compose state objects, and the card reads them during composition, so any change
 * to them recomposes the card. Each selection writes straight back into the same MutableState. Two
 * dropdowns edit the board type and the port group. A query row gets its button label from the
 * view model based on the query status, and it starts queries through the view model. The
 * powerLevelDelegate value gates whether every control is clickable.
 */
package com.ys.background.compose2.basicInfosetting

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleQueryDialog2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap

/**
 * cachedStringsMap supplies localized titles looked up by key, with a string resource as fallback.
 * context is kept only to pass to viewModel.queryMainBoardSerialPort.
 */
internal class SerialPortSetting2MainBoard2Card(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: SerialPortSettingViewModel,
    private val mainBoardType2Delegate: MutableState<String>,
    private val powerLevelDelegate: MutableState<Boolean>,
    private val serialPort2GroupDelegate: MutableState<String>,
    private val mainBoardSerialPort2QueryStatusDelegate: State<Int>,
    private val mainBoardSerialPort2Delegate: MutableState<String>,
    private val showMainBoardSerialPort2Delegate: MutableState<Boolean>,
    private val context: Context
) {
    /**
     * As an invoke operator, an instance is called like a composable, e.g. card(itemScope) inside
     * a lazy list.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Modifier order matters. The first padding leaves a 12-unit margin at the start, end and
        // bottom. The white 6-unit rounded background is painted inside that margin. The second
        // padding (12, 8, 12, 12) then insets the content. The query row gets index 2 and forwards
        // each clicked item to queryMainBoardSerialPort. It stores dialog visibility in
        // showMainBoardSerialPort2Delegate.
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight()
            .padding(start = dp(12f, designAdapter), end = dp(12f, designAdapter), bottom = dp(12f, designAdapter))
            .background(color = colorResource(com.ys.res.R.color.white), shape = androidx.compose.foundation.shape.RoundedCornerShape(dp(6f, designAdapter)))
            .padding(dp(12f, designAdapter), dp(8f, designAdapter), dp(12f, designAdapter), dp(12f, designAdapter)), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, content = {
            ColumnDropdownMenu(title = LangUtils.localizedStr(cachedStringsMap, "bg_advert_port_main_board_type2", com.ys.res.R.string.bg_main_board_type2), text = mainBoardType2Delegate.value, isClickable = powerLevelDelegate.value, dialogList = viewModel.mainBoardTypeListZH, onOptionSelected = { mainBoardType2Delegate.value = it })
            Spacer(modifier = Modifier.height(dp(12f, designAdapter)))
            ColumnDropdownMenu(title = LangUtils.localizedStr(cachedStringsMap, "bg_advert_port_serial_port2_group", com.ys.res.R.string.bg_serial_port2_group), text = serialPort2GroupDelegate.value, isClickable = powerLevelDelegate.value, dialogList = viewModel.serialPort1GroupList, onOptionSelected = { serialPort2GroupDelegate.value = it })
            Spacer(modifier = Modifier.height(dp(12f, designAdapter)))
            LayoutTitleQueryDialog2(buttonText = viewModel.getQueryTextByQueryStatus(mainBoardSerialPort2QueryStatusDelegate.value), dialogEnabled = powerLevelDelegate.value, index = 2, title = LangUtils.localizedStr(cachedStringsMap, "bg_advert_port_main_board_serial_port2", com.ys.res.R.string.bg_main_board_serial_port2), text = mainBoardSerialPort2Delegate.value, onShowDialog = { showMainBoardSerialPort2Delegate.value = it }, onItemClick = { viewModel.queryMainBoardSerialPort(context, it) })
        })
    }
}
