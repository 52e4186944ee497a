/*
 * Drives a lifter debug screen: it holds Compose and StateFlow state for the chosen layer, speed,
 * layer heights and current platform, and sends each user action to SerialportLifterController,
 * whose callbacks update that state. Every hardware action turns isShowLoading on before the call,
 * and the callback or a finally block turns it off. After a successful move or back-to-start,
 * loopQueryPlatform polls the current platform until the value settles. isQuerying and queryJob
 * keep that polling to one loop at a time. The platform layer setting is read from YsDataStore
 * when the ViewModel is built and written back by saveManageParams.
 */
package com.ys.background.compose.debug_lifter

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.bean.LifterPlatFormLayer
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.SerialportLifterController
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class LifterDebugPositionViewModel : ViewModel() {
    /**
     * Set only by loopQueryPlatform and cleared in its finally block or by stopQueryPlatform, so a
     * second poll loop cannot start while one is running.
     */
    private var isQuerying = false//是否是查询状态
    val TAG="LifterDebugPositionViewModel"
    /**
     * Starts empty and is filled by initialize, so toasts shown before that finish look up their
     * text in an empty map.
     */
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )
    /**
     * initialize replaces the whole map instead of changing entries, so collectors of this flow
     * get a new value.
     */
    val cachedStringsMap = _cachedStringsMap.asStateFlow()//缓存字符串级别MAP
    var isShowLoading = mutableStateOf(false)  // 是否显示加载中
    var maxLayer = 9   //最大层数上限
    val inputLayer = mutableStateOf("")//最大层数
    var layerCount by mutableIntStateOf(6)//定义最多几个平台
    var selectedLayer by mutableIntStateOf(0)// 选中的层类型
    var selectedSpeed by mutableIntStateOf(3)// 选中的速度类型
    var inputLayerHeight by mutableStateOf("") //选中层的层高
    var curPlatform by mutableStateOf("") //查询到的当前平台
    /**
     * Indexed by selectedLayer; every read checks the bounds first, because the list stays empty
     * until the controller answers queryLayerHeight.
     */
    internal val _layerHeightList = MutableStateFlow<List<String>>(emptyList())
    val layerHeightList = _layerHeightList.asStateFlow()//读到的各层高
    /**
     * Kept so stopQueryPlatform and the next loopQueryPlatform call can cancel the running poll.
     */
    private var queryJob: Job? = null  //当前查询的job
    /** 升降机平台层数，保存在 "YS_DEBUG_LIFTER_PLATFORM_LAYER" 下 */
    val lifterPlatFormLayer: LifterPlatFormLayer =
        YsDataStore.getData(LIFTER_PLATFORM_LAYER_KEY, LifterPlatFormLayer(), LifterPlatFormLayer::class.java)

    /**
     * 保存层数页修改的平台层数
     */
    fun saveManageParams(context: Context) {
        // Stores the same instance that was loaded at construction, so any field changes made to
        // lifterPlatFormLayer on the layer page are what gets persisted.
        YsDataStore.putData(LIFTER_PLATFORM_LAYER_KEY, lifterPlatFormLayer)
        YsLog.getInstance().i(TAG, "saveManageParams layer:${lifterPlatFormLayer.layer}")
        YsUITools.showText(
            context,
            LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_setting_success", R.string.setting_success)
        )
    }

    /**
     * 根据数据库的货道信息，统计出最大层数
     */
    private fun getMaxLayerNo(): Int {
        // Counts the distinct layers that hold slots, not the highest layer number. With 10 slots
        // per layer, slots 1, 5, 11 and 25 map to layers 1, 1, 2 and 3, which gives 3. Slots 1 and
        // 25 alone give 2.
        val initialModules = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
        if (initialModules.isEmpty()) {
            return 0
        }
        val eachLayerCount = YsDataManager.getEachLayerCount()
        val initialLayers = initialModules.map { ((it.slotNo - 1) / eachLayerCount) + 1 }.distinct()
        YsLog.getInstance().i(TAG,"getMaxLayerNo initialLayers:${initialLayers.size}")
        return initialLayers.size
    }

    /**
     * 初始化：加载字符串并查询层高和当前平台
     */
    fun initialize(){
        viewModelScope.launch {
            // Loaded before anything else in the coroutine, so the later toasts can find their
            // localized text.
            _cachedStringsMap.value = LangUtils.getModuleStrings("bg_lifter_position")
            inputLayer.value=getMaxLayerNo().toString()//层数
            // Replaces the whole height list, then fills the height field only if the current
            // selectedLayer has an entry in it.
            SerialportLifterController.queryLayerHeight { heightList ->
                _layerHeightList.value = heightList
                if(selectedLayer >= 0 && selectedLayer<_layerHeightList.value.size){
                    inputLayerHeight = _layerHeightList.value[selectedLayer]
                }
            }
            // A failed query leaves curPlatform unchanged, and msg is discarded.
            SerialportLifterController.queryLifterCurPosition{ isTrue,msg->
               if(isTrue){
                   curPlatform = msg
               }
            }
        }
    }

    /**
     * 恢复默认
     */
    fun resetDefault(context: Context){
        // The form fields go back to their defaults at once, before the coroutine starts, so the
        // UI shows them while the reset is still running.
        isShowLoading.value = true
        inputLayer.value=getMaxLayerNo().toString()//层数
        selectedLayer = 0
        selectedSpeed = 3
        viewModelScope.launch {
            // Starts as true and is handed to the reset work so it can report failure. A null
            // value also counts as failure, because only true is checked below.
            val isSuccess = AtomicReference<Boolean?>(true)
            try {
                // If the reset takes longer than 20 seconds, a TimeoutCancellationException is
                // thrown. It is an Exception, so the catch block marks the reset as failed.
                withTimeout(20000, LifterDebugPositionViewModelResetDefaultHeights(this@LifterDebugPositionViewModel, isSuccess))
            }catch (e: Exception){
                isSuccess.set(false)
            }
            finally {
                // Clears the loading flag on success, failure and timeout alike, before the result
                // toast is shown.
                isShowLoading.value = false
            }
            if(isSuccess.get() == true){
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_reset_default_success",
                        R.string.bg_restore_default_success
                    )
                )
            }else{
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_reset_default_fail",
                        R.string.bg_restore_default_fail
                    )
                )
            }
        }
    }

    /**
     * 初始化平台
     */
    fun initalizePlatform(layer:Int){
        selectedLayer=layer
        // If the list has no entry for this layer, inputLayerHeight keeps whatever value it had
        // before.
        if(selectedLayer >= 0 && selectedLayer<_layerHeightList.value.size){
            inputLayerHeight = _layerHeightList.value[selectedLayer]
        }
    }

    /**
     * 测平台
     */
    fun testFloor(){
        viewModelScope.launch {
            // Runs the floor test on Dispatchers.Default, so the main thread is not blocked while
            // it loops.
            withContext(Dispatchers.Default, LifterDebugPositionViewModelTestFloorLoop(this@LifterDebugPositionViewModel))
        }
    }

    /**
     * 回到起点
     */
    fun backStart(context: Context){
        isShowLoading.value=true
        // The loading flag stays on until the controller calls back. Only success starts position
        // polling, because the lifter is expected to move then.
        SerialportLifterController.backStart{ isTrue,msg->
            isShowLoading.value=false
            if(isTrue){
                loopQueryPlatform()
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_success",
                        R.string.setting_success
                    )
                )
            }else{
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_fail",
                        R.string.setting_fail
                    )
                )
            }
        }
    }

    /**
     * 设置当前平台的层高
     */
    fun setLayerFloorHeight(context: Context){
        // Only an empty string is rejected here, so text made of spaces still goes on to the
        // height job.
        if(inputLayerHeight.isEmpty()){
            YsUITools.showText(
                context,
                LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_lifter_position_please_input_height",
                    R.string.bg_debug_input_layer_height
                )
            )
            return
        }
        // The loading flag is set here, before the job launches, and is cleared by the job.
        isShowLoading.value=true
        viewModelScope.launch {
            withContext(Dispatchers.Default, LifterDebugPositionViewModelSetLayerHeightJob(this@LifterDebugPositionViewModel, context))
        }
    }

    /**
     * 移动平台
     */
    fun moveLifterFloor(context: Context){
        isShowLoading.value=true
        // Sends the mapped action code rather than the raw layer index: selectedLayer 0 sends 1,
        // and 3 sends 4.
        SerialportLifterController.moveLifterFloor(getLayerActionParams(selectedLayer)){ isTrue,msg->
            isShowLoading.value=false
            if(isTrue){
                loopQueryPlatform()
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_success",
                        R.string.setting_success
                    )
                )
            }else{
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_fail",
                        R.string.setting_fail
                    )
                )
            }
        }
    }

    /**
     * 移动电梯
     * @param isUp true上升，false下降
     */
    fun moveLifterPlatform(context: Context, isUp:Boolean){
        isShowLoading.value=true
        // Sends the selected speed value as it is, with no mapping.
        SerialportLifterController.moveLifterPlatform(isUp,selectedSpeed){ isTrue,msg->
            isShowLoading.value=false
            if(isTrue){
                loopQueryPlatform()
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_success",
                        R.string.setting_success
                    )
                )
            }else{
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_fail",
                        R.string.setting_fail
                    )
                )
            }
        }
    }

    /**
     * 停止移动电梯
     */
    fun stopLifterPlatform(context: Context){
        isShowLoading.value=true
        SerialportLifterController.stopLifterPlatform{ isTrue,msg->
            isShowLoading.value=false
            if(isTrue){
                // A successful stop cancels the poll loop, so curPlatform no longer changes after
                // the stop.
                stopQueryPlatform()
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_success",
                        R.string.setting_success
                    )
                )
            }else{
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_lifter_position_setting_fail",
                        R.string.setting_fail
                    )
                )
            }
        }
    }

    /**
     * 逻辑：最多查询30次，或结果连续3次不变时停止
     * 1.如果结果变动并且查询次数小于30次,继续loop
     * 2.如果结果不变动（或为空串），进行确认，
     * 如果连续确认3次结果不变动，认为已经到达最终结果,停止loop
     * 如果loop到30次了，就算正在运行中，也停止
     * 如果中间有变化，就继续loop
     */
    private fun loopQueryPlatform() {
        // Returns at once if a loop is already running, so repeated moves do not start extra
        // polls.
        if(isQuerying) return
        isQuerying = true
        // isQuerying is false at this point, so any job cancelled here has already finished, or
        // has reached its finally block.
        queryJob?.cancel() //取消可能存在的旧job
        queryJob = viewModelScope.launch {
            try {
                val limitTime = 3
                val maxTime = 30  // loop轮询的最大次数
                var count = 0 //当前loop的次数
                var lastValue : String? = null
                var sameTimes = 0  //相同值的连续次数

                // Each pass waits 2 s and then queries the position on Dispatchers.IO. At most 30
                // passes run, which is roughly 60 s plus the query time.
                while(true) {
                    // 延迟2000毫秒（2秒）后再查询
                    delay(2000)
                    val result: String? = withContext(Dispatchers.IO, LifterDebugPositionViewModelQueryCurrentPosition())  //查询当前平台
                    //查询结果和以前不一样且不为空串，更新值并且重置继续loop
                    if(result != lastValue && (result == null || result.isNotEmpty())){
                        sameTimes = 0 //重置相同次数
                        curPlatform = result.toString()
                        lastValue = result
                    }else{
                        sameTimes++  //相同次数+1
                    }
                    count++
                    if(count >= maxTime || sameTimes >= limitTime){
                        break
                    }
                }

            } finally {
                // Runs even when the job is cancelled, so a later move can always start a new
                // loop.
                isQuerying = false
            }
        }

    }

    /**
     * Cancellation only takes effect at the job's next suspension point (delay or query).
     * isQuerying is cleared here at once, so a new loop can start straight away.
     */
    fun stopQueryPlatform(){
        queryJob?.cancel()
        isQuerying = false
    }

    /**
     * 根据层获取对应发给升降机执行平台动作的参数
     */
    internal fun getLayerActionParams(layer: Int): Int {

        // Layers 1 to 8 map to layer + 1. Every other value, including 0, 9 and negatives, maps to
        // 1, so layer 0 and out-of-range layers send the same code.
        val value =  when (layer) {
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                else -> {
                    1
                }
            }
        return value
    }

    /**
     * 根据层获取对应发给升降机执行平台高度动作的参数
     */
    internal fun getLayerHeightParams(layer: Int): Int {

        // Layers 1 to 8 pass through unchanged. Every other value, including 0, maps to 9, so this
        // mapping is not the same as getLayerActionParams.
        val value =  when (layer) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                6 -> 6
                7 -> 7
                8 -> 8
                else -> {
                    9
                }
            }
        return value
    }


    private companion object {
        /**
         * The data store key under which lifterPlatFormLayer is both read and written.
         */
        const val LIFTER_PLATFORM_LAYER_KEY = "YS_DEBUG_LIFTER_PLATFORM_LAYER"
    }
}
