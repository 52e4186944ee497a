/*
 * Runs the belt-lane mode change for a single slot and returns whether the board accepted it. It
 * builds the action parameters from the board type and slot number, then launches
 * SlotManagerSetPartialBeltLaneDriverJob in the view model's scope to make the call. It suspends
 * on a continuation that this job resumes, and SlotManagerSetPartialBeltLaneCancelHandler stops
 * the job if the wait is cancelled. A 10 s limit bounds the wait, and failedSlotNos is shared with
 * the driver job.
 */
package com.ys.background.viewmodel

import androidx.lifecycle.viewModelScope
import com.ys.background.common.utils.HexUtils
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicReference

/**
 * Switches one slot to belt-lane mode on the driver board and reports success; every failure path
 * adds the slot number to failedSlotNos.
 */
internal class SlotManagerSetPartialBeltLaneSlotTask(private val model: SlotManagerViewModel,
                                    private val failedSlotNos: MutableList<Int>,
                                    private val slotInfo: WrapSlotInfo,
                                    private val mainBoardType: Int) : suspend (CoroutineScope) -> Boolean {

    /**
     * The result is true only when the driver job resumes with true; timeouts and caught
     * exceptions both become false.
     */
    override suspend fun invoke(scope: CoroutineScope):Boolean{
        return try {
            // withTimeoutOrNull yields null once 10 s pass, and that null is handled below as a
            // failure.
            val result = withTimeoutOrNull(10000L){// 10 秒超时
                // This block only prepares parameters, launches the job and registers the handler.
                // The suspension ends when the driver job's listener calls resume or when the
                // timeout cancels this continuation.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    // 与驱动任务和取消回调共享的参数
                    val type = AtomicReference<Int?>(0)
                    val paramHex = AtomicReference<String?>("")
                    val deviceType = AtomicReference<String?>("")
                    // Only board types 2060 and 5001 fill the parameters; any other type leaves
                    // type 0 and an empty paramHex for the driver call.
                    when (mainBoardType) {
                        2060 ->{
                            // 将十进制数转换为两位十六进制字符串
                            println("${model.TAG} 十进制数 ${slotInfo.slotNo} 转换为两位十六进制是: ${HexUtils.decimalToTwoDigitHex(slotInfo.slotNo)}")
                            val position = slotInfo.slotNo.toInt()
                            // A slotNo of 5 gives "0068" + "05" + "00" = "00680500".
                            paramHex.set("0068" + HexUtils.decimalToTwoDigitHex(position)+"00")
                            type.set(51)
                            deviceType.set("升降驱动")
                        }
                        5001 ->{
                            // 将十进制数转换为两位十六进制字符串
                            println("${model.TAG} 十进制数 ${slotInfo.slotNo} 转换为两位十六进制是: ${HexUtils.decimalToTwoDigitHex(slotInfo.slotNo)}")
                            // 阈值 256
                            val threshold = 256
                            // 将十进制转换为两个十六进制字节
                            val firstByte = slotInfo.slotNo / threshold
                            // Splits slotNo into high and low bytes, so 300 gives 01 and 2C, and
                            // paramHex becomes "012C0000".
                            val secondByte = slotInfo.slotNo % threshold
                            // For a slot number below 256, such as 5, the high byte is 0, giving
                            // "00050000".
                            paramHex.set(HexUtils.decimalToTwoDigitHex(firstByte) + HexUtils.decimalToTwoDigitHex(secondByte)+"0000")
                            type.set(14)
                            deviceType.set("弹簧驱动")
                        }
                    }

                    // The driver job that follows is launched in viewModelScope rather than in
                    // scope, so only the cancel handler registered next, or that scope ending,
                    // stops it. If the continuation is already cancelled when the handler is
                    // registered, invokeOnCancellation runs the handler at once.
                    YsLog.getInstance().d(
                        model.TAG,"setPartialBeltLane-> ${deviceType.get()}->设置为皮带货道模式: 货道: ${slotInfo.slotNo} 执行驱动板动作参数 ${paramHex.get()}"
                    )
                    // 启动一个新的协程来执行耗时操作
                    val job = model.viewModelScope.launch(
                        block = SlotManagerSetPartialBeltLaneDriverJob(model,type, paramHex,deviceType,slotInfo,continuation,failedSlotNos)
                    )

                    // 当协程被取消时，取消耗时操作的协程
                    continuation.invokeOnCancellation(
                        SlotManagerSetPartialBeltLaneCancelHandler(job,model,deviceType,slotInfo,paramHex)
                    )
                }
            }
            // A null result here means the timeout fired before the driver reported back.
            result ?: run {
                // The slot can be added twice, once by the driver listener on a nonzero result and
                // again here.
                failedSlotNos.add(slotInfo.slotInfo.slotNo)
                false
            }
         } catch (e: Exception) {
            // Any other exception counts as a failure for this slot rather than ending the whole
            // batch.
            YsLog.getInstance().d(model.TAG,"SlotManager doSplitSlot: 协程执行出错: ${e.message}")
            // CancellationException is an Exception, so cancelling the calling coroutine also
            // lands here: the slot is recorded as failed and false is returned instead of the
            // cancellation propagating.
            failedSlotNos.add(slotInfo.slotInfo.slotNo)
            false
        }
    }

}
