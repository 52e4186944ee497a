/*
 * Collects, clears and resets vending faults: it combines a board fault from the driver with
 * faulty slots stored in the database, and pushes the list to faultInfos and to caller callbacks.
 * Each public call first runs initDriver. It then issues a driver request through
 * SerialportProtocolController.withTimeoutOrNull, whose second lambda handles the resumed map.
 * Branches depend on driverType: 256 skips board-level commands and resets slots with shipTest,
 * while 2060 and 5001 query and clear through the driver. cleanFault hands over to
 * querySlotErrorInfo, which updates the database, launches reporting jobs and re-runs
 * queryFaultCount before answering.
 */
package com.ys.controller

import android.text.TextUtils
import com.ys.controller.manager.YsManager
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.TimeUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object FaultManagerController {

    internal const val TAG = "FaultManagerController"
    /**
     * Stays 5001 when no board config is found or reading it throws.
     */
    var driverType = 5001

    /**
     * Runs once when the object is first used; initDriver repeats the same lookup while driver is
     * still null.
     */
    init {
        try {
            val cabinetInfo = YsDataStore.getData("CabBoardInfo@jsa", listOf<CabinetInfo>(CabinetInfo()))
                .firstOrNull()
            val boardList: List<BoardInfo>? = cabinetInfo?.boardList
            val firstBoard = boardList?.firstOrNull()
            if (firstBoard != null) {
                driverType = firstBoard.driverType
                YsLog.instance.i(TAG, "初始化成功，驱动类型: $driverType")
            } else {
                YsLog.instance.w(TAG, "未找到有效的板卡配置，使用默认驱动类型: $driverType")
            }
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "初始化失败: ${e.message}")
        }
    }

    internal var driver: ComponentControllerBase? =
        YsManager.instance.componentController

    /**
     * Rebuilt by every queryFaultCount result; each += is a separate assignment, so collectors may
     * see the list part-way through a rebuild.
     */
    val faultInfos = MutableStateFlow(listOf<FaultInfo>())

    /**
     * Does nothing once driver is non-null, so driverType is not re-read after a driver has been
     * obtained.
     */
    private fun initDriver() {
        if (driver == null) {
            driver = YsManager.instance.componentController
            try {
                val cabinetInfo = YsDataStore.getData("CabBoardInfo@jsa", listOf<CabinetInfo>(CabinetInfo()))
                    .firstOrNull()
                val boardList: List<BoardInfo>? = cabinetInfo?.boardList
                val firstBoard = boardList?.firstOrNull()
                if (firstBoard != null) {
                    driverType = firstBoard.driverType
                    YsLog.instance.i(TAG, "initDriver 成功，驱动类型: $driverType")
                } else {
                    YsLog.instance.w(TAG, "initDriver 未找到有效的板卡配置，保持当前驱动类型: $driverType")
                }
            } catch (e: Exception) {
                YsLog.instance.e(TAG, "initDriver 获取驱动类型失败: ${e.message}，保持当前驱动类型: $driverType")
            }
        }
    }

    /**
     * 查询系统故障数量
     *
     * @param onResultFault 查询结果回调
     */
    fun queryFaultCount(onResultFault: (MutableMap<Any, Any>) -> Unit = {}) {
        initDriver()
        // Milliseconds handed to withTimeoutOrNull for the driver round trip.
        val timeout = 5000L
        SerialportProtocolController.withTimeoutOrNull({ continuation: CancellableContinuation<HashMap<Any, Any?>> ->
                val timeCode = System.currentTimeMillis().toString()
                when (driverType) {
                    256 -> {
                        //查询错误的方式 是通过ysRepository.getSlotInfoAll()获取所有货道信息，然后过滤出来的。
                        // 具体实现为通过slotStatus判断是否是故障。errCode是错误码
                        val resultMap = HashMap<Any, Any?>()
                        // The board is reported as fault-free, so the result handler lists only
                        // database slot faults for this driver.
                        resultMap["iResultCode"] = 0
                        resultMap["sErrCode"] = "0"
                        continuation.resumeWith(Result.success(resultMap))

                    }

                    2060, 5001 -> {
                        driver?.queryStatus(timeCode, 0) { map ->
                            val errCode = map?.get("sErrCode") as String?
                            val resultMap = HashMap<Any, Any?>()
                            // A null code also counts as a fault, because null != "0"; for example
                            // "E5" gives 1 and "0" gives 0.
                            val hasFault = if (errCode != "0") 1 else 0
                            resultMap["iResultCode"] = hasFault
                            resultMap["sErrCode"] = errCode
                            continuation.resumeWith(Result.success(resultMap))
                            true
                        }
                    }
                }

        }, {
            // Cleared first, so repeated queries rebuild the list instead of appending to it.
            faultInfos.value = emptyList()
            val resultCode = it["iResultCode"] as Int
            val errCode = it["sErrCode"] as String? ?: ""
            // The board-level fault is recorded under slot number -1 with the current time.
            if (resultCode == 1) {
            val curTime = TimeUtils.getCurTime()
            faultInfos.value += FaultInfo(
                -1,
                errCode,
                curTime
            )
            }

            // A slot is listed only when its status is 3 and its errCode is non-empty and not "0";
            // a slot with status 3 and errCode "0" is left out.
            val vendingSlotList = YsDbManager.instance.ysRepository.getSlotInfoAll()
            // 货道状态 3 为故障
            val filterSlotList =
                vendingSlotList.filter { it.slotStatus == 3 && !TextUtils.isEmpty(
                    it.errCode
                ) && !it.errCode.equals("0") }
            filterSlotList.forEach {
                // The slot's last modification time is shown as its fault time.
                val slotErrTime = TimeUtils.getShowTime(it.modifyAt.time, "yyyy-MM-dd HH:mm")
                val slotfaultInfo = FaultInfo(
                    it.slotNo,
                    it.errCode ?: "",
                    slotErrTime
                )
                faultInfos.value += slotfaultInfo
            }
            YsLog.instance.i(TAG, "queryFaultCount resultCode=$resultCode  sErrCode=$errCode  故障数量:${faultInfos.value.size}")

            // sParamsList carries the same list that faultInfos now holds.
            val resultMap = mutableMapOf<Any, Any>()
            resultMap["iResultCode"] = resultCode
            resultMap["sErrCode"] = errCode
            resultMap["sParamsList"] = faultInfos.value
            onResultFault(resultMap)
        }, timeout)
    }

    /*
    * @param isResetSlot  是否复位货道
    * */
    fun cleanFault(isResetSlot: Boolean? = true,onResultFault: (MutableMap<Any, Any>) -> Unit) {
        initDriver()

        YsLog.instance.i(TAG, "cleanDriveFault isResetSlot=$isResetSlot  开始清除故障 driverType=$driverType")

        SerialportProtocolController.withTimeoutOrNull({ continuation: CancellableContinuation<HashMap<Any, Any?>> ->
                val timeCode = System.currentTimeMillis().toString()
                when (driverType) {
                    // This driver has no board clear command, so success is reported and slot
                    // handling continues.
                    256 -> {
                        val resultMap = HashMap<Any, Any?>()
                        resultMap["iResultCode"] = 0
                        continuation.resumeWith(Result.success(resultMap))

                    }
                    2060, 5001 -> {
                        driver?.cleanFault(timeCode, 0) { map ->
                            val resultCode = (map?.get("iResultCode") as? Int) ?: 1
                            YsLog.instance.i(TAG, "cleanDriveFault   iResultCode=$resultCode")
                            val errCode = map?.get("sErrCode")
                            val resultMap = HashMap<Any, Any?>()
                            resultMap["iResultCode"] = resultCode
                            resultMap["sErrCode"] = errCode
                            continuation.resumeWith(Result.success(resultMap))
                            true
                        }
                    }
                }
        }, {
            // A missing or non-Int code is treated as failure (1).
            val resultCode = (it["iResultCode"] as? Int) ?: 1
            if (resultCode == 0) {
                // A new scope is created per call and never cancelled; slot work runs on the
                // Default dispatcher, not the caller's thread.
                val mainScope = CoroutineScope(Dispatchers.Default)
                mainScope.launch {
                    querySlotErrorInfo(isResetSlot?:true,onResultFault)
                }
            }else{
                // On failure the driver's map is passed to the caller unchanged and no slot is
                // touched.
                onResultFault(it.toMutableMap() as MutableMap<Any, Any>)
            }
        })

    }

    /**
     * Picks one of three outcomes: clear the database only, retry slots with shipTest (driver
     * 256), or reset them with slotResetList.
     */
    internal fun querySlotErrorInfo(isResetSlot: Boolean, onResultFault: (MutableMap<Any, Any>) -> Unit){
        val vendingSlotList = YsDbManager.instance.ysRepository.getSlotInfoAll()

        // 货道状态为故障(3) 或错误码不为 "0" 的货道
        val filterSlotList =
            vendingSlotList.filter { it.slotStatus == 3 || it.errCode != "0" }
        // The filter here is looser than in queryFaultCount: status 3 OR errCode not "0", so a
        // null errCode or a non-fault status with a code also qualifies.
        YsLog.instance.i(TAG, "querySlotErrorInfo  故障货道复位 isResetSlot=$isResetSlot   故障货道数量：${filterSlotList.size} ")
        // With nothing to reset, or when resetting is declined, the faults are simply marked
        // cleared and the answer is always 0.
        if (filterSlotList.isEmpty() || !isResetSlot) {
            //清除故障
            updateFualtSlotData(filterSlotList)
            reportClearFaultInfo(filterSlotList.map { it.slotNo })
            //更新ui
            queryFaultCount{
                val resultMap = mutableMapOf<Any, Any>()
                resultMap["iResultCode"] = 0
                onResultFault(resultMap)
            }
        } else {
            // Slot numbers whose shipTest reported status 2 (cleared).
            val fualtSolt = mutableListOf<Int>()
            // Slot numbers, as strings, whose shipTest reported status 3 (still faulty).
            val compSlotList = mutableListOf<String>()

                    if (256 == driverType) {	//故障复位(用推货测试代替)
                        // 首先获取故障的货道列表
                        val filterSlotList2 = filterSlotList.map { it.slotName.toString() }

                        // 设置超时处理
                        fun startTimeout() = CoroutineScope(Dispatchers.Default).launch(
                            block = FaultManagerControllerQuerySlotErrorTimeout(onResultFault)
                        )
                        // The timer is restarted after each shipTest report while slots remain, so
                        // it measures the gap between reports, not the whole run.
                        var timeoutJob = startTimeout()
                        // 调用 shipTest
                        driver?.shipTest(filterSlotList2, 0, -1) { map ->
                            val resultMap = map?.get("dataMap") as MutableMap<Any?, Any?>?
                            val shipStatus = resultMap?.get("iShipStatus") as Int?
                            val info = (resultMap?.get("ysShoppingInfo") as YsShoppingInfo?)
                            // Each report restarts the timeout, and it is not restarted once every
                            // slot has reported, so a later slot that never reports still triggers
                            // the timeout closure.
                            timeoutJob.cancel()
                            // 处理货道故障复位结果
                            if ( shipStatus == 2 || shipStatus == 3) {
                                // Status 2 means reset and status 3 means failed; any other status
                                // is not counted, but the timer is still restarted.
                                if (shipStatus != 3) {
                                    info?.let {
                                        fualtSolt.add(it.slotNo)
                                    }
                                } else {
                                    compSlotList.add(info?.slotNo.toString())
                                }
                                YsLog.instance.i(TAG, "故障货道复位shipTest  slotNo=${info?.slotNo}  shipStatus=$shipStatus")
                                // Completion is counted, not matched by slot: with 3 slots
                                // reporting 2, 3, 2, the third report gives 1 + 2 >= 3.
                                if (compSlotList.size + fualtSolt.size >= filterSlotList2.size) { // 所有货道处理完毕
                                    YsLog.instance.i(TAG, "故障货道复位完成 shipTest  成功货道：$fualtSolt  失败货道：$compSlotList")
                                    // Only the slots that reset have their fault cleared in the
                                    // database; failed slots keep status and errCode.
                                    updateFualtSlotData(filterSlotList.filter { fualtSolt.contains(it.slotNo) })
                                    reportClearFaultInfo(fualtSolt)
                                    queryFaultCount{
                                        val resultMap = mutableMapOf<Any, Any>()
                                        // Any failed slot makes the whole result 1;
                                        // clearedSlotList still lists the successes, for example
                                        // [a, c].
                                        resultMap["iResultCode"] = if (compSlotList.isEmpty()){0}else{1}
                                        resultMap["clearedSlotList"] = fualtSolt
                                        onResultFault(resultMap)
                                    }
                                }
                            }
                            if (compSlotList.size + fualtSolt.size < filterSlotList2.size) {
                                timeoutJob = startTimeout()
                            }
                            true
                        }

                    } else {
                        // For other driver types, every filtered slot is handed to the reset job
                        // on an IO scope.
                        slotResetList(
                            filterSlotList
                        ) {
                            YsLog.instance.i(TAG, "故障货道复位完成 slotResetList")
                            //清除故障
                            updateFualtSlotData(filterSlotList)
                            reportClearFaultInfo(filterSlotList.map { it.slotNo })
                            queryFaultCount{
                                val resultMap = mutableMapOf<Any, Any>()
                                // Neither list is filled in this branch, so the result is always 0
                                // with an empty clearedSlotList.
                                resultMap["iResultCode"] = if (compSlotList.isEmpty()){0}else{1}
                                resultMap["clearedSlotList"] = fualtSolt
                                onResultFault(resultMap)
                            }
                        }
                    }
        }
    }

    /**
     * 上报清除故障数据
     * @param slotNoList 上报的货道号列表
     */
    private fun reportClearFaultInfo(slotNoList: List<Int>){
        // Fire-and-forget: a new IO scope per call, so callers continue before the report job has
        // run.
        val mainScope = CoroutineScope(Dispatchers.IO)
        mainScope.launch(block = FaultManagerControllerReportClearFaultJob(slotNoList))

    }
    /**
     * 更新数据库中故障状态，已处理为正常
     * @param slotFaultList 待恢复的故障货道列表
     */
    internal fun updateFualtSlotData(slotFaultList: List<SlotInfo>?){
        // A null list is ignored; the given SlotInfo objects are changed in place before being
        // saved.
        slotFaultList?.let { list ->
            list.forEach { it.apply {
                // Only status 3 is reset to 0; errCode is set to "0" for every slot in the list.
                if (it.slotStatus == 3)//slot状态也恢复
                slotStatus = 0
                errCode = "0"
            } }
            // The whole list is written back, including slots whose status was not 3.
            YsDbManager.instance.ysRepository.insertSlotInfoList(list)
        }
    }

    // 在 IO 线程复位故障货道，完成后回调 onResetComplete
    private fun slotResetList(
        resetSlotList: List<SlotInfo>,
        onResetComplete: () -> Unit
    ) {
        // A new IO scope is created per call and not kept, so the job cannot be cancelled from
        // here.
        val mainScope = CoroutineScope(Dispatchers.IO)
        mainScope.launch(block = FaultManagerControllerResetSlotsJob(resetSlotList, onResetComplete))
    }
}
