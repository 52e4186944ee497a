/*
 * Draws the lazy-list card for the third main board: a board-type dropdown, a serial port 3 group
 * dropdown and a serial port query row. The card owns no state. It reads current values from the
 * MutableState and State objects the caller passes in, and writes picks straight back into them.
 * The caller's powerLevel flag decides whether any control can be used. The query row's status
 * text comes from viewModel.getQueryTextByQueryStatus, and a chosen item is forwarded to
 * viewModel.queryMainBoardSerialPort with the captured context. Because all state lives with the
 * caller, nothing is lost when this item scrolls out of the list.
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

// Card with the main board type 3, serial port 3 group and main board serial port 3 settings.
internal class SerialPortSetting2MainBoard3Card(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: SerialPortSettingViewModel,
    private val mainBoardType3Delegate: MutableState<String>,
    private val powerLevelDelegate: MutableState<Boolean>,
    private val serialPort3GroupDelegate: MutableState<String>,
    private val mainBoardSerialPort3QueryStatusDelegate: State<Int>,
    private val mainBoardSerialPort3Delegate: MutableState<String>,
    private val showMainBoardSerialPort3Delegate: MutableState<Boolean>,
    private val context: Context
) {
    /**
     * Composition reads the type, group, serial port, query status and powerLevel values, so a
     * write to any of them recomposes this item. showMainBoardSerialPort3Delegate is only written
     * here and never read, so opening or closing the dialog does not by itself recompose the card.
     */
    @Composable
    operator fun invoke(it: LazyItemScope) {
        // Padding before the background is the outer margin between cards; padding after it is
        // inner spacing, so the white rounded fill covers the inner area only.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    start = dp(12f, designAdapter),
                    end = dp(12f, designAdapter),
                    bottom = dp(12f, designAdapter)
                )
                .background(
                    colorResource(id = R.color.white),
                    shape = RoundedCornerShape(dp(6f, designAdapter))
                )
                .padding(
                    start = dp(12f, designAdapter),
                    top = dp(8f, designAdapter),
                    end = dp(12f, designAdapter),
                    bottom = dp(12f, designAdapter)
                ),
        ) {
            // Both dropdowns show the delegate's current value as selectText and defaultText, and
            // a pick writes straight back to that delegate, so the chosen option is what
            // recomposes as the shown value.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_main_board_type3",
                    R.string.bg_main_board_type3
                ),
                text = mainBoardType3Delegate.value,
                dialogList = viewModel.mainBoardTypeListZH,
                onOptionSelected = { option ->
                    mainBoardType3Delegate.value = option
                },
                isClickable = powerLevelDelegate.value)
            // This gap uses the same 12f as the card's side insets. Like every size here, it is
            // scaled through designAdapter so the spacing stays even on any screen.
            Spacer(modifier = Modifier.height(dp(12f, designAdapter)))
            // The group list comes from viewModel.serialPort1GroupList, the same list as port 1's
            // group, so port 3 offers the same choices.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_serial_port3_group",
                    R.string.bg_serial_port3_group
                ),
                text = serialPort3GroupDelegate.value,
                dialogList = viewModel.serialPort1GroupList,
                onOptionSelected = { option ->
                    serialPort3GroupDelegate.value = option
                },
                isClickable = powerLevelDelegate.value)
            // The query row below forwards whatever item the dialog reports in onItemClick to
            // viewModel.queryMainBoardSerialPort together with the context this card was built
            // with.
            Spacer(modifier = Modifier.height(dp(12f, designAdapter)))
            // The status text is derived on every recomposition from the observed query status, so
            // a status change made elsewhere refreshes this label without any local state.
            val queryStatusText = viewModel.getQueryTextByQueryStatus(
                mainBoardSerialPort3QueryStatusDelegate.value
            )
            // Read once so the query row uses the same powerLevel snapshot as the dropdowns above;
            // when it is false, all three controls render disabled.
            val enable = powerLevelDelegate.value
            // The dialog only toggles showMainBoardSerialPort3Delegate; the entered value reaches
            // mainBoardSerialPort3Delegate through whoever observes that flag, and input is capped
            // at 3 characters.
            LayoutTitleQueryDialog2(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_main_board_serial_port3",
                    R.string.bg_main_board_serial_port3
                ),
                text = mainBoardSerialPort3Delegate.value,
                onShowDialog = { show ->
                    showMainBoardSerialPort3Delegate.value = show
                },
                onItemClick = { viewModel.queryMainBoardSerialPort(context, it) },
                buttonText = queryStatusText,
                dialogEnabled = enable
            )
        }
    }
}
