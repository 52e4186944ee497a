/*
 * Forwards card-payment and cancel requests to a protocol layer. Each request takes dataMap and
 * returnAsIsMap from the input map and checks the card state reached through the protocol logic.
 * It then either answers the listener at once with a rejection result, or gets a command list from
 * the protocol's event-command builder and writes it through the protocol's communication object.
 * initPayDevice must run before any request, because every path reaches the board only through the
 * stored protocol logic. The listener is handed to the command builder, so any reply after sending
 * comes from there rather than from this class.
 */
package com.ys.driver.common.pay

import android.content.Context

import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.service.ICashCardInfo
import com.ys.service.IResultListener

/**
 * Pay-device implementation that holds no payment state of its own beyond the injected
 * collaborators and the constructor flag.
 */
class PayDevice : IPayDevice
{
    private val TAG = "PayDevice"
    private var m_context: Context? = null
    // Set once in the constructor and only reported back by isExPayDevice().
    private var isExPayDevice = false
    // Null until initPayDevice; every request path uses safe calls on it, so before init the
    // guards read false and cmdList ends up null.
    private var m_protocolLogic: IProtocolLogic? = null
    // Card info supplied at construction and exposed through getCashCardInfo; the request guards
    // below read card info through m_protocolLogic's pay device instead.
    private var _cashCardInfo: ICashCardInfo? = null;

    override var isRefunding: Boolean = false

    constructor(isExPayDevice: Boolean, cashCardInfo: ICashCardInfo)
    {
        this.isExPayDevice = isExPayDevice
        this._cashCardInfo = cashCardInfo
    }

    override fun getCashCardInfo(): ICashCardInfo? = this._cashCardInfo

    // Stores the context and protocol logic for later requests; calling it again replaces both.
    override fun initPayDevice(context: Context, protocolLogic: IProtocolLogic?)
    {
        YsLog.getInstance().i(TAG, "initPayDevice")
        m_context = context
        m_protocolLogic = protocolLogic
    }

    override fun deInitPayDevice()
    {
        YsLog.getInstance().i(TAG, "deInitPayDevice")
    }

    override fun isExPayDevice(): Boolean
    {
        return isExPayDevice
    }

    override fun getPayDeviceType(): Int
    {
        TODO("Not yet implemented")
    }

    override fun setPayDeviceType(deviceType: Int)
    {
        TODO("Not yet implemented")
    }

    // Rejects the request if a card is already swiped; otherwise builds a card-pay command
    // carrying board address, serial number, slot, payTime and amount, and writes it out.
    override fun reqPay(payMethod: String, transId: String,
                        orderNo: String, payTime: Int,
                        totalAmount: String, mapInput: Map<String, Any>,
                        listener: IResultListener?)
    {
        YsLog.getInstance().i(
            TAG,
            "reqPay payMethod:$payMethod transId:$transId orderNo:$orderNo totalAmount:$totalAmount mapInput:$mapInput"
        )

        // A present but non-map dataMap value makes this plain cast throw, while returnAsIsMap
        // below uses a safe cast and falls back to an empty map.
        val dataMap = mapInput["dataMap"] as MutableMap<String, Any?>? ?: mutableMapOf()
        val returnAsIsMap = mapInput["returnAsIsMap"] as? MutableMap<String, Any?> ?: mutableMapOf()

        // 如果当前已经存在刷卡的卡片则无法支付
        if (m_protocolLogic?.getPayDevice()?.getCashCardInfo()?.swipeCardStatus == 1)
        {
            // Builds a rejection result from the fixed codes shown, the transId and both maps; no
            // command is sent.
            val resultMap = m_protocolLogic?.getResultMap(
                50,
                transId,
                9,
                "S241",
                "Already swiped card",
                dataMap,
                returnAsIsMap
            )
            // The listener is optional, so a null listener means the rejection is only dropped,
            // and the method still returns before any command is built.
            if (listener != null)
                listener.onResult(resultMap?.toMutableMap())
            return
        }

        // 获取主板ID
        val mainBoardId = m_protocolLogic?.getCabinetConfig()?.mainBoardId ?: 0

        // 获取Sn
        val sn = m_protocolLogic?.getSn(false) ?: 0

        // 槽道ID
        val slotNo = mapInput["iSlotNo"] as Int? ?: 0

        // 发送指令
        val cmdList = m_protocolLogic?.getProtocolEventCmds()?.getReqCardPayCmdList(
            transId,
            sn,
            mainBoardId.toByte(),
            slotNo,
            payTime,
            totalAmount,
            dataMap as MutableMap<String, Any>?,
            listener
        )
        // A null list (no protocol logic or no builder) or an empty one sends nothing, and this
        // method then never calls the listener, so the caller gets no answer.
        if (cmdList != null && cmdList.isNotEmpty())
        {
            YsLog.getInstance()
                .i(TAG, "reqPay 发送出请求支付指令 writeYsCommands cmdList: $cmdList")
            // mainBoardId was narrowed with toByte, which keeps only the low eight bits of a wider
            // value, so 300 would be addressed as 44.
            m_protocolLogic?.getCommu()?.writeYsCommands(cmdList)
        }
    }

    override fun queryPay(
        payMethod: String,
        transId: String,
        orderNo: String,
        mapInput: Map<String, Any>?,
        listener: IResultListener?
    )
    {
        TODO("Not yet implemented")
    }

