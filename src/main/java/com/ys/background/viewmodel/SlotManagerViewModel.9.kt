package com.ys.background.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SlotManagerViewModel : ViewModel() {
    private var mainBoardType = 0
    val TAG: String = javaClass.simpleName

    companion object {
        fun getInstance(): SlotManagerViewModel {
            return instance
        }
    }

    private val publicViewModel = PublicViewModel.getInstance()

    //要拆分的货道
    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val splitCargoLanes: StateFlow<List<WrapSlotInfo>> = _splitCargoLanes.asStateFlow()

    //拆分所有货道
    private suspend fun splitAllCargoLanes(
        context: Context,
        splitCargoLanes: List<WrapSlotInfo>
    ): Boolean {
        var success = false
        mainBoardType = publicViewModel.getDriverType().intValue
        // The values are held in AtomicReference so the launched job reads the ones set here.
        val slaveAddr = AtomicReference<String?>("")
        val cmdType = AtomicReference<Int?>(0)
        val deviceType = AtomicReference<String?>("")
        // Only board types 2060 and 5001 set an address and command; any other type keeps the
        // empty address and command 0.
        when (mainBoardType) {
            2060 -> { //升降驱动
                deviceType.set("升降驱动")
                slaveAddr.set("00CB5500")
                cmdType.set(0x33)
            }

            5001 -> { //弹簧
                deviceType.set("弹簧驱动")
                slaveAddr.set("00000000")
                cmdType.set(0x0D)
            }
        }
        try {
            // 设置超时时间（毫秒）
            val timeoutMillis = 10000L // 10秒超时

            // 使用withTimeoutOrNull来超时处理
            val result = withTimeoutOrNull(timeoutMillis) {
                // 等待异步任务完成
                suspendCancellableCoroutine<Boolean> { continuation ->
                    // 下发驱动板命令的任务，完成后恢复 continuation
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModelSplitAllCargoLanesResultJobClosure1x1x1(
                            this@SlotManagerViewModel,
                            cmdType,
                            slaveAddr,
                            deviceType,
                            continuation
                        )
                    )
                    // 取消时一并取消下发任务
                    continuation.invokeOnCancellation(SlotManagerViewModelSplitAllCargoLanesResultClosure1x1x1(job))
                }
            }

            // A null result means the 10-second timeout expired before the launched job resumed
            // the continuation; that case is logged and counted as failure.
            success = result ?: run {
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager ${deviceType.get()} ->拆分所有货道splitAllCargoLanes: 执行驱动板动作超时"
                )
                false
            }

        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "拆分所有货道splitAllCargoLanes: 协程执行出错: ${e.message}")
            success = false
        }

        try {
            if (success) {
                val saveSlotInfos = arrayListOf<SlotInfo>()
                //批量插入数据库
                splitCargoLanes.mapNotNull {
                    // Cabinet numbers are the slot number plus one; any value above 255 is
                    // dropped, so the list can be shorter than the input and indices no longer
                    // match slot positions.
                    val cabinetNo = it.slotInfo.slotNo + 1
                    return@mapNotNull if (cabinetNo <= 255) {
                        cabinetNo
                    } else null
                }.forEachIndexed { index, cabinetNo ->
                    val imgIndex = index % 3 + 1
                    val imgUrl = "/mnt/sdcard/YsVending/ImageGoods/goods/goods_$imgIndex.png"
                    val price = if (imgIndex % 2 == 0) "1" else "0.01"
                    val slotInfo = SlotInfo(
                        slotNo = cabinetNo,
                        price = price,
                        productName = "自动售货机",
                        salesVolume = 0,
                        slotDefaultCapacity = 199,
                        slotGoodsQuantity = 199,
                        threeTypeProductUrl = imgUrl,
                        productImgUrl = imgUrl
                    )
                    saveSlotInfos.add(slotInfo)
                    // Each slot is written on its own as it is built; a failure partway through
                    // leaves earlier rows saved and jumps to the catch below.
                    YsDbManager.getInstance().getYsRepository().insertOrUpdateSlotInfo(slotInfo)
                }
                YsLog.getInstance().d(TAG, "保存设置->拆分所有货道成功")
                YsUITools.showText(
                    context,
                    YsServiceManager.getInstance().getString(R.string.setting_success)
                )
            } else {
                YsLog.getInstance().e(TAG, "保存设置->拆分所有货道失败")
                YsUITools.showText(
                    context,
                    YsServiceManager.getInstance().getString(R.string.setting_fail)
                )
            }
            // The pending split list is cleared on both success and failure, so a retry must
            // supply the lanes again.
            _splitCargoLanes.value = arrayListOf()
        } catch (e: Exception) {
            YsLog.getInstance()
                .e(TAG, "拆分所有货道splitAllCargoLanes--等待异步任务完成时出错: ${e.message}")
            _splitCargoLanes.value = arrayListOf()
            // A database or UI error returns false even when the board command succeeded.
            return false
        }
        return success
    }

}
