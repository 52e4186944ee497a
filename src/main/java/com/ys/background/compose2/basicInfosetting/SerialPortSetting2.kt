/*
 * Renders the serial-port settings screen. It takes the port and baud-rate state holders from
 * SerialPortSettingViewModel, runs the model's initialize once, and lays out a scrolling list of
 * cards above a single action button. The cards, the MDB setting row and the three wheel-pick
 * dialogs all write into the same model state objects, so a pick made in a dialog appears in its
 * card on the next recomposition. powerLevel starts false, is set to true only by the password
 * dialog's confirm callback, is shared with every card, and chooses the button's label. Each port
 * pick maps "NONE" to an empty string, starts a block on the IO dispatcher and resets that port's
 * query status to 0.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose2.dialog.PassWordDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.background.viewmodel.SettingItem2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "SerialPortSetting"

@Composable
fun SerialPortSetting2(model: SerialPortSettingViewModel = viewModel()) {
  val coroutineScope = rememberCoroutineScope()
  val context = LocalContext.current
  val listState = rememberLazyListState()
  val scrollState = remember { ScrollState(0) }

  // Each remember here keeps the state object the model held at first composition; if the model
  // later replaced one of these objects, this screen would keep reading the old one.
  val mainBoardType = remember { model.mainBoardType }
  val serialPort1Group = remember { model.serialPort1Group }
  val mainBoardSerialPort = remember { model.mainBoardSerialPort }
  val showMainBoardSerialPort = remember { mutableStateOf(false) }
  val mainBoardBaudRate = remember { model.mainBoardBaudRate }

  val mainBoardType2 = remember { model.mainBoardType2 }
  val serialPort2Group = remember { model.serialPort2Group }
  val mainBoardSerialPort2 = remember { model.mainBoardSerialPort2 }
  val showMainBoardSerialPort2 = remember { mutableStateOf(false) }

  val mainBoardType3 = remember { model.mainBoardType3 }
  val serialPort3Group = remember { model.serialPort3Group }
  val mainBoardSerialPort3 = remember { model.mainBoardSerialPort3 }
  val showMainBoardSerialPort3 = remember { mutableStateOf(false) }

  val backgroundSerialPort = remember { model.backgroundSerialPort }
  val keySerialPort = remember { model.keySerialPort }
  val posSerialPort = remember { model.pOSSerialPort }

  val iCCardSerialPort = remember { model.iCCardSerialPort }
  val iCCardBaudRate = remember { model.iCCardBaudRate }

  // Delegated through the model's own state object, so the assignment in the MDB row's callback
  // writes straight back into the model.
  var mdbSerialPort by remember { model.mdbSerialPort }
  val tempSerialPort = remember { model.tempSerialPort }
  var showTempSerialPort by remember { mutableStateOf(false) }


  val showPasswordDialog = remember { mutableStateOf(false) }
  val powerLevel = remember { mutableStateOf(false) }

  // Collected with the lifecycle, so updates pause while the screen is stopped. Each status is
  // handed to its card and is set back to 0 by the matching dialog after a new pick.
  val mainBoardSerialPortQueryStatus = model.mainBoardSerialPortQueryStatus.collectAsStateWithLifecycle()
  val mainBoardSerialPort2QueryStatus = model.mainBoardSerialPort2QueryStatus.collectAsStateWithLifecycle()
  val mainBoardSerialPort3QueryStatus = model.mainBoardSerialPort3QueryStatus.collectAsStateWithLifecycle()


  val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
  val adapter = DesignAdapter.LocalDesignAdapter.current


  // 初始化数据
  LaunchedEffect(Unit) {
    // Keyed on Unit, so it runs once each time the screen enters composition and not on
    // recompositions.
    model.initialize()
  }

  // 显示加载对话框
  val showLoading by model.showLoading.collectAsStateWithLifecycle()
  // The loading dialog stays on screen for as long as the model's showLoading flow emits true.
  if (showLoading) {
    LoadingDialog(
      LangUtils.localizedStr(cachedStringsMap, "bg_advert_port_inquiry", R.string.querying)
    )
  }

  // 设置项列表
  val adapterValues = model.mainBoardSerialPortList
  // Not remembered, so the list is rebuilt on every recomposition with the current mdbSerialPort
  // as its text and the model's current port list as its options. For example, picking NONE sets
  // the text to "" while the IO block still receives "NONE".
  val sItems = mutableListOf(
    SettingItem2(
      title = LangUtils.localizedStr(
        cachedStringsMap,
        "bg_advert_port_mdb_serial_port",
        R.string.bg_mdb_serial_port
      ),
      text = mdbSerialPort,
      adapterValues.value
    ) { option ->
      mdbSerialPort = if (option == "NONE") "" else option
      coroutineScope.launch(Dispatchers.IO, block = SerialPortSetting2LogMdbSerialPort(option))
    }
  )

  Column(modifier = Modifier){
    // weight(1f) makes the list take only the height left over, which keeps the button pinned
    // below it instead of pushed off screen.
    LazyColumn(modifier = Modifier.weight(1f),state = listState) {
      // Each card helper returns a lambda that takes the item scope; it is invoked at once with
      // this scope. The expanded-items card instead passes its lambda directly as content.
      item(
        content = { SerialPortSetting2MainBoardCard(
          adapter, cachedStringsMap, model, mainBoardType, powerLevel, serialPort1Group, mainBoardSerialPortQueryStatus,
          mainBoardSerialPort, showMainBoardSerialPort, context, mainBoardBaudRate
        )(this) }
      )

      item(
        content = { SerialPortSetting2MainBoard2Card(
          adapter, cachedStringsMap, model, mainBoardType2, powerLevel, serialPort2Group, mainBoardSerialPort2QueryStatus,
          mainBoardSerialPort2, showMainBoardSerialPort2, context
        )(this) }
      )

      // The third port is only offered once the second one is configured
      if(mainBoardType2.value != "NONE" && mainBoardSerialPort2.value != "NONE" && !mainBoardSerialPort2.value.isBlank()){
        // Example: type2 "X" with port2 "" fails the isBlank check, so the card is hidden. Because
        // choosing NONE in the second dialog stores "", that choice removes the third card, but
        // mainBoardSerialPort3 keeps its old value.
        item(
          content = { SerialPortSetting2MainBoard3Card(
            adapter, cachedStringsMap, model, mainBoardType3, powerLevel, serialPort3Group, mainBoardSerialPort3QueryStatus,
            mainBoardSerialPort3, showMainBoardSerialPort3, context)(this) }
        )
      }

      item(
        content = { SerialPortSetting2PeripheralPortsCard(
          adapter, cachedStringsMap, model, backgroundSerialPort, powerLevel, keySerialPort, posSerialPort, iCCardSerialPort, iCCardBaudRate, tempSerialPort
        )(this) }
      )

      item(
        content = SerialPortSetting2ExpandedItemsCard(this@Column, mainBoardType, adapter, sItems, powerLevel)
      )

    }
    // The label follows powerLevel, so it switches as soon as the password dialog's confirm
    // callback sets the flag.
    val buttonText =
      if (powerLevel.value)
        LangUtils.localizedStr(
          cachedStringsMap,
          "bg_advert_port_save_and_restart_app",
          R.string.bg_save_and_restart_app
        )
      else     LangUtils.localizedStr(
        cachedStringsMap,
        "bg_advert_port_dialog_edit",
        R.string.edit
      )

    // Remembered so it survives recomposition; it starts at 0 and is passed to the click handler
    // builder together with the 1000 interval.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    BaseEllipsisText(
      text = buttonText,
      modifier = Modifier
        .padding(12f.dp(adapter))
        .fillMaxWidth()
        .background(
          colorResource(id = R.color.background_bg_theme),
          shape = RoundedCornerShape(6f.dp(adapter))
        )
        .clickable(
          onClick = SerialPortSetting2SaveButtonClick(
            1000, lastClickTime, model, context, cachedStringsMap, powerLevel, showPasswordDialog
          )
        )
        .padding(vertical = 10f.dp(adapter)),
      fontSize = 12f.sp(adapter),
      colorRes = R.color.white,
      alignment = Alignment.Center,
    )
  }



  // Password dialog
  if (showPasswordDialog.value) {
    PassWordDialog(
      LangUtils.localizedStr(cachedStringsMap, "bg_advert_port_dialog_confirm", R.string.confirm),
      LangUtils.localizedStr(cachedStringsMap, "bg_advert_port_dialog_cancel", R.string.cancel),
      LangUtils.localizedStr(
        cachedStringsMap,
        "bg_advert_port_input_high_password",
        R.string.bg_manager_input_high_password
      ),
      LangUtils.localizedStr(
        cachedStringsMap,
        "bg_advert_port_password_error",
        R.string.bg_manager_login_error
      ),
      {
        // The dialog is closed first and then powerLevel is raised. Every card receives that same
        // state, so all of them recompose with the new value.
        showPasswordDialog.value = false
        powerLevel.value = true

      }, { showPasswordDialog.value = false }

    )
  }

  // Main board serial port dialog
  if (showMainBoardSerialPort.value) {
    // Opens on the model's current port list with the stored port preselected; an empty stored
    // value is passed through as "".
    CommWheelPickDialog(
      model.mainBoardSerialPortList.value,
      LangUtils.localizedStr(
        cachedStringsMap,
        "bg_advert_port_main_board_serial_port",
        R.string.bg_main_board_serial_port
      ),
      mainBoardSerialPort.value,
      {
        showMainBoardSerialPort.value = false
      },
      { option ->
        mainBoardSerialPort.value = if (option == "NONE") "" else option
        showMainBoardSerialPort.value = false
        // The raw option, including "NONE", goes to the IO block, while the screen state holds ""
        // in its place.
        coroutineScope.launch(Dispatchers.IO, block = SerialPortSetting2LogMainBoardSerialPort(option))
        // Called right after the launch without waiting for it, so the status is cleared before
        // the IO block finishes.
        model.setMainBoardSerialPortQueryStatus(0);
      }
    )
  }

  // Main board serial port 2 dialog
  if (showMainBoardSerialPort2.value) {
    CommWheelPickDialog(
      model.mainBoardSerialPortList.value,
      LangUtils.localizedStr(
        cachedStringsMap,
        "bg_advert_port_main_board_serial_port2",
        R.string.bg_main_board_serial_port2
      ),
      mainBoardSerialPort2.value,
      {
        showMainBoardSerialPort2.value = false
      },
      { option ->
        mainBoardSerialPort2.value = if (option == "NONE") "" else option
        showMainBoardSerialPort2.value = false
        coroutineScope.launch(Dispatchers.IO, block = SerialPortSetting2LogMainBoardSerialPort2(option))
        // Only this port's status is cleared; the first and third ports keep theirs.
        model.setMainBoardSerialPort2QueryStatus(0);
      }
    )
  }

  // Main board serial port 3 dialog
  if (showMainBoardSerialPort3.value) {
    CommWheelPickDialog(
      model.mainBoardSerialPortList.value,
      LangUtils.localizedStr(
        cachedStringsMap,
        "bg_advert_port_main_board_serial_port3",
        R.string.bg_main_board_serial_port3
      ),
      mainBoardSerialPort3.value,
      {
        showMainBoardSerialPort3.value = false
      },
      { option ->
        mainBoardSerialPort3.value = if (option == "NONE") "" else option
        showMainBoardSerialPort3.value = false
        coroutineScope.launch(Dispatchers.IO, block = SerialPortSetting2LogMainBoardSerialPort3(option))
        // Mirrors the other two dialogs, but it can only be opened from the third card, which is
        // shown only while port 2 is configured.
        model.setMainBoardSerialPort3QueryStatus(0);
      }
    )
  }

}
