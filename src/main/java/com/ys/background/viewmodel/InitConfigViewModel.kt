/*
 * Holds a fixed, ordered list of start-up configuration entries, each with a title, a selected
 * value and its list of choices, and saves the selections into the device settings. The list is
 * filled once from the constructor; its position order is shared by the title key list, by the
 * title reload and by the save, which all read entries by index. Titles can be swapped for text
 * from a language map, and entries can be refreshed as copies. Saving writes each selected value
 * through YsDataManager, builds one or two cabinet records from the first two board and port
 * selections, stores them with YsDataStore and then runs the caller's callback.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.andoid.Constants
import com.ys.background.bean.InitConfigBean
import com.ys.background.multiLangUtils.LangUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class InitConfigViewModel : ViewModel() {
    /**
     * Compose int state starting at -1; composables that read it recompose when a new value is
     * written.
     */
    var showSelectDialog: MutableIntState = mutableIntStateOf(-1)

    //显示在界面上的值
    val configDatas = mutableListOf<InitConfigBean>()

    companion object {
        private const val TAG = "InitConfigViewModel"

        val instance: InitConfigViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * The JVM initialises this nested object on first access, so holder is created once and
     * shared.
     */
    private object SingletonHolder {
        val holder = InitConfigViewModel()
    }

    /**
     * Builds the 24 entries in a fixed order, from screen type at index 0 to the IC card baud rate
     * at index 23. Each default value is taken from the choice list by position, for example the
     * second screen size or the fifth baud rate. Serial port 1 defaults to "/dev/ttyS1" and the
     * other ports to "NONE". Each entry gets its own mutable copy of its choice array.
     */
    init {
        // The list is filled inside a coroutine on viewModelScope, so it can still be empty when
        // the constructor returns. Code that reads configDatas by index needs that coroutine to
        // have run first.
        viewModelScope.launch {
            runBlocking {
                configDatas.addAll(
                    listOf(
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_screen_type),
                            value = Constants.SCREEN_INCH[1],
                            selectList = Constants.SCREEN_INCH.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_screen_orientation),
                            value = Constants.SCREEN_ORIENTATION[0],
                            selectList = Constants.SCREEN_ORIENTATION.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_main_board_type),
                            value = Constants.MAIN_BOARD_TYPE_LIST_ZH[1],
                            selectList = Constants.MAIN_BOARD_TYPE_LIST_ZH.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_serial_port1_group),
                            value = Constants.SERIAL_PORT_GROUP_LIST[0],
                            selectList = Constants.SERIAL_PORT_GROUP_LIST.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_main_board_type2),
                            value = Constants.MAIN_BOARD_TYPE_LIST_ZH[0],
                            selectList = Constants.MAIN_BOARD_TYPE_LIST_ZH.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_serial_port2_group),
                            value = Constants.SERIAL_PORT_GROUP_LIST[0],
                            selectList = Constants.SERIAL_PORT_GROUP_LIST.toMutableList()
                        ),
                        //第三个主板组
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_main_board_type3),
                            value = Constants.MAIN_BOARD_TYPE_LIST_ZH[0],
                            selectList = Constants.MAIN_BOARD_TYPE_LIST_ZH.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_serial_port3_group),
                            value = Constants.SERIAL_PORT_GROUP_LIST[0],
                            selectList = Constants.SERIAL_PORT_GROUP_LIST.toMutableList()
                        ),

                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_selected_ui_type),
                            value = Constants.UI_LIST[0],
                            selectList = Constants.UI_LIST.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_main_board_baud_rate),
                            value = Constants.MAIN_BOARD_BAUD_RATE_LIST[4],
                            selectList = Constants.MAIN_BOARD_BAUD_RATE_LIST.toMutableList()
                        ),
                        //服务器模式
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_choose_use_server),
                            value = Constants.SERVER_TYPE_LIST[2],
                            selectList = Constants.SERVER_TYPE_LIST.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_advert_system),
                            value = Constants.REMOUT_ADVERT_TYPE[0],
                            selectList = Constants.REMOUT_ADVERT_TYPE.toMutableList()
                        ),


                        //支付系统选择
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_payment_system_type),
                            value = Constants.PAY_SYSTEM_TYPE[0],
                            selectList = Constants.PAY_SYSTEM_TYPE.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_payment_code_display_type),
                            value = Constants.QRCODE_SHOW_TYPE[0],
                            selectList = Constants.QRCODE_SHOW_TYPE.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_serial_port1),
                            value = "/dev/ttyS1",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_serial_port2),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_main_board_serial_port3),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        //背光控制板串口
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_background_serial_port),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        //mdb主板串口
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_mdb_serial_port),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        //温控主板串口
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_temp_serial_port),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        //按键板串口
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_key_serial_port),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        //银行卡pos机
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_pos_serial_port),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        //银联刷卡板
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_ic_card_serial_port),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()
                        ),
                        InitConfigBean(
                            title = YsServiceManager.instance.getString(R.string.bg_ic_card_baud_rate),
                            value = "NONE",
                            selectList = Constants.MAIN_BOARD_BAUD_RATE_LIST.toMutableList()
                        ),
                    )
                )
            }
        }
    }

    /** configDatas 各项标题在多语言表（bg_advert_port 模块）中的键名，顺序与 init 中的列表一致 */
    private val configTitleKeys = listOf(
        "screen_type", "screen_orientation", "main_board_type", "serial_port1_group",
        "main_board_type2", "serial_port2_group", "main_board_type3", "serial_port3_group",
        "selected_ui_type", "main_board_baud_rate", "choose_use_server", "advert_system",
        "payment_system_type", "payment_code_display_type", "main_board_serial_port",
        "main_board_serial_port2", "main_board_serial_port3", "background_serial_port",
        "mdb_serial_port", "temp_serial_port", "key_serial_port", "pos_serial_port",
        "ic_card_serial_port", "ic_card_baud_rate"
    ).map { "bg_advert_port_$it" }

    /**
     * 用多语言表中的文本替换配置项标题；表中没有的键保留原标题（字符串资源）
     */
    fun loadConfigData(map: Map<String, String>) {
        // Matches entries to keys by position, so configDatas[0] takes
        // map["bg_advert_port_screen_type"]. An entry past the 24th key (getOrNull gives null) or
        // a key missing from the map keeps its current title, and an empty map changes nothing.
        // Titles are changed in place on the existing objects.
        configDatas.forEachIndexed { index, bean ->
            configTitleKeys.getOrNull(index)?.let { key -> map[key]?.let { bean.title = it } }
        }
    }

    /**
     * 修改某项配置值后刷新列表：每项换成新的副本（界面据此重组），标题按当前语言重新取
     */
    fun freshConfigData(cachedStringsMap: State<Map<String, String>>) {
        // Copies are made before the titles are reloaded because loadConfigData writes into
        // whatever objects the list holds at that point. Done in this order, the copies keep their
        // selected values and get the current language's titles.
        configDatas.replaceAll { it.copy() }
        loadConfigData(cachedStringsMap.value)
    }

    /**
     * 保存配置，成功后执行 [saveSuccess]（如重启应用）
     */
    fun saveConfig(cachedStringsMap: State<Map<String, String>>, saveSuccess: () -> Unit) {
        // Only logs the localised "save and restart" text, falling back to the string resource
        // when the map lacks the key, then uses the same save path as the one-argument overload.
        YsLog.getInstance().i(TAG, "saveConfig ${LangUtils.localizedStr(cachedStringsMap, "bg_advert_port_save_and_restart_app", R.string.bg_save_and_restart_app)}")
        saveConfig(saveSuccess)
    }

    /**
     * The whole save runs inside runBlocking within the coroutine, so saveSuccess runs only after
     * every setting and the cabinet list have been written. If any step throws, the coroutine ends
     * and saveSuccess is not called.
     */
    fun saveConfig(saveSuccess: () -> Unit) {
        viewModelScope.launch {
            runBlocking {
                //保存初始化数据
                YsDataManager.setFristInitData()
                //保存配置
                val mainBoardType = configDatas[2].value
                // Indices into configDatas are fixed by the order of entries built in init: 2/3
                // first board type and group, 4/5 second, 6/7 third, 8 UI, 9 baud rate, 10 server,
                // 13 payment code display type, 14/15/16 serial ports 1 to 3, 17 to 23 the other
                // ports and the IC card baud rate, 18 MDB serial port. Screen type, orientation,
                // advert and payment system (0, 1, 11, 12) have no setting. Inserting, removing or
                // reordering an entry there shifts every index read here.
                val serialGroup = configDatas[3].value
                val mainBoardType2 = configDatas[4].value
                val serialGroup2 = configDatas[5].value
                val mainBoardType3 = configDatas[6].value
                val serialGroup3 = configDatas[7].value
                val selectUIType = configDatas[8].value
                val baudRate = configDatas[9].value
                val serverType = configDatas[10].value
                val serialPort1 = configDatas[14].value
                val serialPort2 = configDatas[15].value
                // Index 18 is the entry titled with bg_mdb_serial_port, and its value is stored as
                // the MDB serial port and the cash payment port.
                val chooseCashPayPort = configDatas[18].value


                //保存配置
                YsDataManager.setUiType(selectUIType)
                // The three board type and serial group pairs are stored one by one. Only the
                // first two boards also feed the cabinet list built below; board 3's type and
                // group are stored only as settings.
                YsDataManager.setMainBoardType(mainBoardType)
                YsDataManager.setSerialPort1Group(serialGroup)
                YsDataManager.setMainBoardType2(mainBoardType2)
                YsDataManager.setSerialPort2Group(serialGroup2)
                YsDataManager.setMainBoardType3(mainBoardType3)
                YsDataManager.setSerialPort3Group(serialGroup3)
                YsDataManager.setMainBoardBaudRate(baudRate)
                YsDataManager.setServerType(serverType)
                YsDataManager.setMainBoardSerialPort(serialPort1)
                YsDataManager.setMainBoardSerialPort2(serialPort2)
                YsDataManager.setChooseCashPayPort(chooseCashPayPort)
                YsDataManager.setQrCodeShowType(configDatas[13].value)
                YsDataManager.setMainBoardSerialPort3(configDatas[16].value)
                YsDataManager.setBackgroundSerialPort(configDatas[17].value)
                YsDataManager.setMdbSerialPort(chooseCashPayPort)
                YsDataManager.setTempSerialPort(configDatas[19].value)
                YsDataManager.setKeySerialPort(configDatas[20].value)
                YsDataManager.setPosSerialPort(configDatas[21].value)
                YsDataManager.setIcCardSerialPort(configDatas[22].value)
                YsDataManager.setIcCardBaudRate(configDatas[23].value)

                // Cabinet 0 is always added from the first board type and serial port 1, even when
                // the selected value is "NONE". baudRate.toInt() throws NumberFormatException if
                // the selected baud rate is not an integer string, and that stops the save before
                // anything is stored in YsDataStore.
                val cabinetInfoList = arrayListOf<CabinetInfo>()
                cabinetInfoList.add(addCabinetInfo(0, mainBoardType, serialPort1, baudRate.toInt()))
                // A second cabinet is added only when both board type 2 and serial port 2 are set
                // to something other than blank or "NONE". With the defaults, where port 2 is
                // "NONE", the stored list holds just one cabinet. Both cabinets use the same baud
                // rate, taken from index 9.
                if (mainBoardType2.isNotBlank() && mainBoardType2 != "NONE" &&
                    serialPort2.isNotBlank() && serialPort2 != "NONE"
                ) {
                    cabinetInfoList.add(
                        addCabinetInfo(
                            1,
                            mainBoardType2,
                            serialPort2,
                            baudRate.toInt()
                        )
                    )
                }
                // Writes the list of one or two cabinets under this fixed key; any reader has to
                // use the same key string.
                YsDataStore.putData("CabBoardInfo@jsa", cabinetInfoList)
            }
            // Runs on the coroutine after runBlocking has returned, not on the caller's stack, so
            // saveConfig itself returns before the callback runs.
            saveSuccess.invoke()
        }
    }

    /**
     * Builds one cabinet record with the given position, a cabinet type chosen from the board
     * name, a fixed slot layout and a single board that uses the given serial path and baud rate.
     */
    private fun addCabinetInfo(
        index: Int,
        boardType: String,
        boardSerialPort: String,
        boardBaudRate: Int
    ): CabinetInfo {
        val cabinetInfo = CabinetInfo().apply {
            this.cabIndex = index
            // unknown board types keep the default cabinet type
            this.cabType = when (boardType) {
                "TCN-STAND" -> 5001
                "TCN-STANDJS" -> 256
                "升降驱动-Elevator" -> 2060
                else -> this.cabType
            }
            // These slot limits and layer counts are the same for every board type: slots 1 to
            // 100, up to 100 slots, 10 per layer, 6 layers and a slot base of 0.
            this.minEnableSlotNo = 1
            this.maxEnableSlotNo = 100
            this.maxEnableSlotCount = 100
            this.maxEnableCountPerLayer = 10
            this.cabSlotBaseValue = 0
            this.totalLayerCount = 6
            // Uses the same name-to-number mapping as cabType, but an unlisted name gives -1 here
            // instead of keeping a default. For example, "TCN-STANDJS" gives cabType 256 and
            // driverType 256, while an unlisted name leaves cabType at its default and sets
            // driverType to -1.
            val type = when (boardType) {
                "TCN-STAND" -> 5001
                "TCN-STANDJS" -> 256
                "升降驱动-Elevator" -> 2060
                else -> -1
            }
            // Each cabinet holds exactly one board, always at boardIndex 0.
            this.boardList = listOf(
                BoardInfo(
                    driverType = type,
                    boardIndex = 0,
                    baud = boardBaudRate,
                    devicePath = boardSerialPort
                )
            )
        }
        return cabinetInfo
    }
}
