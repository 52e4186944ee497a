/*
 * Runs a replenishment ship test. It loads every slot from the database and renumbers them into
 * consecutive layers for display. The user picks slots, and the test ships them one at a time
 * through the component controller. slotShipment sends each shipment with iResultListener as the
 * callback. The listener records the outcome on the matching ShipTestBean and repeats that slot
 * until testCount is reached. It then asks repeatSlotShipment for the next entry in the sorted
 * selection. A 30-second job marks the run failed when no callback arrives in time.
 */
package com.ys.background.viewmodel

import android.content.Context

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ys.background.bean.ShipTestBean
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.ComponentControllerBase
import com.ys.controller.SerialportLifterController
import com.ys.controller.SerialportProtocolController
import com.ys.controller.manager.YsManager
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.IResultListener
import com.ys.service.config.YsDataManager
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 补货测试出货逻辑
 */
class ReplenishShipTestViewModel : ViewModel() {
    val TAG = "ReplenishShipTestViewModel"

    /**
     * Null until initialize assigns it. slotShipment uses a safe call, so a shipment before that
     * sends nothing but still starts the timeout.
     */
    var driver : ComponentControllerBase? = null

    /***层数**/
    val layerCount = mutableIntStateOf(0)

    /***测试出货次数**/
    val testCount = mutableStateOf(YsDataManager.slotTestCount)

    /***出货货道**/
    val shipingSoltNo = mutableIntStateOf(-1)

    /***出货状态**/
    val showShipStatus = mutableIntStateOf(0)

    /***测试确认对话框**/
    val showTestConfirmDialog = mutableStateOf(false)

    /**
     * Full slot list that iResultListener searches to find the bean for a returned slot number;
     * only getSlotDataList replaces it.
     */
    val _slotData = MutableStateFlow<List<ShipTestBean>>(emptyList())
    val slotData: StateFlow<List<ShipTestBean>> = _slotData.asStateFlow()

    /***当前测试货道列表***/
    val _slotSelectData = MutableStateFlow<List<ShipTestBean>>(emptyList())
    /**
     * Sorted by slot number when a test starts; iResultListener looks up the finished slot here to
     * choose the next index.
     */
    val slotSelectData: StateFlow<List<ShipTestBean>> = _slotSelectData.asStateFlow()

    /***每层数量**/
    val slotNoCount = mutableStateOf("1")

    /***缓存以模块国际化*/
    private val _cachedTestShipStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedTestShipStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedTestShipStringsMap.asStateFlow()

    /**当前测试列表Index*/
    var testIndex = 0
    /**当前货道测试次数*/
    var curSlotTestCount = 0
    /**测试任务工作*/
    var testShipJob : Job? = null
    /**测试超时处理*/
    var isTimeOut = false

    /**测试成功货道*/
    var testShipSuccess = ArrayList<Int>()

    /**测试失败货道*/
    var testShipFail = ArrayList<Int>()


    /**
     * The slot load and the string load run as separate coroutines. The per-layer count is
     * published only after the strings finish loading on IO.
     */
    fun initialize(){
        driver = YsManager.getInstance().componentController
        getSlotDataList()
        viewModelScope.launch {
            val map = withContext(Dispatchers.IO, ReplenishShipTestLoadModuleStrings())
            _cachedTestShipStringsMap.value = map
            slotNoCount.value=YsDataManager.getSlotNoCount()
        }
    }


