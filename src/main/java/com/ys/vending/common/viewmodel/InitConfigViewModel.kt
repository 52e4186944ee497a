/*
 * Holds the first-run setup form as a fixed-order list of InitConfigBean entries, each with a
 * label, a default value and a list of choices, and writes the chosen values to persistent
 * settings. The constructor fills the list, and saveConfig reads it back by position, so the order
 * of entries in init and the indexes in saveConfig must change together. saveConfig stores each
 * setting through YsDataManager and builds one or two cabinet records from the board choices. It
 * then stores those records in YsDataStore, calls YsApp's initAppData and finally runs the
 * caller's callback.
 */
package com.ys.vending.common.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.andoid.Constants.MAIN_BOARD_BAUD_RATE_LIST
import com.ys.andoid.Constants.MAIN_BOARD_SERIAL_PORT_LIST
import com.ys.andoid.Constants.MAIN_BOARD_TYPE_LIST_ZH
import com.ys.andoid.Constants.PAY_SYSTEM_TYPE
import com.ys.andoid.Constants.QRCODE_SHOW_TYPE
import com.ys.andoid.Constants.REMOUT_ADVERT_TYPE
import com.ys.andoid.Constants.SCREEN_INCH
import com.ys.andoid.Constants.SCREEN_ORIENTATION
import com.ys.andoid.Constants.SERIAL_PORT_GROUP_LIST
import com.ys.andoid.Constants.SERVER_TYPE_LIST
import com.ys.andoid.Constants.UI_LIST
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.vending.common.YsApp
import com.ys.vending.common.bean.InitConfigBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 初始化配置：配置项保存在 configDatas 中，按下标读取
 */
class InitConfigViewModel : ViewModel() {

    companion object {
        /**
         * The private holder object builds this shared instance; no ViewModelProvider creates it,
         * so no ViewModelStore owns it or clears it.
         */
        val instance = SingletonHolder.holder
        private const val TAG = "InitConfigViewModel"
    }

    private object SingletonHolder {
        val holder = InitConfigViewModel()
    }
    /**
     * Compose int state that a UI can read and change; it starts at -1.
     */
    var showSelectDialog: MutableIntState = mutableIntStateOf(-1)
    /**
     * The entries stay in a fixed order, and saveConfig reads them by index, so inserting or
     * moving an entry shifts every index it uses. Each entry's choices are a toMutableList copy of
     * a constants list, so changing one entry's choices leaves the shared constant untouched.
     */
    val configDatas: MutableList<InitConfigBean> = ArrayList<InitConfigBean>()

