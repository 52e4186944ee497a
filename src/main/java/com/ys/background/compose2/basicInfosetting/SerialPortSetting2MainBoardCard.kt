/*
 * Draws the card for the first main board as one lazy-list item, in four rows: board type, serial
 * port 1 group, a serial port query row and a baud rate dropdown. Each dropdown shows a
 * caller-owned MutableState and writes the picked option back into it. The query row turns the
 * read-only status Int into button text through the view model, and it passes a chosen item to
 * viewModel.queryMainBoardSerialPort. A single powerLevel flag gates all four rows. Unlike the
 * port 2 and port 3 cards, this class is public and also carries the main board baud rate.
 */
package com.ys.background.compose2.basicInfosetting

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleQueryDialog2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import java.util.concurrent.ConcurrentHashMap

/**
 * Card for the main board settings. It only reads and writes the state holders passed in, so the
 * screen that created them keeps them when this item leaves composition.
 */
class SerialPortSetting2MainBoardCard(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: SerialPortSettingViewModel,
    private val mainBoardType: MutableState<String>,
    private val powerLevel: MutableState<Boolean>,
    private val serialPort1Group: MutableState<String>,
    private val mainBoardSerialPortQueryStatus: State<Int>,
    private val mainBoardSerialPort: MutableState<String>,
    private val showMainBoardSerialPort: MutableState<Boolean>,
    private val context: Context,
    private val mainBoardBaudRate: MutableState<String>
) {
    /**
     * The outer padding(12f) here applies to all four sides, top included. The port 3 and
     * peripheral cards pad only start, end and bottom, so this card sits 12 units lower than they
     * would. Any of the nine state values read below triggers a recompose of this item when it
     * changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Padding before background leaves a 12dp outer margin outside the white rounded card, and
        // the second padding insets the content inside it. Swapping the order would paint the card
        // to the edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(12f.dp(designAdapter))
                .background(
                    colorResource(id = R.color.white),
                    RoundedCornerShape(6f.dp(designAdapter))
                )
                .padding(
                    start = 12f.dp(designAdapter),
                    top = 8f.dp(designAdapter),
                    end = 12f.dp(designAdapter),
                    bottom = 12f.dp(designAdapter)
                )
        ) {
            // 主板机型
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_main_board_type",
                    R.string.bg_main_board_type
                ),
                text = mainBoardType.value,
                isClickable = powerLevel.value,
                dialogList = viewModel.mainBoardTypeListZH,
                onOptionSelected = { selected ->
                    mainBoardType.value = selected
                },
            )
            // Keeps a 12-unit gap between the board type and the group rows. Options for the group
            // row come from serialPort1GroupList, which the port 3 card also uses.
            Spacer(Modifier.height(12f.dp(designAdapter)))
            // 串口组
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_serial_port1_group",
                    R.string.bg_serial_port1_group
                ),
                text = serialPort1Group.value,
                isClickable = powerLevel.value,
                dialogList = viewModel.serialPort1GroupList,
                onOptionSelected = { selected ->
                    serialPort1Group.value = selected
                },
            )
            // The query row only writes the show flag; this card never reads it back. Query status
            // changes arrive through mainBoardSerialPortQueryStatus and change only the button
            // text.
            Spacer(Modifier.height(12f.dp(designAdapter)))
            // 主板串口
            LayoutTitleQueryDialog2(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_main_board_serial_port",
                    R.string.bg_main_board_serial_port
                ),
                buttonText = viewModel.getQueryTextByQueryStatus(
                    mainBoardSerialPortQueryStatus.value
                ),
                text = mainBoardSerialPort.value,
                dialogEnabled = powerLevel.value,
                onShowDialog = { showMainBoardSerialPort.value = it },
                onItemClick = {
                    viewModel.queryMainBoardSerialPort(context, it)
                },
            )
            // The baud rate is stored exactly as picked, with no "NONE" mapping. Its list,
            // viewModel.mainBoardBaudRateList, is the same one the peripheral card uses for the IC
            // card baud rate.
            Spacer(Modifier.height(12f.dp(designAdapter)))
            // 主板波特率
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_main_board_baud_rate",
                    R.string.bg_main_board_baud_rate
                ),
                text = mainBoardBaudRate.value,
                isClickable = powerLevel.value,
                dialogList = viewModel.mainBoardBaudRateList,
                onOptionSelected = { selected ->
                    mainBoardBaudRate.value = selected
                },
            )
        }
    }
}