    // Refuses the cancel when the shared card info reports a card payment that cannot be
    // cancelled; otherwise sends a cancel command with no slot, time or amount.
    override fun reqPayCancel(transId: String, payMethod: String, mapInput: Map<String, Any>?,
                              listener: IResultListener?)
    {
        YsLog.getInstance().i(TAG, "reqPayCancel transId:$transId payMethod:$payMethod mapInput:$mapInput")
        // mapInput may be null here, which yields an empty dataMap and an empty returnAsIsMap
        // rather than an error.
        val dataMap = mapInput?.get("dataMap") as MutableMap<String, Any?>? ?: mutableMapOf()
        val returnAsIsMap = mapInput?.get("returnAsIsMap") as? MutableMap<String, Any?> ?: mutableMapOf()
        //如果是刷卡支付的话，若是无法取消的，不再发送出去取消指令。直接
        if (m_protocolLogic?.getPayDevice()?.getCashCardInfo()?.isCardPayCannotCancel() == true)
        {
            // Same rejection path as in reqPay, with the result built from the fixed codes shown;
            // the early return keeps any cancel command from reaching the board.
            val resultMap = m_protocolLogic?.getResultMap(
                51,
                transId,
                9,
                "S241",
                "cannot cancel",
                dataMap,
                returnAsIsMap
            )
            if (listener != null)
                listener.onResult(resultMap?.toMutableMap())
            return
        }

        // 获取主板ID addr
        val mainBoardId = m_protocolLogic?.getCabinetConfig()?.mainBoardId ?: 0
        // 获取Sn
        val sn = m_protocolLogic?.getSn(false) ?: 0
        //构建取消指令
        val cmdList = m_protocolLogic?.getProtocolEventCmds()?.getReqPayCancelCmdList(
            transId,
            sn,
            mainBoardId.toByte(),
            dataMap as MutableMap<String, Any>?,
            listener
        )
        // As in reqPay, a missing or empty list leaves the listener uncalled.
        if (cmdList != null && cmdList.isNotEmpty())
        {
            YsLog.getInstance().i(TAG, "reqPayCancel 发送出请求支付指令 writeYsCommands cmdList: $cmdList")
            m_protocolLogic?.getCommu()?.writeYsCommands(cmdList)
        }
    }

    override fun reqRefund(payMethod: String, transId: String,
                           orderNo: String, cardId: String,
                           amount: String, mapInput: Map<String, Any>?,
                           listener: IResultListener?
    )
    {
        YsLog.getInstance().i(
            TAG,
            "reqRefund transId:$transId payMethod:$payMethod mapInput:$mapInput"
        )
        // Null mapInput gives empty maps, as in reqPayCancel.
        val dataMap = mapInput?.get("dataMap") as MutableMap<String, Any?>? ?: mutableMapOf()
        val returnAsIsMap =
            mapInput?.get("returnAsIsMap") as? MutableMap<String, Any?> ?: mutableMapOf()
        //如果是刷卡支付的话，若是无法取消的，不再发送出去取消指令。直接
        if (m_protocolLogic?.getPayDevice()?.getCashCardInfo()?.isCardPayCannotCancel() == true)
        {
            // Rejection path identical to reqPayCancel, guarded by the same isCardPayCannotCancel
            // check.
            val resultMap = m_protocolLogic?.getResultMap(
                51,
                transId,
                9,
                "S241",
                "cannot cancel",
                dataMap,
                returnAsIsMap
            )
            if (listener != null)
                listener.onResult(resultMap?.toMutableMap())
            return
        }

        // 获取主板ID addr
        val mainBoardId = m_protocolLogic?.getCabinetConfig()?.mainBoardId ?: 0
        // 获取Sn
        val sn = m_protocolLogic?.getSn(false) ?: 0
        //构造取消支付指令
        val cmdList = m_protocolLogic?.getProtocolEventCmds()?.getReqPayCancelCmdList(
            transId,
            sn,
            mainBoardId.toByte(),
            dataMap as MutableMap<String, Any>?,
            listener
        )
        if (cmdList != null && cmdList.isNotEmpty())
        {
            YsLog.getInstance()
                .i(TAG, "reqPayCancel 发送出请求支付指令 writeYsCommands cmdList: $cmdList")
            m_protocolLogic?.getCommu()?.writeYsCommands(cmdList)
        }
    }

    override fun reqAgeVerify(
        transId: String,
        age: Int,
        slotNo: Int,
        payTime: Int,
        amount: String,
        mapInput: Map<String, Any>?,
        listener: IResultListener?
    )
    {
        TODO("Not yet implemented")
    }

    override fun reqUploadPayCard(
        isSuccess: Boolean,
        slotNo: Int,
        amount: String,
        tradeNo: String,
        mapInput: Map<String, Any>?,
        listener: IResultListener?
    )
    {
        TODO("Not yet implemented")
    }

    override fun reqUploadPayCash(
        isSuccess: Boolean,
        slotNo: Int,
        amount: String,
        tradeNo: String,
        mapInput: Map<String, Any>?,
        listener: IResultListener?
    )
    {
        TODO("Not yet implemented")
    }

    override fun reqUploadPay(
        result: Int,
        slotNo: Int,
        amount: String,
        tradeNo: String,
        mapInput: Map<String, Any>?,
        listener: IResultListener?
    )
    {
        TODO("Not yet implemented")
    }

    override fun reqEnableBillAndCoin(
        transId: String,
        enable: Boolean,
        data: String,
        mapInput: Map<String, Any>?,
        listener: IResultListener?
    )
    {
        TODO("Not yet implemented")
    }
}