    init {
        viewModelScope.launch {
            // viewModelScope dispatches on Main.immediate, so when the object is built on the main
            // thread the list is full before the constructor returns; runBlocking adds no
            // suspension point here.
            runBlocking {
                configDatas.let {
                    // Defaults take fixed positions in the constant lists, for example
                    // SCREEN_INCH[1] and MAIN_BOARD_BAUD_RATE_LIST[4]. Each list must be at least
                    // that long, or the fill fails with IndexOutOfBoundsException.
                    it.addAll(
                        listOf(
                            InitConfigBean("屏幕类型", SCREEN_INCH[1], SCREEN_INCH.toMutableList()),
                            InitConfigBean("屏幕方向", SCREEN_ORIENTATION[0], SCREEN_ORIENTATION.toMutableList()),
                            InitConfigBean("主板类型", MAIN_BOARD_TYPE_LIST_ZH[1], MAIN_BOARD_TYPE_LIST_ZH.toMutableList()),
                            InitConfigBean("串口1对应组号", SERIAL_PORT_GROUP_LIST[0], SERIAL_PORT_GROUP_LIST.toMutableList()),
                            InitConfigBean("主板类型2", MAIN_BOARD_TYPE_LIST_ZH[0], MAIN_BOARD_TYPE_LIST_ZH.toMutableList()),
                            InitConfigBean("串口2对应组号", SERIAL_PORT_GROUP_LIST[0], SERIAL_PORT_GROUP_LIST.toMutableList()),
                            InitConfigBean("主板类型3", MAIN_BOARD_TYPE_LIST_ZH[0], MAIN_BOARD_TYPE_LIST_ZH.toMutableList()),
                            InitConfigBean("串口3对应组号", SERIAL_PORT_GROUP_LIST[0], SERIAL_PORT_GROUP_LIST.toMutableList()),
                            InitConfigBean("选择UI界面类型", UI_LIST[0], UI_LIST.toMutableList()),
                            InitConfigBean("主板串口波特率", MAIN_BOARD_BAUD_RATE_LIST[4], MAIN_BOARD_BAUD_RATE_LIST.toMutableList()),
                            InitConfigBean("选择使用服务器", SERVER_TYPE_LIST[2], SERVER_TYPE_LIST.toMutableList()),
                            InitConfigBean("广告系统", REMOUT_ADVERT_TYPE[0], REMOUT_ADVERT_TYPE.toMutableList()),
                            InitConfigBean("支付系统类型", PAY_SYSTEM_TYPE[0], PAY_SYSTEM_TYPE.toMutableList()),
                            InitConfigBean("支付码显示类型", QRCODE_SHOW_TYPE[0], QRCODE_SHOW_TYPE.toMutableList()),
                            InitConfigBean("串口1", "/dev/ttyS1", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("串口2", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("串口3", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("后台串口", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("MDB串口", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("温控仪串口", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("按键串口", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("POS机串口", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("IC卡串口", "NONE", MAIN_BOARD_SERIAL_PORT_LIST.toMutableList()),
                            InitConfigBean("IC卡波特率", "NONE", MAIN_BOARD_BAUD_RATE_LIST.toMutableList()),
                        )
                    )
                }

            }
        }
    }

    /**
     * Persists the form and then calls saveSuccess. Everything inside runBlocking finishes in
     * order before initAppData and saveSuccess run.
     */
    fun saveConfig(saveSuccess: () -> Unit) {
        viewModelScope.launch {
            runBlocking {
                YsDataManager.setFristInitData()
                // The indexes follow the entry order in init: 2 is the first board type, 9 is the
                // shared baud rate, and 14 and 15 are the first two serial ports.
                val mainBoardType = configDatas[2].value        //主板类型
                val serialPort1Group = configDatas[3].value     //串口1组号
                val mainBoardType2 = configDatas[4].value       //主板类型2
                val serialPort2Group = configDatas[5].value     //串口2组号
                val mainBoardType3 = configDatas[6].value       //主板类型3
                val serialPort3Group = configDatas[7].value     //串口3组号
                val uiType = configDatas[8].value               // UI类型
                val mainBoardBaudRate = configDatas[9].value    //主板波特率
                val serverType = configDatas[10].value          //选择使用服务器
                val mainBoardSerialPort = configDatas[14].value    //主板串口1
                val mainBoardSerialPort2 = configDatas[15].value    //主板串口2
                // Index 18 is the MDB serial port entry; indexes 13, 16, 17 and 19 to 23 are saved
                // below as they are, and 0, 1, 11 and 12 (screen, orientation, advert, payment
                // system) have no setting.
                val chooseCashPayPort = configDatas[18].value    //现金支付串口(MDB串口)

                YsDataManager.setUiType(uiType)
                YsDataManager.setMainBoardType(mainBoardType)             //设置主板类型
                YsDataManager.setSerialPort1Group(serialPort1Group)       //设置串口1组号
                YsDataManager.setMainBoardType2(mainBoardType2)           //设置主板类型2
                YsDataManager.setSerialPort2Group(serialPort2Group)       //设置串口2组号
                YsDataManager.setMainBoardType3(mainBoardType3)           //设置主板类型3
                YsDataManager.setSerialPort3Group(serialPort3Group)       //设置串口3组号
                YsDataManager.setMainBoardBaudRate(mainBoardBaudRate)
                YsDataManager.setServerType(serverType)
                YsDataManager.setMainBoardSerialPort(mainBoardSerialPort)
                YsDataManager.setMainBoardSerialPort2(mainBoardSerialPort2)
                YsDataManager.setChooseCashPayPort(chooseCashPayPort)
                YsDataManager.setQrCodeShowType(configDatas[13].value)    //支付码显示类型
                YsDataManager.setMainBoardSerialPort3(configDatas[16].value)    //主板串口3
                YsDataManager.setBackgroundSerialPort(configDatas[17].value)    //后台串口
                // The MDB port and the cash pay port are both set from entry 18, so they always
                // hold the same value.
                YsDataManager.setMdbSerialPort(chooseCashPayPort)    //MDB串口
                YsDataManager.setTempSerialPort(configDatas[19].value)    //温控仪串口
                YsDataManager.setKeySerialPort(configDatas[20].value)    //按键串口
                YsDataManager.setPosSerialPort(configDatas[21].value)    //POS机串口
                YsDataManager.setIcCardSerialPort(configDatas[22].value)    //IC卡串口
                YsDataManager.setIcCardBaudRate(configDatas[23].value)    //IC卡波特率
                // Cabinet 0 is always added from board type 1 and serial port 1. The baud string
                // is parsed with toInt, which throws NumberFormatException if the chosen value is
                // not a number.
                val listCabinetInfos: MutableList<CabinetInfo> = mutableListOf()
                /*---------------------------设置货柜数据-------------------------------*/
                listCabinetInfos.add(
                    addCabinetInfo(
                        0, mainBoardType,
                        mainBoardSerialPort, mainBoardBaudRate.toInt()
                    )
                )
                // Cabinet 1 is added only when board type 2 and serial port 2 are both neither
                // blank nor NONE. With the defaults, port 2 is NONE, so only cabinet 0 is stored.
                // The settings for board 3 and port 3 are saved above but never become a cabinet
                // here.
                if (mainBoardType2.isNotBlank() && mainBoardType2 != "NONE"
                    && mainBoardSerialPort2.isNotBlank() && mainBoardSerialPort2 != "NONE"
                ) {
                    listCabinetInfos.add(
                        addCabinetInfo(
                            1, mainBoardType2,
                            mainBoardSerialPort2, mainBoardBaudRate.toInt()
                        )
                    )
                }
                /*---------------------------设置货柜数据-------------------------------*/
                YsDataStore.putData("CabBoardInfo@jsa", listCabinetInfos)
            }
            // This runs after runBlocking returns, so every value above is already written when
            // app data is initialised.
            YsApp.getInstance().initAppData()
            saveSuccess()
        }
    }


    /**
     * 添加 货柜
     */
    private fun addCabinetInfo(
        cabIndex: Int,
        boardType: String?, boardSerialPort: String?, boardBaudRate: Int
    ): CabinetInfo {
        val cabinetInfo = CabinetInfo()
        cabinetInfo.cabIndex = cabIndex
        // Maps known board type strings to cab type codes, so "TCN-STANDJS" gives 256. A null or
        // unknown string keeps CabinetInfo's default cabType.
        cabinetInfo.cabType = when (boardType) {
            "TCN-STAND" -> 5001
            "TCN-STANDJS" -> 256
            "升降驱动-Elevator" -> 2060
            else -> cabinetInfo.cabType
        }
        // Every cabinet gets the same fixed slot layout whatever the board type: slots 1 to 100, 6
        // layers and at most 10 slots per layer.
        cabinetInfo.minEnableSlotNo = 1
        cabinetInfo.maxEnableSlotNo = 100
        cabinetInfo.maxEnableSlotCount = 100
        cabinetInfo.maxEnableCountPerLayer = 10
        cabinetInfo.cabSlotBaseValue = 0
        cabinetInfo.totalLayerCount = 6
        // driverType uses the same mapping as cabType, but an unknown string gives -1 here. An
        // unrecognised board therefore keeps the default cabType and gets driverType -1. A null
        // port becomes an empty devicePath.
        val boardInfo1 = BoardInfo(
            boardId = 0,
            driverType = when (boardType) {
                "TCN-STAND" -> 5001
                "TCN-STANDJS" -> 256 // the 5-inch tray board: the MDB 5-inch protocol of driver type 256
                "升降驱动-Elevator" -> 2060
                else -> -1
            },
            devicePath = boardSerialPort ?: "",
            baud = boardBaudRate
        )

        // Each cabinet holds exactly one board, with boardId 0. Its baud is the shared main board
        // rate, so cabinet 1 uses the same rate as cabinet 0.
        cabinetInfo.boardList = listOf(boardInfo1)

        return cabinetInfo
    }

}
