/*
 * Builds the serial port settings screen: a bordered column with a title, a scrolling list of
 * setting rows, a collapsible section of extra rows and a save button, plus one picker dialog per
 * setting. Each setting value is a state object held by the view model and delegated locally, so a
 * picker's confirm writes straight into the model. The row list is rebuilt on every recomposition,
 * so it shows the new text. A row opens its picker by setting a local show flag through its
 * onShowDialog callback, and the picker clears that flag on cancel or confirm. Saving is handed to
 * the view model, and a loading dialog follows the model's showLoading flow.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.material3.HorizontalDivider
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.common.ui.basicinfosetting.CommGradientButton
import com.ys.background.common.ui.basicinfosetting.CommListSelectDialog
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose.basicInfosetting.model.DividerItem
import com.ys.background.compose.basicInfosetting.model.QueryItem
import com.ys.background.compose.basicInfosetting.model.SettingItem
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "SerialPortSetting"

/**
 * Takes the view model as a parameter that defaults to the shared instance from getInstance, so a
 * caller may pass another one. All value reads and writes below go to that model's state objects,
 * and the model's lists feed the pickers.
 */
@Composable
fun SerialPortSetting(
    model: SerialPortSettingViewModel = SerialPortSettingViewModel.getInstance()
) {
    //创建协程作用域
    val coroutineScope = rememberCoroutineScope()
    // The composition's context is passed down to each row renderer and to saveSerialPortSetting.
    val context = LocalContext.current
    // Scroll position of the lazy list, remembered so it survives recomposition; it is the state
    // handed to LazyColumn.
    var state: LazyListState = rememberLazyListState()
    var scrollState = remember { ScrollState(0) }

    // Each value line delegates to a state object taken from the model once, on first composition;
    // remember has no key, so a different model passed later would not replace it. Assigning the
    // local var writes the model's state, so the value lives in the model rather than in this
    // composable.
    var mainBoardType by remember { model.mainBoardType }
    // Each show flag is local UI state, false until its row's onShowDialog sets it, and it gates
    // exactly one picker dialog further down.
    var showMainBoardType by remember { mutableStateOf(false) }

    var serialPort1Group by remember { model.serialPort1Group }
    var showSerialPort1Group by remember { mutableStateOf(false) }

    var mainBoardSerialPort by remember { model.mainBoardSerialPort }
    var showMainBoardSerialPort by remember { mutableStateOf(false) }

    // Read when the first board's port is confirmed and passed to openSerialPort together with
    // that port.
    var mainBoardBaudRate by remember { model.mainBoardBaudRate }
    var showMainBoardBaudRate by remember { mutableStateOf(false) }

    // The second and third board groups mirror the first, and their dialogs reuse the first
    // board's option lists.
    var mainBoardType2 by remember { model.mainBoardType2 }
    var showMainBoardType2 by remember { mutableStateOf(false) }

    var serialPort2Group by remember { model.serialPort2Group }
    var showSerialPort2Group by remember { mutableStateOf(false) }

    var mainBoardSerialPort2 by remember { model.mainBoardSerialPort2 }
    var showMainBoardSerialPort2 by remember { mutableStateOf(false) }

    var mainBoardType3 by remember { model.mainBoardType3 }
    var showMainBoardType3 by remember { mutableStateOf(false) }

    var serialPort3Group by remember { model.serialPort3Group }
    var showSerialPort3Group by remember { mutableStateOf(false) }

    var mainBoardSerialPort3 by remember { model.mainBoardSerialPort3 }
    var showMainBoardSerialPort3 by remember { mutableStateOf(false) }

    // The peripheral ports below pick from the same port list as the board ports; choosing NONE
    // stores an empty string.
    var backgroundSerialPort by remember { model.backgroundSerialPort }
    var showBackgroundSerialPort by remember { mutableStateOf(false) }

    var keySerialPort by remember { model.keySerialPort }
    var showKeySerialPort by remember { mutableStateOf(false) }

    var pOSSerialPort by remember { model.pOSSerialPort }
    var showPOSSerialPort by remember { mutableStateOf(false) }

    var iCCardSerialPort by remember { model.iCCardSerialPort }
    var showICCardSerialPort by remember { mutableStateOf(false) }

    // Picked from the same baud rate list as the main board.
    var iCCardBaudRate by remember { model.iCCardBaudRate }
    var showICCardBaudRate by remember { mutableStateOf(false) }

    // The MDB and temp ports appear only in the collapsible section, not in the main list.
    var mdbSerialPort by remember { model.mdbSerialPort }
    var showMDBSerialPort by remember { mutableStateOf(false) }

    var tempSerialPort by remember { model.tempSerialPort }
    var showTempSerialPort by remember { mutableStateOf(false) }

    // Plain remembered state rather than model state, so the section starts collapsed whenever
    // this screen enters composition anew.
    var isMoreExpanded by remember { mutableStateOf(false) }

    // Query labels for the three board port rows are only read here; the port dialogs below write
    // them through the model.
    val mainBoardSerialPortQueryText by remember { model.mainBoardSerialPortQueryText }
    val mainBoardSerialPort2QueryText by remember { model.mainBoardSerialPort2QueryText }
    val mainBoardSerialPort3QueryText by remember { model.mainBoardSerialPort3QueryText }

    // Collected in a lifecycle-aware way, so collection pauses while the lifecycle is below
    // STARTED and the last value stays in place.
    val showLoading by model.showLoading.collectAsStateWithLifecycle()

    if (showLoading) {
        // Drawn ahead of the screen content while the model reports loading; no dismiss argument
        // is passed here, so it stays until showLoading turns false.
        LoadingDialog(
            loadTip = YsServiceManager.instance.getString(R.string.querying),
        )
    }

    //设置表格Item
    var initialItems: MutableList<Any> = mutableListOf(
        SettingItem(
            titleResId = R.string.bg_main_board_type,
            text = mainBoardType,
            onShowDialog = { showMainBoardType = it }
        ),
        SettingItem(
            titleResId = R.string.bg_serial_port1_group,
            text = serialPort1Group,
            onShowDialog = { showSerialPort1Group = it }
        ),
        QueryItem(
            titleResId = R.string.bg_main_board_serial_port,
            text = mainBoardSerialPort,
            onShowDialog = { showMainBoardSerialPort = it },
            onQuery = { },
            queryText = mainBoardSerialPortQueryText,
            1
        ),
        SettingItem(
            titleResId = R.string.bg_main_board_baud_rate,
            text = mainBoardBaudRate,
            onShowDialog = { showMainBoardBaudRate = it }
        ),
        DividerItem(
            height = Dp(1f)
        ),
        SettingItem(
            titleResId = R.string.bg_main_board_type2,
            text = mainBoardType2,
            onShowDialog = { showMainBoardType2 = it }
        ),
        SettingItem(
            titleResId = R.string.bg_serial_port2_group,
            text = serialPort2Group,
            onShowDialog = { showSerialPort2Group = it }
        ),
        QueryItem(
            titleResId = R.string.bg_main_board_serial_port2,
            text = mainBoardSerialPort2,
            onShowDialog = { showMainBoardSerialPort2 = it },
            onQuery = { },
            queryText = mainBoardSerialPort2QueryText,
            2
        ),
        DividerItem(
            height = Dp(1f)
        ),
        SettingItem(
            titleResId = R.string.bg_main_board_type3,
            text = mainBoardType3,
            onShowDialog = { showMainBoardType3 = it }
        ),
        SettingItem(
            titleResId = R.string.bg_serial_port3_group,
            text = serialPort3Group,
            onShowDialog = { showSerialPort3Group = it }
        ),
        QueryItem(
            titleResId = R.string.bg_main_board_serial_port3,
            text = mainBoardSerialPort3,
            onShowDialog = { showMainBoardSerialPort3 = it },
            onQuery = { },
            queryText = mainBoardSerialPort3QueryText,
            3
        ),
        DividerItem(
            height = Dp(1f)
        ),
        SettingItem(
            titleResId = R.string.bg_background_serial_port,
            text = backgroundSerialPort,
            onShowDialog = { showBackgroundSerialPort = it }
        ),
        SettingItem(
            titleResId = R.string.bg_key_serial_port,
            text = keySerialPort,
            onShowDialog = { showKeySerialPort = it }
        ),
        SettingItem(
            titleResId = R.string.bg_pos_serial_port,
            text = pOSSerialPort,
            onShowDialog = { showPOSSerialPort = it }
        ),
        SettingItem(
            titleResId = R.string.bg_ic_card_serial_port,
            text = iCCardSerialPort,
            onShowDialog = { showICCardSerialPort = it }
        ),
        SettingItem(
            titleResId = R.string.bg_ic_card_baud_rate,
            text = iCCardBaudRate,
            onShowDialog = { showICCardBaudRate = it }
        ),
    )

    //设置表格的更多Item
    var expandedItems: MutableList<SettingItem> = mutableListOf(
        SettingItem(
            titleResId = R.string.bg_mdb_serial_port,
            text = mdbSerialPort,
            onShowDialog = { showMDBSerialPort = it }
        ),
        SettingItem(
            titleResId = R.string.bg_temp_serial_port,
            text = tempSerialPort,
            onShowDialog = { showTempSerialPort = it }
        ),
    )

    // The 10dp padding sits outside the rounded border and the 20dp padding inside it, so the
    // border is inset from the screen edge; swapping the two padding calls would move the border.
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight()
            .padding(10.dp)
            .border(
                1.dp,
                colorResource(id = R.color.background_gray_color),
                RoundedCornerShape(10.dp)
            )
            .padding(20.dp)
    ) {
        // Bold title at size 30, with a 20dp gap below it before the list.
        BaseText(
            text = YsServiceManager.instance.getString(R.string.bg_serial_port_settings),
            fontSize = 30f,
            weight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = Dp(20f))
        )
        // weight(1f) gives the list all height left after the title, spacer and button, so the
        // save button stays on screen and only the list scrolls.
        LazyColumn(
            state = state,
            modifier = Modifier.weight(1f),
        ) {
            // The list built above is recreated on each recomposition with current values and
            // mixes SettingItem, QueryItem and DividerItem entries in display order: three board
            // groups split by dividers, then the peripheral ports. Items are addressed by index
            // with no key, so inserting an entry shifts the identity of every later row.
            // SerialPortSettingItemContent returns a lambda that is applied to this item scope and
            // the index.
            items(
                initialItems.size,
                itemContent = { index -> SerialPortSettingItemContent(initialItems, model, context)(this, index) }
            )
            // The whole collapsible section is a single lazy item, so its rows are composed
            // together rather than one by one.
            item {
                // When isMoreExpanded flips, the section fades in while growing from zero height,
                // or fades out while shrinking; the item itself stays in the list and takes no
                // height once hidden.
                AnimatedVisibility(
                    visible = isMoreExpanded,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically(),
                    modifier = Modifier
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Separates the main rows from the extra ones, in the same gray as the
                        // outer border.
                        HorizontalDivider(
                            thickness = Dp(1f),
                            color = colorResource(R.color.background_gray_color)
                        )
                        // The list is typed as SettingItem, so the when matches every entry; any
                        // other item type would need its own branch to render here.
                        expandedItems.forEach { item ->
                            when (item) {
                                is SettingItem -> {
                                    // Extra rows are drawn directly with LayoutTitleDialog, not
                                    // through the row renderer used for the main list.
                                    LayoutTitleDialog(
                                        title = YsServiceManager.getInstance().getString(item.titleResId),
                                        text = item.text,
                                        onShowDialog = item.onShowDialog
                                    )
                                    // A 17dp gap follows each extra row, the last one included.
                                    Spacer(modifier = Modifier.height(17.dp))
                                }
                            }
                        }
                    }
                }
            }
            item {
                // Toggle label with hardcoded Chinese collapse or expand text and an arrow; a
                // click anywhere on the full-width padded text flips isMoreExpanded and so drives
                // the animation above.
                Text(
                    text = if (isMoreExpanded) "收起更多 ▲" else "展开更多 ▼",
                    modifier = Modifier.fillMaxWidth()
                        .padding(20.dp)
                        .clickable { isMoreExpanded = !isMoreExpanded },
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.background_divider_color),
                    fontSize = 16.sp
                )
            }
        }
        // Fixed 40dp gap between the list and the save button.
        Spacer(modifier = Modifier.height(40.dp))
        // Save calls saveSerialPortSetting with the context directly from the click handler; every
        // picker value already sits in the model's state objects, so nothing is gathered here
        // first.
        CommGradientButton(
            text = YsServiceManager.instance.getString(R.string.save),
            0,
            onClick = {
                model.saveSerialPortSetting(context)
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }

    // Each flag below shows one picker; they are independent, and each one is set only by its own
    // row's callback.
    if (showMainBoardType) {
        // Board types use a list dialog fed by mainBoardTypeListZH; confirm stores the chosen
        // entry unchanged, while cancel only hides the dialog and keeps the old value.
        CommListSelectDialog(
            itemsParam = model.mainBoardTypeListZH,
            titleParam = YsServiceManager.instance.getString(R.string.bg_main_board_type),
            recordSelectedValue = mainBoardType,
            onCancelClick = { showMainBoardType = false },
            onConfirm = {
                mainBoardType = it
                showMainBoardType = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showMainBoardSerialPort) {
        // The port picker lists the current value of mainBoardSerialPortList and preselects the
        // stored port; picking NONE stores an empty string.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_main_board_serial_port),
            recordSelectedValue = mainBoardSerialPort,
            dismiss = {
                showMainBoardSerialPort = false
            },
            onConfirm = {
                // "NONE" clears the port
                mainBoardSerialPort = if (it == "NONE") "" else it
                showMainBoardSerialPort = false
                coroutineScope.launch(Dispatchers.IO) {
                }
                if (it != "NONE") {
                    // Only a real port is opened, at the baud rate stored when the port is
                    // confirmed: if the baud row holds 9600, the port opens at 9600. Changing the
                    // baud rate later does not reopen the port, because that dialog only stores
                    // the value. After this step, the row's query label is set back to the plain
                    // query string.
                    model.openSerialPort(it, mainBoardBaudRate)
                }
                model.mainBoardSerialPortQueryText.value =
                    YsServiceManager.instance.getString(R.string.query)
            }
        )
    }
    if (showMainBoardBaudRate) {
        // The baud rate picker only stores the chosen string; it does not touch a port that is
        // already open.
        CommWheelPickDialog(
            itemsParam = model.mainBoardBaudRateList,
            titleParam = YsServiceManager.instance.getString(R.string.bg_main_board_baud_rate),
            recordSelectedValue = mainBoardBaudRate,
            dismiss = {
                showMainBoardBaudRate = false
            },
            onConfirm = {
                mainBoardBaudRate = it
                showMainBoardBaudRate = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showSerialPort1Group) {
        // The group choice is stored as picked; serialPort1GroupList backs the group dialogs of
        // all three boards.
        CommWheelPickDialog(
            itemsParam = model.serialPort1GroupList,
            titleParam = YsServiceManager.instance.getString(R.string.bg_serial_port1_group),
            recordSelectedValue = serialPort1Group,
            dismiss = {
                showSerialPort1Group = false
            },
            onConfirm = {
                serialPort1Group = it
                showSerialPort1Group = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showMainBoardType2) {
        // Second board type, using the same list dialog and option list as the first.
        CommListSelectDialog(
            itemsParam = model.mainBoardTypeListZH,
            titleParam = YsServiceManager.instance.getString(R.string.bg_main_board_type2),
            recordSelectedValue = mainBoardType2,
            onCancelClick = { showMainBoardType2 = false },
            onConfirm = {
                mainBoardType2 = it
                showMainBoardType2 = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showSerialPort2Group) {
        // Group for the second board, drawn from the first group's option list.
        CommWheelPickDialog(
            itemsParam = model.serialPort1GroupList,
            titleParam = YsServiceManager.instance.getString(R.string.bg_serial_port2_group),
            recordSelectedValue = serialPort2Group,
            dismiss = {
                showSerialPort2Group = false
            },
            onConfirm = {
                serialPort2Group = it
                showSerialPort2Group = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showMainBoardSerialPort2) {
        // Confirm maps NONE to an empty string and resets this row's query label, but, unlike the
        // first board's dialog, it opens no port.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_main_board_serial_port2),
            recordSelectedValue = mainBoardSerialPort2,
            dismiss = {
                showMainBoardSerialPort2 = false
            },
            onConfirm = {
                mainBoardSerialPort2 = if (it == "NONE") "" else it
                showMainBoardSerialPort2 = false
                coroutineScope.launch(Dispatchers.IO) {
                }
                model.mainBoardSerialPort2QueryText.value =
                    YsServiceManager.instance.getString(R.string.query)
            }
        )
    }
    if (showMainBoardType3) {
        // Third board type, using the same list dialog and option list as the first.
        CommListSelectDialog(
            itemsParam = model.mainBoardTypeListZH,
            titleParam = YsServiceManager.instance.getString(R.string.bg_main_board_type3),
            recordSelectedValue = mainBoardType3,
            onCancelClick = { showMainBoardType3 = false },
            onConfirm = {
                mainBoardType3 = it
                showMainBoardType3 = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showSerialPort3Group) {
        // Group for the third board, also drawn from serialPort1GroupList.
        CommWheelPickDialog(
            itemsParam = model.serialPort1GroupList,
            titleParam = YsServiceManager.instance.getString(R.string.bg_serial_port3_group),
            recordSelectedValue = serialPort3Group,
            dismiss = {
                showSerialPort3Group = false
            },
            onConfirm = {
                serialPort3Group = it
                showSerialPort3Group = false
                coroutineScope.launch(Dispatchers.IO) {
                }

            }
        )
    }
    if (showMainBoardSerialPort3) {
        // Same handling as the second board: NONE becomes an empty string, no port is opened and
        // the third row's query label is reset.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_main_board_serial_port3),
            recordSelectedValue = mainBoardSerialPort3,
            dismiss = {
                showMainBoardSerialPort3 = false
            },
            onConfirm = {
                mainBoardSerialPort3 = if (it == "NONE") "" else it
                showMainBoardSerialPort3 = false
                coroutineScope.launch(Dispatchers.IO) {
                }
                model.mainBoardSerialPort3QueryText.value =
                    YsServiceManager.instance.getString(R.string.query)
            }
        )
    }
    if (showBackgroundSerialPort) {
        // The background, key, POS, IC card, MDB and temp port pickers all share the board port
        // list and the NONE-to-empty mapping; none of them opens a port or changes a query label.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_background_serial_port),
            recordSelectedValue = backgroundSerialPort,
            dismiss = {
                showBackgroundSerialPort = false
            },
            onConfirm = {
                backgroundSerialPort = if (it == "NONE") "" else it
                showBackgroundSerialPort = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showKeySerialPort) {
        // Key port picker; the stored value feeds the key serial port row.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_key_serial_port),
            recordSelectedValue = keySerialPort,
            dismiss = {
                showKeySerialPort = false
            },
            onConfirm = {
                keySerialPort = if (it == "NONE") "" else it
                showKeySerialPort = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showPOSSerialPort) {
        // POS port picker; it follows the same NONE-to-empty rule as the other ports.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_pos_serial_port),
            recordSelectedValue = pOSSerialPort,
            dismiss = {
                showPOSSerialPort = false
            },
            onConfirm = {
                pOSSerialPort = if (it == "NONE") "" else it
                showPOSSerialPort = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showICCardSerialPort) {
        // IC card port picker; its baud rate is kept separately in the next dialog.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_ic_card_serial_port),
            recordSelectedValue = iCCardSerialPort,
            dismiss = {
                showICCardSerialPort = false
            },
            onConfirm = {
                iCCardSerialPort = if (it == "NONE") "" else it
                showICCardSerialPort = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showICCardBaudRate) {
        // The IC card baud rate draws from the main board's baud rate list and stores the pick
        // unchanged.
        CommWheelPickDialog(
            itemsParam = model.mainBoardBaudRateList,
            titleParam = YsServiceManager.instance.getString(R.string.bg_ic_card_baud_rate),
            recordSelectedValue = iCCardBaudRate,
            dismiss = {
                showICCardBaudRate = false
            },
            onConfirm = {
                iCCardBaudRate = it
                showICCardBaudRate = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showMDBSerialPort) {
        // The MDB port dialog can only be opened from its row in the expanded section.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_mdb_serial_port),
            recordSelectedValue = mdbSerialPort,
            dismiss = {
                showMDBSerialPort = false
            },
            onConfirm = {
                mdbSerialPort = if (it == "NONE") "" else it
                showMDBSerialPort = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
    if (showTempSerialPort) {
        // The temp port dialog, the last picker, can also only be opened once the section is
        // expanded.
        CommWheelPickDialog(
            itemsParam = model.mainBoardSerialPortList.value,
            titleParam = YsServiceManager.instance.getString(R.string.bg_temp_serial_port),
            recordSelectedValue = tempSerialPort,
            dismiss = {
                showTempSerialPort = false
            },
            onConfirm = {
                tempSerialPort = if (it == "NONE") "" else it
                showTempSerialPort = false
                coroutineScope.launch(Dispatchers.IO) {
                }
            }
        )
    }
}