    /**
     * Returns true on every path. What counts as finished depends on the driver type. For 2060,
     * status 4 is success and 3 is failure. For other drivers, 2 is success and 3 is failure. Any
     * other value is treated as an intermediate state and ignored.
     */
    val iResultListener = IResultListener { resultMap ->
        // 提取核心参数
        val dataMap = resultMap?.get("dataMap") as MutableMap<*, *>?
        val shipStatus = dataMap?.get("iShipStatus") as? Int ?: -1
        val ysShoppingInfo = dataMap?.get("ysShoppingInfo") as? YsShoppingInfo

        YsLog.getInstance().i(TAG, "shipStatus:$shipStatus  slotNot:${ysShoppingInfo?.slotNo}  showShipStatus:${showShipStatus.intValue}")

        // Cleared before the finished check, so even an intermediate status stops the pending
        // timeout from marking the run failed.
        isTimeOut=false//出货返回结果，超时处理
        //1.提取当前回调的出货结果，未结束的状态不处理
        val driverType = SerialportProtocolController.getDriverType()
        val finished =when(driverType){
            2060->{
                shipStatus== 4 ||shipStatus== 3
            }
            else->{
                shipStatus== 2 || shipStatus== 3
            }
        }
        if (!finished) return@IResultListener true
        val result = when(driverType){
            2060->{
                shipStatus== 4
            }
            else->{
                shipStatus== 2
            }
        }

        //2.匹配当前测试的货道（安全判空）,获取当前货道类
        val curProduct = _slotData.value.firstOrNull {
            ysShoppingInfo != null && it.slotInfo.slotNo == ysShoppingInfo.slotNo
        }?:return@IResultListener true
        // 提取当前测试货道的实体
        val curSlot = curProduct.slotInfo?:return@IResultListener true
        // 提取当前货道号
        val curSlotNo = curSlot.slotNo


        //3.更新当前货道的测试结果
        // 3.1 累加当前货道测试次数
        curSlotTestCount++

        // 3.2 获取目标测试次数
        val maxTestCount = testCount.value
        YsLog.getInstance().i(TAG, "iResultListener-> 货道:$curSlotNo 测试列表Index=$testIndex 当前次数=$curSlotTestCount 目标次数=$maxTestCount 出货状态=${shipStatus}")
        // 3.3 更新当前测试货道的数据项（成功/失败、错误码）
        curProduct.apply {
            if (result) {
                // 出货成功
                curProduct.testCode  = 1
            } else {
                // 出货失败
                curProduct.testCode = 2
                // The error code is read from the top-level resultMap, not from dataMap, and
                // becomes an empty string when absent.
                curProduct.errorCode=  resultMap?.get("sErrCode")?.toString() ?: ""
            }
        }


        //4.判断当前列表中货道的测试是否完成
        if ( curSlotTestCount >= maxTestCount){
            //4.1 如果当前列表货道完成，测试选中列表中的下一个货道
            curSlotTestCount=0
            // 找到当前选中列表中该货道的索引
            val findSlotIndex = _slotSelectData.value.indexOfFirst { it.slotInfo.slotNo == curSlotNo }
            // If the slot is no longer in the selection, indexOfFirst gives -1, so the run
            // restarts at index 0. Only the last slot's final result decides the end status.
            repeatSlotShipment(findSlotIndex+1,result)
        }else {
            //4.2 如果当前列表货道没完成，则继续测试该货道
            slotShipment(arrayListOf("${curSlot.slotName}"))
        }
        true
    }

    /**
     * 点击测试
     */
    fun slotBatchTestShipment(context: Context) {
        viewModelScope.launch {
            // Shipping starts only when this returns true. On false the tip is shown, pickup
            // monitoring starts and nothing is shipped.
            val pickStock= SerialportLifterController.queryPickStockForSettlement()
            if (!pickStock){
                YsLog.getInstance().i(TAG,"slotBatchTestShipment->测试货道出货  取货口存在货物")
                YsUITools.showText(context, LangUtils.localizedStr(cachedTestShipStringsMap.value, "bg_replenish_test_take_tip", R.string.shop_ui_take_tip))
                SerialportLifterController.startPickupMonitoring()
                return@launch
            }
            testIndex = 0
            curSlotTestCount = 0
            // Sorting is written back so the index lookups in iResultListener follow the same
            // order as the shipments.
            val sortedList = _slotSelectData.value.sortedWith(ReplenishShipTestSlotNoComparator())
            _slotSelectData.value = sortedList
            // The false here matters only for an empty selection, which ends immediately with
            // status 3.
            repeatSlotShipment(testIndex,false)
        }
    }


