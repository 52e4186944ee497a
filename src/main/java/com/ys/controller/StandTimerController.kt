/*
 * Runs the machine's timed checks and applies its time-slot settings. An hourly task books an
 * alarm for the next hour, rescans slot expiry dates in the database and reboots at a configured
 * hour. A temperature check locks the whole machine, or single slots, when the reading leaves a
 * band around the target. The glass heater, compressor and LED strip are switched by lists of
 * DateSlotBean entries: the check* methods take one parsed list and send a plain on/off command,
 * while the check*Time methods parse up to three stored JSON lists and push a full setting with a
 * result callback. Every window test goes through inWindow, and most work runs in new coroutines
 * that are not stored, so callers return before the checks finish.
 */
package com.ys.controller

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.andoid.Constants
import com.ys.controller.manager.YsManager
import com.ys.db.bean.DateSlotBean
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.TimeUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 部分使用单独的定时程序的统一实现
 */
object StandTimerController {

    /**
     * Log tag passed to every YsLog call in this object.
     */
    internal val TAG = "StandTimerController"

    /**
     * Read once, when the object is first used; checkTempHighLock does not use it and reads a
     * fresh controller into a local of the same name.
     */
    var driver = YsManager.getInstance().componentController

    /**
     * 启动定时均放在这里进行统一
     */
    fun initLoopTask(context: Context) {
        // 工作时间段-均从开机启动之后-启动需要处理的业务
        startWorkSlotLoop(context)
        // 启动温度高温检测
        startTemperatureLockLoop(context)
        // 启动每小时进行检测到期时间更新-需要在保质期时间检测更新之前，并且更新相关时间
        startEveryHourLoop(context)
    }

