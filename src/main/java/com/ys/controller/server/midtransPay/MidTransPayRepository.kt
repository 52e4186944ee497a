/*
 * Sends a payment request to a server through the socket layer inherited from BaseRepository and
 * turns the reply into one MidTransPayData emitted from a Flow. A single shared instance is built
 * through a holder object. getMidTransQRCode picks a machine id, builds a PayReqBean with a
 * snowflake TransId and the current time, logs it, and calls sendSocketMsg. It then either parses
 * the JSON body field by field or, when no response comes back, waits about five seconds and emits
 * a failure item. Both failure paths report Status -1.
 */
package com.ys.controller.server.midtransPay

import android.text.TextUtils
import com.google.gson.JsonParser
import com.ys.controller.server.BaseRepository
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.SnowFlakes
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MidTransPayRepository private constructor() :
    BaseRepository() {
    companion object {
        val instance: MidTransPayRepository = SingletonHolder.holder
        /**
         * The property named instance already produces a Java getter called getInstance(), so this
         * function is renamed for Java callers to avoid a clash; Kotlin callers still call
         * getInstance().
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * The nested object is initialized on first access, which creates the single instance; the
     * private constructor keeps other code from making more.
     */
    private object SingletonHolder {
        val holder: MidTransPayRepository = MidTransPayRepository()
    }


    override fun registerDispatch() {
    }


    /**
     * 发起 中转支付请求
     * @param payDetailList List<PayReqBean.PayDetailBean>
     * @param payment PaymentBean
     */
    fun getMidTransQRCode(
        payDetailList: List<PayReqBean.PayDetailBean>,
        payment: PayReqBean.PaymentBean
    ): Flow<MidTransPayData?> {
        // Each branch sends exactly one item and then closes the channel itself, so a collector
        // receives one value per call and the flow completes.
        return callbackFlow {
            // 选择调用服务 如果 支付/退款没有配置机器号 则使用机器分配号
            val machineID =
                if (TextUtils.isEmpty(YsDataManager.getPermMachineId()) || YsDataManager.getPermMachineId() == "P0000000000") {
                    YsDataManager.getMachineID()
                } else {
                    YsDataManager.getPermMachineId()
                }
            //生成 snowID 为 TransId
            val transId = SnowFlakes.getId().toString()
            // TransId comes from SnowFlakes, so each call gets a fresh id; Mid and TimeSp are
            // filled after construction, TimeSp as epoch milliseconds in string form.
            val reqBody = PayReqBean(transId,payDetailList, payment).apply {
                Mid = machineID
                TimeSp = System.currentTimeMillis().toString()
            }
            // 记录请求信息
            YsLog.getInstance().i(
                TAG, "MidTransPay发起支付请求: Mid=${reqBody.Mid}, TransId=${reqBody.TransId}, TimeSp=${reqBody.TimeSp}, " +
                        "Details=[${reqBody.Details.joinToString { "CounterNo=${it.CounterNo}, SlotNo=${it.SlotNo}, ItemCode=${it.ItemCode}, Quantity=${it.Quantity}" }}]" +
                        "Payment=[${reqBody.Payment}]"
            )
            // 发送请求
            val response = sendSocketMsg(reqBody, 7211)
            // A null response is treated as no reply from the server.
            if (response != null) {
                // 记录接口返回数据
                YsLog.getInstance().i(TAG, "服务器返回-MidTransPay信息 : ${response}")
                //获得响应
                val result = kotlin.runCatching {
                    // Any throw in this block goes to onFailure below. Examples are a body that is
                    // not a JSON object, a field of the wrong type, a JSON null read with
                    // asString, or an Amount that BigDecimal cannot parse.
                    val jsonObject = JsonParser.parseString(response.body).asJsonObject
                    // Missing keys fall back to defaults: empty strings, Status -1, Amount zero
                    // and TimeSp 0. Amount is read as a string, so "12.50" becomes BigDecimal
                    // 12.50 with its scale kept, and an explicit JSON null becomes zero.
                    MidTransPayData(
                        // 商户ID
                        Mid = if (jsonObject.has("Mid")) jsonObject["Mid"].asString else "" ,
                        //仓机本次交易ID
                        Transld = if (jsonObject.has("TransId")) jsonObject["TransId"].asString else "" ,
                        //0=SUCCESS/1=FAIL
                        Status = if (jsonObject.has("Status")) jsonObject["Status"].asInt else -1,
                        //中转服务订单号
                        OrderNo = if (jsonObject.has("OrderNo")) jsonObject["OrderNo"].asString else "",
                        //交易金额
                        Amount = if (jsonObject.has("Amount"))  jsonObject["Amount"].let { if (it.isJsonNull) BigDecimal.ZERO else BigDecimal(it.asString) } else BigDecimal.ZERO,
                        //订单支付结果的详细数据转成JSON字符串格式
                        Result = if (jsonObject.has("Result")) jsonObject["Result"].asString else "",
                        //错误描述
                        Description = if (jsonObject.has("Description")) jsonObject["Description"].asString else "",
                        //服务时间戳
                        TimeSp = if (jsonObject.has("TimeSp")) jsonObject["TimeSp"].asLong else 0
                    )
                }

                // A parse failure still emits an item. Its Status -1 lies outside the 0/1 result
                // codes, so callers can tell it apart from a server answer.
                result.fold(
                    onSuccess = { data ->
                        send(data)
                    },
                    onFailure = { e ->
                        YsLog.getInstance().e(TAG, "解析MidTransPay响应失败 ${e.message}")
                        send(
                            MidTransPayData(
                                //0=SUCCESS/1=FAIL
                                Status =  -1,
                                //错误描述
                                Description = "解析响应失败"
                            )
                        )
                    }
                )
                close()
            } else {
                // withTimeout and delay both use 5000 ms, so this waits about five seconds. If the
                // timeout fires, its exception is caught and logged instead of cancelling the
                // flow, and the failure item below is still sent.
                runCatching {
                    withTimeout(5000) {
                        // 延时5秒后，假定已经发生了错误
                        delay(5000)
                    }
                }.onFailure { e ->
                    YsLog.getInstance().e(TAG, "MidTransPay请求超时: ${e.message}")
                }
                send(
                    MidTransPayData(
                        //0=SUCCESS/1=FAIL
                        Status =  -1,
                        //错误描述
                        Description = "请求超时，请重试")
                )
                close()
            }
        }
    }

}
