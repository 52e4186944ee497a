/*
 * Keeps the vending app on screen and watches the cabinet door while the shop screen is in the
 * background. setAppForegroundSwitch stores the switch in YsDataManager and either cancels or
 * schedules the 15-minute foreground alarm through AlarmManagerControl. startAppForegroundLoop
 * runs an endless coroutine that checks two things every 5 seconds. First, when the switch is on,
 * the app is not in front and the shop screen is the current one, it reopens the main activity.
 * Second, when background door watching is on, it queries the door through the driver and, on a
 * change from closed to open, posts a sticky LIVEDATA_GOTO_LOGIN message. The loop and the setters
 * share the fields isAppShopScreen, doorStatus and driver.
 */
package com.ys.controller

import android.content.Context
import android.text.format.DateUtils

import com.ys.andoid.Constants
import com.ys.andoid.YsUtilsAndroid
import com.ys.constant.spring.YsParameterAddress.ADDRESS_DOOR_STATUS
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.AndroidSystemUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppForegroundController {
    val TAG = "AppForegroundController"

    /**
     * Starts as null and is filled from YsManager the first time the door check runs.
     */
    var driver: ComponentControllerBase? = null

    fun setAppShopScreen(appShopScreen: Boolean) {
        isAppShopScreen = appShopScreen
    }

    /** Whether the shop screen (not the back office) is the one shown. */
    var appShopScreen: Boolean
        get() = isAppShopScreen
        @JvmName("putAppShopScreen") set(value) { isAppShopScreen = value }

    fun isAppShopScreen() = isAppShopScreen

    /**
     * true cancels the APP_FOREGROUND alarm. false schedules it to fire 15 minutes from now.
     */
    fun setAppForegroundSwitch(context: Context, appForegroundSwitch: Boolean) {
        YsDataManager.appForeground = appForegroundSwitch
        if (appForegroundSwitch) {
            AlarmManagerControl.getInstance()
                .cancelAlarmTimer(
                    context,
                    AlarmManagerControl.FLAG_LOOP_APP_FOREGROUND,
                    AlarmManagerControl.ALARM_CODE_APP_FOREGROUND
                )
        } else {
            AlarmManagerControl.getInstance()
                .setAlarmTimer(
                    context, DateUtils.MINUTE_IN_MILLIS * 15,
                    AlarmManagerControl.FLAG_LOOP_APP_FOREGROUND,
                    AlarmManagerControl.ALARM_CODE_APP_FOREGROUND
                )
        }
    }

    /**
     * Each call launches its own loop on Dispatchers.Default, and no handle is kept to stop it. A
     * second call therefore runs a second, parallel loop.
     */
    fun startAppForegroundLoop(context: Context) {
        //进程处于后台时需要恢复进程到前台
        CoroutineScope(Dispatchers.Default).launch() {
            while (true) {
                val appForegroundSwitch = YsDataManager.appForeground
                val appForeground = YsUtilsAndroid.appIsForeground(context)
                if (appForegroundSwitch && !appForeground) {
                    // The main activity is reopened only from the shop screen, not from the back
                    // office.
                    if (isAppShopScreen) {
                        YsLog.getInstance().i(TAG, "openMainActivity ======  拉起购物页面")
                        AndroidSystemUtil.openMainActivity(context)
                    }
                }

                //--屏保阶段独立检测门开关状态，一旦发现从关门状态变为开门状态，拉起购物页面=》展示商品列表
                //1、屏保阶段 2、屏保阶段关门 3、屏保阶段开门  4发送拉起购物流程
                if (YsDataManager.doorOpenBg) {
                    if (isAppShopScreen) {
                        val data = YsDataStore.getData(
                            "CabBoardInfo@jsa",
                            listOf(CabinetInfo())
                        )
                        // Takes the driver type from the first board of the first stored cabinet.
                        // If nothing is stored, the default is a list with one new CabinetInfo.
                        val boardInfoList = data.first().boardList
                        val boardType = boardInfoList.first().driverType
                        // For example, a board of type 2060 is queried at 0x34, and any other type
                        // at ADDRESS_DOOR_STATUS, which is 1019.
                        val addressDoorStatus = if (boardType == 2060) 0x34 else ADDRESS_DOOR_STATUS
                        if (driver == null) driver = YsManager.getInstance().componentController
                        // The current time in milliseconds serves as the request id string. The
                        // callback returns true after handling the result.
                        driver?.queryParams(
                            System.currentTimeMillis().toString(),
                            0,
                            addressDoorStatus,
                        ) { result ->
                            val iResultCode: String =
                                (result?.get("iResultCode") as? String) ?: ""
                            //新板子，0关门；1开门  老板子 0开门；1关
                            val currentStatus =
                                if (boardType == 2060 && iResultCode != "0" || boardType != 2060 && iResultCode == "0") "关" else "开"
                            // The result code is read in opposite senses by board type. For
                            // example, on type 2060, "1" means open, while on other boards "0"
                            // means closed. A missing code becomes "", which reads as closed on
                            // 2060 and as open elsewhere.
                            YsLog.getInstance().i(
                                TAG,
                                "openBackgroundActivity ======${boardType}  result=$currentStatus  doorStatus=$doorStatus"
                            )
                            if (doorStatus != iResultCode) {
                                // The login message is posted only on a change from closed to
                                // open. doorStatus starts as "", so the first reading after start
                                // only records the state.
                                if (currentStatus == "开" && doorStatus == "关") {
                                    LiveDataBus.with(Constants.LIVEDATA_MSG_MAIN)
                                        .postStickyData(Constants.LIVEDATA_GOTO_LOGIN)
                                }
                                doorStatus = currentStatus
                            }
                            true
                        }
                    }
                }
                // Both checks share this 5-second poll period.
                delay(5 * 1000L);
            }
        }
    }

    /**
     * This flag is true only while the shop screen is current, and both the reopen and the door
     * checks are skipped when it is false.
     */
    private var isAppShopScreen = false
    /**
     * Holds the last door state as "开" (open) or "关" (closed), or "" before the first query.
     */
    private var doorStatus = ""

}