    /**
     * Runs its work in a new coroutine on the default dispatcher, so the caller returns before the
     * alarm is set or any check runs.
     */
    fun startEveryHourLoop(context: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            // The alarm for the next full hour is set before the checks, so an exception thrown by
            // either check comes after the alarm is already set.
            val time = TimeUtils.nextHourTime
            AlarmManagerControl.getInstance().setAlarmTimer(
                context,
                time,
                "AlarmManagerControl_FLAG_LOOP_EVERY_HOUR", 1
            )
            // checkExpireTimeLoop starts its own coroutine and returns at once, so checkRebootTime
            // runs without waiting for the expiry scan to finish.
            checkExpireTimeLoop()
            checkRebootTime(context)
        }
    }

    /**
     * 每小时检测定时重启时间-如果工控机定时重启时间打开了，并且时间小时分钟与系统一致-进行重启机器
     * 如果用户修改的时间已经过去了，需要等到后面第二天才进行重启，所以时间的使用取小时进行判断
     */
    internal fun checkRebootTime(context: Context) {
        // The stored value is compared with the hour of day; a negative value skips the check
        // entirely.
        val rebootTime = YsDataManager.getRebootTime()
        if (rebootTime >= 0) {
            // The clock is read when this runs, not at the alarm's booked time, so the hourly run
            // must land inside minute 0: with rebootTime 3, a run at 03:00 reboots and one at
            // 03:01 does not.
            val calendar = Calendar.getInstance()
            val hourOfDay = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            if (hourOfDay == rebootTime && minute == 0) {
                YsLog.getInstance()
                    .i(TAG, "checkRebootTime Android工控定时重启 rebootTime=$rebootTime")
                // 重启设备
                AndroidSystemUtil.rebootDevice(context)
            }
        }
    }

    /**
     * 检测过期时间
     */
    fun checkExpireTimeLoop() {
        CoroutineScope(Dispatchers.Default).launch {
            val replenishWarningTime = YsDataManager.getReplenishWarningTime()
            // The warning time is stored as text; a result of zero or less turns the whole expiry
            // scan off.
            val replenishWarningDays = ConvertUtils.stringConvertNumber(replenishWarningTime)
            if (replenishWarningDays > 0) {
                //全量查询过期时间
                val slotInfoList = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
                //过滤初始化（开机初始化起来的）    有过期时间的-
                val fistStartList = ArrayList<SlotInfo>()
                slotInfoList.forEach {
                    // Slots with no expiry date, or with the epoch-zero date, are left out of the
                    // scan.
                    if (!(it.expirationAt == null || Date(0).equals(it.expirationAt))) {
                        fistStartList.add(it)
                    }
                }
                //仅循环过滤之后的对象  每次都更新时间
                fistStartList.forEach {
                    val expirationAt =
                        it.expirationAt
                    if (expirationAt != null) {
                        // TimeUtils.checkExpireTime turns the expiry date and the warning days
                        // into the slot's warning value.
                        val checkExpireTime =
                            TimeUtils.checkExpireTime(expirationAt, replenishWarningDays)
                        // A slot is written back only when its warning value changed, so unchanged
                        // slots cost no database write on each hourly run.
                        if (it.warningVal != checkExpireTime) {
                            it.warningVal = checkExpireTime
                            // Reaching value 2 also sets slotStatus to 2; moving away from 2 later
                            // leaves slotStatus as it is, since nothing here resets it.
                            if (checkExpireTime == 2/*已过期*/) {
                                it.slotStatus = 2
                            }
                            //更新数据库过期时间
                            YsDbManager.getInstance()
                                .ysRepository.insertOrUpdateSlotInfo(it)
                        }
                    }
                }
            }
        }

    }

    /**
     * 开机初始化开启定时检测
     */
    fun startWorkSlotLoop(context: Context) {
        CoroutineScope(Dispatchers.Default).launch(block = StandTimerControllerApplyWorkSlots(context))
    }

    /**
     * 开启高温检测
     */
    fun startTemperatureLockLoop(context: Context) {
        //需要启动定时检测
        CoroutineScope(Dispatchers.Default).launch(block = StandTimerControllerScheduleTemperatureLock(context))
    }

    /**
     * 检测高温锁机
     */
    fun checkTempHighLock(context: Context) {
        // Uses the IO dispatcher because the per-slot branch queries and writes the database.
        CoroutineScope(Dispatchers.IO).launch {
            val compressorMode = YsDataManager.getCompressorMode()
            val tempHighLock = YsDataManager.getTempHighLockConfig()
            YsLog.getInstance()
                .i(TAG, "checkTempHighLock  工作模式=$compressorMode  tempHighLock=$tempHighLock")
            // Gson gives null for a null or empty config text, and the check then ends before
            // startTemperatureLockLoop is called; text that is not valid JSON makes Gson throw
            // inside the coroutine.
            val temperatureHighLockBean =
                Gson().fromJson(
                    tempHighLock,
                    TemperatureHighLockBean::class.java
                )
                    ?: return@launch
            //需要启动定时检测
            startTemperatureLockLoop(context)
            // startTemperatureLockLoop has already been called here, so it runs whenever the
            // config parses, even when the lock is off or the compressor is in standby.
            if (!temperatureHighLockBean.isOpen) {
                //未开启不进行检测
                return@launch
            }
            //待机状态不进行检测
            if (compressorMode == 2) {
                return@launch
            }
            //获取温度
            val driver = YsManager.getInstance().componentController
            // getTemperatures(0) is read through safe calls; when the controller or the reading is
            // missing, "0" stands in as the current temperature.
            val temperatures = driver?.driver?.getTemperatures(0)
            val currentTem = temperatures?.get(0) ?: "0"
            //设置的高温数值
            val tempThreshold = temperatureHighLockBean.tempThreshold
            val tempThresholdNum =
                ConvertUtils.stringConvertNumber(tempThreshold)
            val currentTemNum =
                ConvertUtils.stringConvertNumber(currentTem)
            //这里读取的是目标温度设置值（没有调整的目标温度）
            val targetTemperature =
                YsDataManager.getTargetTemperature()
            // The lock fires when the reading leaves the band target ± threshold; for example,
            // target 4 and threshold 3 give 1..7, where 0 or 8 locks and 1 or 7 does not.
            YsLog.getInstance()
                .i(
                    TAG,
                    "checkTempHighLock  温度阈值=" + tempThresholdNum + "  目标温度=" + targetTemperature + "  当前温度=" + currentTemNum
                )
            //高温判断条件
            if ((targetTemperature - tempThresholdNum) > currentTemNum ||
                currentTemNum > (targetTemperature + tempThresholdNum)
            ) {
                //整机锁机--取门锁机
                if (temperatureHighLockBean.lockMode == 0) {
                    // Lock mode 1 is stored before the sticky message is posted, so a receiver
                    // that reads the stored mode on that message already sees it.
                    YsDataManager.setHighTempLockMode(/*openStatus 1开启高温锁机*/1)
                    YsLog.getInstance()
                        .i(TAG, "checkTempHighLock  检测高温锁机--整机锁机")
                    //需要进行整机锁机，通知状态改变后-取门锁机
                    LiveDataBus.with(Constants.LIVEDATA_MSG_MAIN)
                        .postStickyData(Constants.LIVEDATA_HIGH_TEMP_LOCK)
                } else {/*单格锁机--取货锁机 的优先进行处理*/
                    /**
                     * 数据库查询需要在子线程中执行
                     */
                    val slotList =
                        YsDbManager.getInstance().ysRepository
                            .getSlotInfoAll()
                    //更新有加温时间记录的状态
                    val list =
                        slotList.filter { it.overTempSeconds >= 0 }
                    // Only slots with an overTempSeconds value of 0 or more are taken.
                    YsLog.getInstance().i(TAG, "checkTempHighLock  检测高温锁机--更新状态 ${list.size} ")
                    // When no slot qualifies, the method returns before lock mode 2 is stored and
                    // before any message is posted.
                    if (list.isNullOrEmpty()) {
                        return@launch
                    }
                    YsDataManager.setHighTempLockMode(/*openStatus 2高温取货锁机*/2) /*作用是目前有存货的货道是否能取货，不管其他货道工作状态是什么*/
                    //设置了状态-可以进行高温取货锁机(对应显示需要在补货查询页面中进行处理)
                    list.forEach {
                        // Every listed slot ends with status 4; the check only skips reassigning
                        // slots that already have it. The sticky message is posted before the list
                        // is saved to the database.
                        if (it.slotStatus != 4/*已过滤处理*/) {
                            //保存需要进行高温锁机的状态
                            it.slotStatus =
                                4
                        }
                    }
                    //通知流程-更新界面
                    LiveDataBus.with(Constants.LIVEDATA_MSG_MAIN)
                        .postStickyData(Constants.LIVEDATA_HIGH_TEMP_LOCK)
                    //更新数据库状态
                    YsDbManager.getInstance().ysRepository.insertSlotInfoList(list)
                }
            }
        }
    }

    /**
     * 检测抽屉门加热
     */
    internal fun checkGlassHeat(dateList: MutableList<DateSlotBean>?, curTime: Long) {
        // A null or empty list sends no command, so the heater stays in whatever state it was.
        if (!dateList.isNullOrEmpty()) {
            //偶数应该是开始时间 不一定
            val first = dateList.firstOrNull { it.isSelected == true }
            //奇数应该是结束时间 不一定
            val last = dateList.lastOrNull { it.isSelected == true }
            // Both calendars start at the current moment, and setting the hour and minute keeps
            // today's date; when no entry is selected they keep the moment they were created.
            val startCalendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            // Seconds and milliseconds are cleared so the window edges fall on whole minutes and
            // an end time is matched from its first millisecond.
            if (first != null) {
                startCalendar.set(Calendar.HOUR_OF_DAY, first.hour)
                startCalendar.set(Calendar.MINUTE, first.minute)
                startCalendar.set(Calendar.SECOND, 0)
                startCalendar.set(Calendar.MILLISECOND, 0)
            }
            if (last != null) {
                endCalendar.set(Calendar.HOUR_OF_DAY, last.hour)
                endCalendar.set(Calendar.MINUTE, last.minute)
                endCalendar.set(Calendar.SECOND, 0)
                endCalendar.set(Calendar.MILLISECOND, 0)
            }
            YsLog.getInstance().i(
                TAG,
                "玻璃加热  startCalendar=" + TimeUtils.getShowTime(
                    startCalendar.time.time
                ) + "  curTime=" + TimeUtils.getShowTime(curTime) + "  endCalendar=" + TimeUtils.getShowTime(
                    endCalendar.time.time
                )
            )
            // Each window covers one span from the first selected entry to the last selected
            // entry, both set to today's date. A window that crosses midnight, say 22:00 to 06:00,
            // runs from its start until its end on the next day.
            // Selected entries between the first and last are ignored.
            if (inWindow(startCalendar.time.time, endCalendar.time.time, curTime)) {
                //加热
                SerialportProtocolController.sendGlassHeat(/*on加热1 off不加热0*/1)
            } else {
                //不加热
                SerialportProtocolController.sendGlassHeat(0)
            }
        }
    }

    /**
     * 检测压缩机
     * @param dateList
     */
    internal fun checkCompressor(dateList: MutableList<DateSlotBean>?, curTime: Long) {
        // A null or empty list sends no command, so the compressor keeps its current state.
        if (!dateList.isNullOrEmpty()) {
            //偶数应该是开始时间 不一定
            val first = dateList.firstOrNull { it.isSelected == true }
            //奇数应该是结束时间 不一定
            val last = dateList.lastOrNull { it.isSelected == true }
            val startCalendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            //比较时间范围
            if (first != null) {
                startCalendar.set(Calendar.HOUR_OF_DAY, first.hour)
                startCalendar.set(Calendar.MINUTE, first.minute)
                startCalendar.set(Calendar.SECOND, 0)
                startCalendar.set(Calendar.MILLISECOND, 0)
            }
            if (last != null) {
                endCalendar.set(Calendar.HOUR_OF_DAY, last.hour)
                endCalendar.set(Calendar.MINUTE, last.minute)
                endCalendar.set(Calendar.SECOND, 0)
                endCalendar.set(Calendar.MILLISECOND, 0)
            }
            YsLog.getInstance().i(
                TAG,
                "压缩机  startCalendar=" + TimeUtils.getShowTime(
                    startCalendar.time.time
                ) + "  curTime=" + TimeUtils.getShowTime(curTime) + "  endCalendar=" + TimeUtils.getShowTime(
                    endCalendar.time.time
                )
            )
            // The range test includes both ends, like the glass heater. A window that crosses
            // midnight runs from its start until its end on the next day.
            if (inWindow(startCalendar.time.time, endCalendar.time.time, curTime)) {
                //启动压缩机
                SerialportProtocolController.sendCompressor(true)
            } else {
                // Outside the window, an explicit off is sent each time this runs, not only when
                // the state changes.
                SerialportProtocolController.sendCompressor(false)
            }
        }
    }

    /**
     * 检测LED灯带
     * @param dateList List<DateSlotBean>
     * @param curTime Long
     */
    internal fun checkLedLight(dateList: MutableList<DateSlotBean>?, curTime: Long) {
        // A null or empty list sends no command, so the LED strip keeps its current state.
        if (!dateList.isNullOrEmpty()) {
            //偶数应该是开始时间 不一定
            val first = dateList.firstOrNull { it.isSelected == true }
            //奇数应该是结束时间 不一定
            val last = dateList.lastOrNull { it.isSelected == true }
            val startCalendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            if (first != null) {
                startCalendar.set(Calendar.HOUR_OF_DAY, first.hour)
                startCalendar.set(Calendar.MINUTE, first.minute)
                startCalendar.set(Calendar.SECOND, 0)
                startCalendar.set(Calendar.MILLISECOND, 0)
            }
            if (last != null) {
                endCalendar.set(Calendar.HOUR_OF_DAY, last.hour)
                endCalendar.set(Calendar.MINUTE, last.minute)
                endCalendar.set(Calendar.SECOND, 0)
                endCalendar.set(Calendar.MILLISECOND, 0)
            }
            YsLog.getInstance().i(
                TAG,
                "LED灯带  startCalendar=" + TimeUtils.getShowTime(startCalendar.time.time) + "  curTime=" + TimeUtils.getShowTime(
                    curTime
                ) + "  endCalendar=" + TimeUtils.getShowTime(endCalendar.time.time)
            )
            // Uses the same window test as the heater and compressor: both ends count, and an end
            // earlier than the start wraps past midnight.
            if (inWindow(startCalendar.time.time, endCalendar.time.time, curTime)) {
                //灯带打开
                SerialportProtocolController.sendLedLight(1)
            } else {
                SerialportProtocolController.sendLedLight(0)
            }
        }
    }

    /** The three stored time-slot lists (JSON of DateSlotBean lists); empty texts are left out. */
    private fun parseSlotLists(vararg times: String): List<MutableList<DateSlotBean>> {
        // The TypeToken keeps the generic element type, so Gson builds DateSlotBean entries
        // instead of untyped maps.
        val type = object : TypeToken<MutableList<DateSlotBean>?>() {}.type
        // Empty texts are skipped before parsing, null results are dropped by mapNotNull, and
        // lists with no entries are removed; invalid JSON throws from fromJson to the caller.
        return times.filter { it.isNotEmpty() }.mapNotNull {
            Gson().fromJson<MutableList<DateSlotBean>?>(it, type)
        }.filter { it.isNotEmpty() }
    }

    /** Whether curTime lies in start..end, both ends included; an end before the start spans midnight. */
    private fun inWindow(start: Long, end: Long, curTime: Long): Boolean =
        if (end < start) curTime >= start || curTime <= end else curTime >= start && curTime <= end

    /** Whether curTime lies between the first and the last selected entry of the list, across midnight if needed. */
    private fun isInSlot(dateList: List<DateSlotBean>, curTime: Long): Boolean {
        // Unlike the check* methods, a list without any selected entry counts as outside the slot.
        val first = dateList.firstOrNull { it.isSelected == true } ?: return false
        val last = dateList.lastOrNull { it.isSelected == true } ?: return false
        // Both edges are built on today's date from the selected hour and minute, with seconds and
        // milliseconds cleared.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, first.hour); set(Calendar.MINUTE, first.minute)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val end = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, last.hour); set(Calendar.MINUTE, last.minute)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // For example, 22:00 to 06:00 gives an end before the start, so 23:00 and 05:00 today are
        // inside and 12:00 is outside.
        return inWindow(start.time.time, end.time.time, curTime)
    }

    /** On when no time slot is set, otherwise only inside one of the slots. */
    private fun isOnNow(vararg times: String): Boolean {
        // When all three texts are empty, or parse to empty lists, lists is empty and the result
        // is on; a list with entries but none selected gives off.
        val lists = parseSlotLists(*times)
        // The clock is read once, so every list is tested against the same instant.
        val now = System.currentTimeMillis()
        return lists.isEmpty() || lists.any { isInSlot(it, now) }
    }

    /**
     * Applies a new compressor setting (mode 0 cooling, 1 heating, other off; target in °C; up to
     * three time-slot lists) to the board right away. onResult gets whether the board took it and 0,
     * meaning the glass heat step (onNext) follows; onNext runs only after success.
     */
    fun checkCompressorTime(
        mode: Int,
        targetTemp: Int,
        time1: String,
        time2: String,
        time3: String,
        onResult: (Boolean, Int) -> Unit,
        onNext: () -> Unit = {}
    ) {
        // The on/off state is worked out from the slot lists at call time and sent along with the
        // mode and target in one setCompressor call.
        val isOpen = isOnNow(time1, time2, time3)
        YsLog.getInstance().i(TAG, "checkCompressorTime mode=$mode target=$targetTemp isOpen=$isOpen")
        // onResult is called before onNext, so a caller chaining the glass heat step sees the
        // compressor result first; on failure the chain stops there.
        SerialportProtocolController.setCompressor(mode, targetTemp, isOpen) { ok ->
            onResult(ok, 0)
            if (ok) onNext()
        }
    }

    /**
     * Applies the glass heat setting: heating only when switched on, the compressor is cooling and
     * now is inside a time slot (or none is set). onResult gets whether the board took it and 0.
     */
    fun checkGlassHeatTime(
        isGlassHeat: Boolean,
        time1: String,
        time2: String,
        time3: String,
        onResult: (Boolean, Int) -> Unit
    ) {
        // The compressor mode is read from YsDataManager, not passed in, so it is whatever mode is
        // stored when this runs. The && stops early, so the slot texts are parsed only when the
        // heater is switched on and the mode is 0.
        val on = isGlassHeat && YsDataManager.getCompressorMode() == 0 && isOnNow(time1, time2, time3)
        YsLog.getInstance().i(TAG, "checkGlassHeatTime isGlassHeat=$isGlassHeat on=$on")
        SerialportProtocolController.setGlassHeat(on) { ok -> onResult(ok, 0) }
    }

    /**
     * Applies the LED strip setting: lit only when switched on and now is inside a time slot (or
     * none is set). onResult gets whether the board took it and a message for the log.
     */
    fun checkLedLightTime(
        isLedLight: Boolean,
        time1: String,
        time2: String,
        time3: String,
        onResult: (Boolean, String?) -> Unit
    ) {
        // The slot texts are parsed only when the strip is switched on; otherwise off is sent
        // without reading them.
        val on = isLedLight && isOnNow(time1, time2, time3)
        YsLog.getInstance().i(TAG, "checkLedLightTime isLedLight=$isLedLight on=$on")
        // The message is null on success and a fixed text on failure, so callers can check it
        // instead of the flag.
        SerialportProtocolController.setLedLight(on) { ok -> onResult(ok, if (ok) null else "led light set failed") }
    }
}
