package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SlotManagerViewModel2(
) : ViewModel() {

    val TAG: String = SlotManagerViewModel2::class.java.simpleName

    /** 主版类型 - Main board type */
    private var mainBoardType = 0

    // 缓存的多语言字符串映射
    private lateinit var cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>>

    // 拆分货道列表
    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(arrayListOf())

    // 拆分货道列表（只读）
    private lateinit var splitCargoLanes: StateFlow<List<WrapSlotInfo>>

    // 共享的ViewModel - Shared ViewModel
    private lateinit var publicViewModel: PublicViewModel

    /**
     * 拆分所有货道
     *
     * @param context 上下文
     * @param splitCargoLanes 待拆分的货道列表
     * @return 是否成功拆分
     */
    private suspend fun splitAllCargoLanes(
        context: Context,
        splitCargoLanes: List<WrapSlotInfo>
    ): Boolean {
        mainBoardType = publicViewModel.mainDriverType.intValue

        val dropHeight = AtomicReference<String?>("")

        val productType = AtomicReference<Int?>(0)

        val springType5inch = AtomicReference<String?>("")

        val cpuName = AtomicReference<String?>("")

        // Only board types 5001, 2060 and 256 set parameters; any other type keeps the empty and
        // zero defaults and still runs the job.
        when (mainBoardType) {
            5001 -> { // 弹簧驱动
                dropHeight.set("00000000")

                productType.set(13)

                cpuName.set("弹簧驱动")
            }

            2060 -> { // 升降驱动
                dropHeight.set("00CB5500")

                productType.set(51)

                cpuName.set("升降驱动")
            }

            // This board type sets only the spring type and name; drop height stays empty and
            // product type stays 0.
            256 -> { // 5寸屏主驱板
                springType5inch.set("SLCOMB")

                cpuName.set("5寸屏驱动")
            }

            else -> {}
        }

        // 是否拆分成功
        var isSuccess: Boolean

        // Errors while waiting count as failure, so the save or failure message below still runs.
        try {
            // 等待驱动板动作完成，超时返回null
            isSuccess = withTimeoutOrNull(10000L) {
                // Bridges the launched job's result into this suspend call; the continuation is
                // handed to the job, which resumes it with the outcome.
                suspendCancellableCoroutine { continuation ->
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModel2SplitAllCargoLanesResultJobClosure1x1x1(
                            this@SlotManagerViewModel2,
                            productType,
                            dropHeight,
                            cpuName,
                            continuation,
                            springType5inch
                        )
                    )
                    // If the 10-second timeout cancels the wait, the job is handed to the
                    // cancellation handler so the driver-board work can be stopped with it.
                    continuation.invokeOnCancellation(SlotManagerViewModel2SplitAllCargoLanesResultClosure1x1x1(job))
                }
            } ?: run {
                // A timeout yields null from withTimeoutOrNull, which is turned into a failed
                // split here.
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager ${cpuName.get()} ->拆分所有货道splitAllCargoLanes: 执行驱动板动作超时"
                )
                false
            }
        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "拆分所有货道splitAllCargoLanes: 协程执行出错: ${e.message}")
            isSuccess = false
        }

        try {
            if (isSuccess) {
                //保存拆分后的数据到数据库
                val epSlotInfoEntities: MutableList<SlotInfo> = ArrayList<SlotInfo>()

                var slotNo: Int

                var imageMaxSlot: Int //图片序号，在1到3之间循环

                // Sorted by the closure's order so adjacent slots can be paired by checking
                // whether the next slot number is exactly one higher.
                val multiSlotList = splitCargoLanes.sortedWith(SlotManagerViewModel2SplitAllCargoLanesInlinedSortedByClosure<WrapSlotInfo>())

                val slotNoList = mutableListOf<Int>()
                var i = 0
                // Example: slots 10, 11, 14 give one new slot 15; 10 and 11 form a pair and are
                // both skipped, while 14 is unpaired and yields 14 + 1.
                while (i < multiSlotList.size) {
                    //相邻货道成对出现时跳过这两个货道
                    if (i + 1 < multiSlotList.size && multiSlotList[i + 1].slotNo == multiSlotList[i].slotNo + 1) {
                        // 跳过当前和下一个货道
                        i += 2
                        continue
                    }
                    slotNo = multiSlotList[i].slotNo + 1
                    // Slot 255 maps to 256 and is dropped, so the last slot cannot produce a new
                    // slot; duplicate slot numbers are not paired and each adds its own entry.
                    if(slotNo <= 255){ // 超过255的货道不添加
                        slotNoList.add(slotNo)
                    }
                    i++
                }

                // Images cycle by index: indexes 0, 1, 2, 3 use images 1, 2, 3, 1.
                slotNoList.forEachIndexed { index, it ->

                    imageMaxSlot = index % 3 + 1

                    //商品图片，循环使用3张图片
                    val goodsImg = "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_$imageMaxSlot.png"

                    //商品名称
                    val goodsName = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_vending_machine", R.string.bg_vending_machine)

                    // Each new slot is its own combination, with zero stock and a fixed
                    // placeholder price and capacity.
                    val slotInfo = SlotInfo(
                        slotNo = it,//编号
                        original_slotNo = it.toString(),
                        item_price = "65535.5", // 出货价格
                        conf_capacity = 7, // 配置容量
                        combination_id = it.toString(),//所属组合号
                        pickup_code = "",
                        inv_slot_qty = 0,//当前库存数量
                        slot_capacity = 0, // 容量
                        slot_type = 199,
                        goods_name = goodsName, // 商品名称
                        image_path = goodsImg, // 图片路径
                        detail_image_path = goodsImg,
                        update_time = 0L,
                        category_id =  0 // 类别ID
                    )

                    epSlotInfoEntities.add(slotInfo)

                    /*  保存数据到本地货道数据库表 */
                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotInfo)
                }

                YsLog.getInstance().d(TAG, "保存设置->拆分所有货道成功")

                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success",
                        R.string.setting_success
                    )
                )
            } else {
                YsLog.getInstance().e(TAG, "保存设置->拆分所有货道失败")

                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_failed",
                        R.string.setting_fail
                    )
                )
            }

            // The pending split list is cleared on success and on failure, so a later split starts
            // empty.
            _splitCargoLanes.value = arrayListOf()

            // 拆分是否成功
            return isSuccess
        } catch (e: Exception) {
            YsLog.getInstance().e(
                TAG,
                "拆分所有货道splitAllCargoLanes--等待异步任务完成时出错: ${e.message}"
            )

            _splitCargoLanes.value = arrayListOf()

            // Errors during saving or messages report failure even if the board action succeeded;
            // slots already written stay in the database.
            return false
        }
    }

    companion object
}