    fun clearSelectSlotData(){
        _slotSelectData.value = emptyList()
    }

    /**
     * 获取货道数据列表-简易版
     */
    private fun getSlotDataList() {
        // Any exception is swallowed and leaves the previous lists unchanged. This includes maxOf
        // on an empty slot table and division by a zero layer count.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val dataList = mutableListOf<ShipTestBean>()
                val eLayerNo = YsDataManager.getEachLayerCount()
                val allSlots = YsDbManager.getInstance().ysRepository.getSlotInfoAll()

                // 1. 提取所有货道，计算基础层次
                allSlots.forEach {
                    // Example: with 10 slots per layer, slots 1–10 get layer 1 and slots 11–20 get
                    // layer 2.
                    val layerNo = (it.slotNo - 1) / eLayerNo + 1
                    it.layerNo = layerNo
                    dataList.add(ShipTestBean(0,"",it))
                }
                // 2. 获取所有层次去除无效层
                var maxLayerNo = dataList.maxOf { it.slotInfo.layerNo }
                maxLayerNo++
                var validLayerCount= 0 // 累加有效层
                // 3. 按层次分组处理：按有效层顺序重新分配层次
                for (i in 0 until maxLayerNo) {
                    val slotsInLayer = dataList.filter { it.slotInfo.layerNo == i }
                    if (slotsInLayer.isNotEmpty()) {
                        validLayerCount++
                        slotsInLayer.forEach { it.slotInfo.layerNo = validLayerCount }
                    }
                }
                // 4. 更新UI状态
                _slotData.value = dataList
                _slotSelectData.value = emptyList()
                // One more than the highest compacted layer, so two layers give 3.
                layerCount.intValue = dataList.maxOf { it.slotInfo.layerNo }+1
            } catch (e: Exception) {
            }
        }
    }

    private fun repeatSlotShipment(index: Int,res :Boolean){
        // Set before the launch so the UI shows the test as running at once.
        showShipStatus.intValue = 1
        viewModelScope.launch {
            val newData =_slotSelectData.value
            // Moving past the end of the selection ends the run with status 2 if res is true,
            // otherwise 3.
            if (index >= newData.size){
                YsLog.getInstance().i(TAG,"测试出货结束 ${newData.size}")
                showShipStatus.intValue = if (res){2}else{3}
                return@launch
            }
            val selectedTestList = newData[index]
            val slotNo = selectedTestList.slotInfo.slotNo
            // shipTest finds each slot by its name
            val shipInfo = arrayListOf("${selectedTestList.slotInfo.slotName}")
            shipingSoltNo.intValue = slotNo
            YsLog.getInstance().d(TAG,"repeatSlotShopment->开始下一个货道测试  货道号：$slotNo   测试列表中Index=$index")
            slotShipment(shipInfo)
        }
    }


    private fun slotShipment(shipList :  ArrayList<String>){
        // Drop detection is passed to the driver as 1 or 0 from the configuration.
        val checkDropRet = if (YsDataManager.getShipDropDetect()) 1 else 0
        driver?.shipTest(shipList, checkDropRet, -1, iResultListener)
        isTimeOut=true
        // Each shipment cancels the previous timer, so only the latest shipment's window can mark
        // a timeout.
        testShipJob?.cancel()
        testShipJob = null
        testShipJob= viewModelScope.launch {
            // 30 seconds.
            delay(30000)
            if (isTimeOut){
                YsLog.getInstance().i(TAG,"slotShipment->批量测试货道出货超时  货道号：$shipList")
                // 标记测试异常
                showShipStatus.intValue = 3
                testShipJob?.cancel()
                testShipJob = null
            }
        }
    }

    /**
     * 选中或取消选中测试货道
     */
    fun selectedSolt(bean: ShipTestBean) {
        val list = _slotSelectData.value.toMutableList()
        // Uses ShipTestBean equality, so a second call with an equal bean deselects it.
        if (list.contains(bean)) {
            list.remove(bean)
        } else {
            list.add(bean)
        }
        _slotSelectData.value = list
    }
}
