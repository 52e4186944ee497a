/*
 * Draws one white card holding six peripheral dropdowns: background, key, POS and IC card serial
 * ports, the IC card baud rate and the temperature port. Values flow in one direction. The view
 * model supplies the option lists, each caller-owned MutableState supplies the text shown, and a
 * pick is written back into that same state. The four ports above the baud rate turn "NONE" into
 * an empty string before storing it; the baud rate and the temperature port store the pick
 * unchanged. A single powerLevelState flag decides whether any dropdown can be opened. Every port
 * dropdown reads viewModel.mainBoardSerialPortList.value during composition, so all five show the
 * same choices.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap

/**
 * Lazy-list item that shows the serial-port and baud-rate dropdowns as one card. It writes each
 * selection straight into the state it was given and persists nothing itself. Every field is
 * editable only while powerLevelState is true.
 */
internal class SerialPortSetting2PeripheralPortsCard(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val viewModel: SerialPortSettingViewModel,
    private val backgroundSerialPortState: MutableState<String>,
    private val powerLevelState: MutableState<Boolean>,
    private val keySerialPortState: MutableState<String>,
    private val pOSSerialPortState: MutableState<String>,
    private val iCCardSerialPortState: MutableState<String>,
    private val iCCardBaudRateState: MutableState<String>,
    private val tempSerialPortState: MutableState<String>
) {
    /**
     * Reads several MutableState values, so the card recomposes whenever any of them changes,
     * including powerLevelState.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The first padding sits outside the background, so it acts as a margin around the white
        // card. The second padding sits inside it and insets the dropdowns from the card's rounded
        // edge. Swapping the two would paint white into the margin.
        Column(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(
                start = 12f.dp(designAdapter),
                end = 12f.dp(designAdapter),
                bottom = 12f.dp(designAdapter),
            )
            .background(
                color = colorResource(com.ys.res.R.color.white),
                shape = RoundedCornerShape(6f.dp(designAdapter))
            )
            .padding(
                start = 12f.dp(designAdapter),
                top = 8f.dp(designAdapter),
                end = 12f.dp(designAdapter),
                bottom = 12f.dp(designAdapter),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Choosing "NONE" clears the serial port
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_background_serial_port",
                    com.ys.res.R.string.bg_background_serial_port
                ),
                text = backgroundSerialPortState.value,
                isClickable = powerLevelState.value,
                onOptionSelected = {
                    backgroundSerialPortState.value = if (it == "NONE") "" else it
                },
                dialogList = viewModel.mainBoardSerialPortList.value,
            )

            // Each 12-unit spacer keeps the gap between dropdowns equal to the card's side inset.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            // The key port uses the same "NONE" to empty string mapping as the background port, so
            // an unset port is stored as an empty string.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_key_serial_port",
                    com.ys.res.R.string.bg_key_serial_port
                ),
                text = keySerialPortState.value,
                isClickable = powerLevelState.value,
                onOptionSelected = {
                    keySerialPortState.value = if (it == "NONE") "" else it
                },
                dialogList = viewModel.mainBoardSerialPortList.value,
            )

            // Worked case for the POS row below. If the user picks "NONE",
            // pOSSerialPortState.value becomes "". The dropdown then shows that empty string as
            // its current text, not the word "NONE".
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            // The POS port also maps "NONE" to an empty string before storing it.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_pos_serial_port",
                    com.ys.res.R.string.bg_pos_serial_port
                ),
                text = pOSSerialPortState.value,
                isClickable = powerLevelState.value,
                onOptionSelected = {
                    pOSSerialPortState.value = if (it == "NONE") "" else it
                },
                dialogList = viewModel.mainBoardSerialPortList.value,
            )

            // The IC card port draws on the same list as the other ports. The card never checks
            // that two ports hold different values, so one option can be assigned to several ports
            // at once.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            // The IC card port also maps "NONE" to an empty string before storing it.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_ic_card_serial_port",
                    com.ys.res.R.string.bg_ic_card_serial_port
                ),
                text = iCCardSerialPortState.value,
                isClickable = powerLevelState.value,
                onOptionSelected = {
                    iCCardSerialPortState.value = if (it == "NONE") "" else it
                },
                dialogList = viewModel.mainBoardSerialPortList.value,
            )

            // Picking a baud rate for the IC card does not touch iCCardSerialPortState. Each
            // dropdown writes only to its own state.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            // The baud rate is stored exactly as chosen, with no "NONE" mapping. Its options come
            // from a plain list rather than a State, so a change to that list alone does not
            // recompose this card.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_ic_card_baud_rate",
                    com.ys.res.R.string.bg_ic_card_baud_rate
                ),
                text = iCCardBaudRateState.value,
                isClickable = powerLevelState.value,
                onOptionSelected = {
                    iCCardBaudRateState.value = it
                },
                dialogList = viewModel.mainBoardBaudRateList,
            )

            // The temperature port shares the port list with the four rows above. Because it has
            // no "NONE" mapping, its state can hold "NONE" while the other ports hold "" for the
            // same choice.
            Spacer(modifier = Modifier.height(12f.dp(designAdapter)))

            // The temperature port is stored exactly as chosen, unlike the other ports, so picking
            // "NONE" stores the text "NONE" itself.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_advert_port_temp_serial_port",
                    com.ys.res.R.string.bg_temp_serial_port
                ),
                text = tempSerialPortState.value,
                isClickable = powerLevelState.value,
                onOptionSelected = {
                    tempSerialPortState.value = it
                },
                dialogList = viewModel.mainBoardSerialPortList.value,
            )
        }
    }
}
