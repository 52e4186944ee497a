package com.ys.background.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class SlotManagerViewModel : ViewModel() {
    companion object {
        fun getInstance(): SlotManagerViewModel {
            return instance
        }

    }
    internal lateinit var TAG: String
    //所有货道数据
    private lateinit var _slotData: MutableStateFlow<List<SlotInfo>>
   //拆分货道列表
    private lateinit var _splitCargoLanes: MutableStateFlow<List<WrapSlotInfo>>
    private lateinit var splitCargoLanes: StateFlow<List<WrapSlotInfo>>

    //主板类型
    private var mainBoardType = 0
    private lateinit var publicViewModel: PublicViewModel
    //拆分部分货道
    private suspend fun splitPartialCargoLanes(context: Context, splitCargoLanes: List<WrapSlotInfo>): Boolean {
        // 初始化失败货道列表
        val failList = mutableListOf<WrapSlotInfo>()
        val boardType = publicViewModel.driverType.intValue
        // 逐个执行拆分任务并等待其结果，货道号超过255的直接视为失败
        val results = splitCargoLanes.map { slot ->
            if (slot.slotInfo.slotNo > 255) return@map false
            // Each task is awaited before the next one starts, so splits run one at a time and the
            // results keep the order of the input list.
            viewModelScope.async(
                block = SlotManagerViewModelSplitPartialCargoLanesResultsClosure1x1(
                    this@SlotManagerViewModel, failList, slot, boardType
                )
            ).await()
        }
        return try {
            results.forEachIndexed { index, it ->
                YsLog.instance.d(TAG, "拆分部分货道splitPartialCargoLanes: 任务 $index 结果: $it")
            }
            val allSucceeded = results.all { it }
            // 处理结果
            if (allSucceeded) {
                //---------------新建的通道
                val list2 = ArrayList<SlotInfo>()
                //需要新建的货道
                val orkNeedAddSlot = splitCargoLanes.mapNotNull { (it.slotInfo.slotNo + 1).takeIf { slotNo -> slotNo <= 255 } }
                for ((index, slotNo) in orkNeedAddSlot.withIndex()) {
                    // 计算循环使用的索引，确保只使用 1、2、3
                    val cycleIndex = (index % 3) + 1

                    // 构建图片路径，只使用 goods_1.png、goods_2.png、goods_3.png
                    val goodsImagePath = "/mnt/sdcard/YsVending/ImageGoods/goods/goods_${cycleIndex}.png"

                    // 索引1、3的价格为0.01，索引2的价格为1
                    val price =
                        if (cycleIndex % 2 == 0) "1" else "0.01"
                    val slotDb = SlotInfo(
                        slotNo = slotNo,
                        goodsRemain = 199,
                        goodsMax = 199,
                        slotPrice = price,
                        saleEnabled = 0,
                        machineName = "自动售货机",
                        goodsPathUrl = goodsImagePath,
                        goodsBigPathUrl = goodsImagePath
                    )
                    list2.add(slotDb)
                    // Each row is saved as soon as it is built, so rows written before an
                    // exception stay in the database.
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotDb)
                }
                YsUITools.showText(
                    context,
                    YsServiceManager.instance.getString(com.ys.res.R.string.setting_success),
                )
                YsLog.instance.d(
                    TAG,
                    "保存设置->拆分部分货道 大小${splitCargoLanes.size} " +
                            "具体的货道：${splitCargoLanes.joinToString { it.slotInfo.slotNo.toString() }}"
                )

            } else {
                // Repeated entries are dropped so each failed slot is listed once.
                val newFailList = failList
                    .distinct()
                val failListStr = newFailList.joinToString(", ")
                val failStr = YsServiceManager.instance.getString(com.ys.res.R.string.bg_following_lane_split_failed)+" "+failListStr
                // 显示拆分失败的货道
                YsUITools.showText(context, failStr)
                YsLog.instance.e(
                    TAG,
                    "保存设置->拆分部分货道 失败的货道：$failStr"
                )
            }
            // 清空拆分货道列表
                _splitCargoLanes.value = mutableListOf()
            allSucceeded
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "拆分部分货道--等待异步任务完成时出错: ${e.message}")

            // An exception gives the same false result as a failed split.
            false
        }
    }


    //合并数据库中的货道
     suspend fun doMergeSlot(context: Context, mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>): Boolean {
        YsLog.instance.d(
            TAG,
            "SlotManager doMergeSlot: 合并货道列表 ${mSaveMergeList.size} 数据库总的大小 ${_slotData.value.size}"
        )
        mainBoardType = publicViewModel.driverType.intValue
        // 按主板类型选择合并方式
        when(mainBoardType){
            2060 -> {
                // The database work runs on the IO dispatcher, off the caller's thread.
                return withContext(Dispatchers.IO) {
                    mergePartialCargoLanes(context,mSaveMergeList)
                }
            }
            5001 -> {
                // When the pairs number exactly half of all slots, every slot is merged at once.
                // For example, 60 slots and 30 pairs. Integer division means 61 slots also matches
                // 30 pairs.
                if (mSaveMergeList.size == _slotData.value.size / 2) {
                    return withContext(Dispatchers.IO) {
                        mergeAllCargoLanes(context,mSaveMergeList)
                    }
                } else {
                    return withContext(Dispatchers.IO) {
                        mergePartialCargoLanes(context,mSaveMergeList)
                    }
                }
            }
        }
        // Other board types are never merged and return false.
        return false
    }


}
