/*
 * Builds request frames for the device and checks received frames. Every builder ends in getCMD,
 * which lays out the start byte 0x02, a two-byte length, a command type byte, an id byte, a serial
 * number byte, the payload, the end byte 0x03 and two trailing bytes, then passes the frame to
 * CrcUtil.getCrc. isVerifyCmd checks the same layout on received data. Most higher-level builders
 * serialize a Gson JsonObject into the payload and choose the command type through the
 * getCmdDataXX wrappers.
 */
package com.ys.driver.common.protocol

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.UnsupportedEncodingException

/**
 * Holds no mutable state, and each builder allocates a new array per call.
 */
object YsProto5InchCmd {
    //----------------------指令头----------------------
    const val CMD_STX: Byte = 0x02

    //----------------------指令尾----------------------
    const val CMD_ETX: Byte = 0x03

    /**
     * 根据全局发送指令类型高低字节和指令数据生成报文指令
     */
    private fun getCMD(CMDTYPEHIGH: Byte, CMDTYPELOW: Byte, CMDSN: Byte, CMDData: ByteArray?): ByteArray {
        // 指令返回数据
        val CMDSend: ByteArray
        // An empty payload is treated like null and gives the bare 9-byte frame.
        if (CMDData != null && CMDData.size > 0) {
            // The 9 fixed bytes are six header bytes (start, two length bytes, type, id, serial)
            // and three trailing bytes (end marker and two checksum bytes). The payload is copied
            // in at offset 6.
            CMDSend = ByteArray(9 + CMDData.size)
            System.arraycopy(CMDData, 0, CMDSend, 6, CMDData.size)
        } else {
            CMDSend = ByteArray(9)
        }

        // 生成响应指令
        CMDSend[0] = CMD_STX
        // The length field is the total size minus 6, high byte first. A 10-byte payload gives a
        // 19-byte frame and a length of 13, written as 0x00 then 0x0D.
        CMDSend[1] = ((CMDSend.size - 6) / 256).toByte()
        CMDSend[2] = ((CMDSend.size - 6) % 256).toByte()
        CMDSend[3] = CMDTYPEHIGH
        CMDSend[4] = CMDTYPELOW
        CMDSend[5] = CMDSN
        CMDSend[CMDSend.size - 3] = CMD_ETX
        return getDataCrc(CMDSend)
    }

    /**
     * 校验报文指令
     *
     * @param checkCrc 是否校验CRC
     * @param data
     * @return
     */
    fun isVerifyCmd(checkCrc: Boolean, data: ByteArray): Boolean {
        // 1 根据协议验证
        // 1.1 检验包的长度最小为11个字节
        // 1.2 检验头
        // 1.3 检验尾
        // 1.4 检验包长度
        if (data.size < 11 || data[0] != CMD_STX || data[data.size - 3] != CMD_ETX || (data[1].toInt() and 0xFF shl 8 or (data[2].toInt() and 0xFF) and 0x0000FFFF) + 6 != data.size) {
            return false
        }

        // 1.5 如果需要，检验CRC
        if (checkCrc) {
            // The checksum is computed over the whole received frame, and only the last two bytes
            // of the result are compared with the frame's last two bytes.
            val crc = CrcUtil.getCrc(data)
            if (crc[crc.size - 2] != data[data.size - 2] || crc[crc.size - 1] != data[data.size - 1]) {
                return false
            }
        }
        return true
    }

    /**
     * 任意个字节累加和取模256
     */
    private fun getSumVerify(vararg data: Byte): Byte {
        var sum: Byte = 0
        for (value in data) {
            sum = (sum + value).toByte()
        }
        return sum
    }

    /**
     * 按异或的方法取校验位，对传入的多个字节进行异或校验
     *
     * @param data 被校验的数据，可变成员个数
     * @return 校验值,返回一个字节XOR校验字节，该字节将与校验数据一同发送
     */
    private fun getCheckXorData(vararg data: Byte): Byte {
        var check: Byte = 0
        if (data != null && data.size >= 1) {
            check = data[0]
            for (i in 1 until data.size) {
                check = (data[i].toInt() xor check.toInt()).toByte()
            }
        }
        return check
    }

    /**
     * 获取需要发送的指令CRC校验
     */
    private fun getDataCrc(data: ByteArray): ByteArray {
        return CrcUtil.getCrc(data)
    }

    /**
     * 设备信息指令00H指令生成
     */
    fun getCmdData00(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        // In these wrappers the fixed byte becomes the command type at offset 3, id goes to offset
        // 4 and sn to offset 5. data may be null for a frame without payload.
        return getCMD(0x00, id, sn, data)
    }

    /**
     * 出货指令01H指令生成
     */
    fun getCmdData01(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCMD(0x01, id, sn, data)
    }

    /**
     * 出币指令02H指令生成
     */
    fun getCmdData02(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCMD(0x02, id, sn, data)
    }

    /**
     * 查询参数
     */
    fun getCmdData03(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCMD(0x03, id, sn, data)
    }

    /**
     * 设置参数
     */
    fun getCmdData04(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCMD(0x04, id, sn, data)
    }

    /**
     * 动作指令
     */
    fun getCmdData05(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCMD(0x05, id, sn, data)
    }

    /**
     * 屏幕显示
     */
    fun getCmdData0A(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCMD(0x0A, id, sn, data)
    }
    //----------------------------------升级下载类指令----------------------------------
    /**
     * 升级下载
     */
    fun getCmdData10(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCMD(0x10, id, sn, data)
    }

    /**
     * 升级数据包指令，前4字节为当前包序号和总包数，后接本包数据
     */
    fun getCmdUpdate(id: Byte, sn: Byte, currentIndex: Int, totalCount: Int, data256B: ByteArray): ByteArray {
        // The payload is a 4-byte header plus 256 data bytes, with the index and count written
        // high byte first. Package 300 of 1000 becomes 0x01 0x2C 0x03 0xE8. Both numbers must stay
        // within 0..65535 to fit in two bytes.
        val CMDData = ByteArray(260)
        CMDData[0] = (currentIndex / 256).toByte()
        CMDData[1] = (currentIndex % 256).toByte()
        CMDData[2] = (totalCount / 256).toByte()
        CMDData[3] = (totalCount % 256).toByte()
        // data256B must not exceed 256 bytes or arraycopy throws. A shorter block leaves the rest
        // of the 260-byte payload zero, so the frame size stays fixed.
        System.arraycopy(data256B, 0, CMDData, 4, data256B.size)
        return getCmdData10(id, sn, CMDData)
    }

    /**
     * 用新的序号重新生成已有报文指令
     */
    fun getCmdData(sn: Byte, cmdData: ByteArray): ByteArray {
        // Takes the type and id from offsets 3 and 4 of an existing frame, and its payload from
        // offset 6 up to the end marker. It then rebuilds the frame, so the length and checksum
        // are recomputed for the new serial number. cmdData must be a whole frame of at least 9
        // bytes.
        return getCMD(cmdData[3], cmdData[4], sn, cmdData.copyOfRange(6, cmdData.size - 3))
    }

    //----------------------------------无论多少子指令,下列指令只做OPT和OPTTYPE配置------------------------------------
    /**
     * 查询指令
     *
     * @param ck   0x01端口状态   0x0A故障状态    0x0B物品状态   0x10设备地址    0x13错误记录    0x17硬币容量    0x18硬币容量     0x1A机器状态   0x1B机器型号
     */
    fun getCmdDataQuery(id: Byte, sn: Byte, ck: Byte): ByteArray {
        // The payload is the single ck byte, which gives a 10-byte frame of type 0x00.
        return if (getCmdData00(id, sn, byteArrayOf(ck)) != null) getCmdData00(id, sn, byteArrayOf(ck)) else byteArrayOf()
    }

    /**
     * C2自助缴费
     */
    fun getCmdPayOut(id: Byte, sn: Byte, order: String?, amount: String?): ByteArray {
        // The JSON text is encoded as UTF-8 by toByteArray. A null order or amount is stored by
        // Gson as a JSON null.
        val jsSend = JsonObject()
        jsSend.addProperty("ORDER", order)
        // CMDSON 1 submits the payment with AMOUNT. getCmdPayOutQueryResult sends the same ORDER
        // with CMDSON 0 and no AMOUNT.
        jsSend.addProperty("CMDSON", 1)
        jsSend.addProperty("AMOUNT", amount)
        return getCmdData02(id, sn, jsSend.toString().toByteArray())
    }

    /**
     * C2自助缴费 只查询
     */
    fun getCmdPayOutQueryResult(id: Byte, sn: Byte, order: String?): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("ORDER", order)
        jsSend.addProperty("CMDSON", 0)
        return getCmdData02(id, sn, jsSend.toString().toByteArray())
    }

    /***
     * 禁用启用硬币器和纸币器
     */
    fun getCmdBillAndCoinEnable(id: Byte, sn: Byte, enable: Boolean, hexData: String): ByteArray {
        val jsSend = JsonObject()
        val CoinArray = JsonArray()
        val jsCoin = JsonObject()
        // Coin and bill entries always get the same ENABLE value: hexData when enabling, the fixed
        // text "0000" when disabling. hexData is ignored when enable is false.
        if (enable) {
            jsCoin.addProperty("ENABLE", hexData)
        } else {
            jsCoin.addProperty("ENABLE", "0000")
        }
        CoinArray.add(jsCoin)
        val BillArray = JsonArray()
        val jsBill = JsonObject()
        if (enable) {
            jsBill.addProperty("ENABLE", hexData)
        } else {
            jsBill.addProperty("ENABLE", "0000")
        }
        BillArray.add(jsBill)
        // Each key holds an array with one object, giving
        // {"COIN":[{"ENABLE":"0000"}],"BILL":[{"ENABLE":"0000"}]} when disabling.
        jsSend.add("COIN", CoinArray)
        jsSend.add("BILL", BillArray)

        //发送指令
        return getCmdData04(id, sn, jsSend.toString().toByteArray()) ?: byteArrayOf()
    }
    //----------------------------------以下为独立类指令------------------------------------
    /**
     * C4暂存模式控制类(独立类)
     */
    fun getCmdTemporaryBillIn(id: Byte, sn: Byte): ByteArray {
        val jsSend = JsonObject()
        // The only difference from getCmdTemporaryBillOut is OPTTYPE 1 instead of 0, both under
        // OPT 8.
        jsSend.addProperty("OPT", 8)
        jsSend.addProperty("OPTTYPE", 1)
        return getCmdData05(id, sn, jsSend.toString().toByteArray())
    }

    /**
     * C4暂存模式控制类(独立类)
     */
    fun getCmdTemporaryBillOut(id: Byte, sn: Byte): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("OPT", 8)
        jsSend.addProperty("OPTTYPE", 0)
        return getCmdData05(id, sn, jsSend.toString().toByteArray())
    }

    /**
     * C3一卡通操作下发消费
     */
    fun getCmdReqCardConsum(id: Byte, sn: Byte, slotNo: Int, payTime: Int, amount: String?): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("OPT", 4) //OPTTYPE的大类
        jsSend.addProperty("OPTTYPE", 0) //申请消费
        jsSend.addProperty("SLNUM", slotNo)
        jsSend.addProperty("AMOUNT", amount)
        jsSend.addProperty("PAYTIME", payTime)
        return getCmdData05(id, sn, jsSend.toString().toByteArray())
    }

    /**
     * C3一卡通操作取消消费
     */
    fun getCmdCardCancel(id: Byte, sn: Byte): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("OPT", 4) //OPTTYPE的大类
        jsSend.addProperty("OPTTYPE", 3) //取消消费
        jsSend.addProperty("PAYTIME", 0)
        return getCmdData05(id, sn, jsSend.toString().toByteArray())
    }

    /**
     * C8信用卡下发复杂指令
     *
     * @param age 作为OPTTYPE下发
     */
    fun getCmdCardAgeVerify(id: Byte, sn: Byte, age: Int, slotNo: Int, payTime: Int, amount: String): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("OPT", 5)
        // The age value travels as OPTTYPE under OPT 5, not in a field of its own.
        jsSend.addProperty("OPTTYPE", age)
        jsSend.addProperty("SLNUM", slotNo)
        jsSend.addProperty("AMOUNT", amount)
        jsSend.addProperty("PAYTIME", payTime)
        return getCmdData05(id, sn, jsSend.toString().toByteArray())
    }

    //以下为MDB模式消耗上报
    fun getCmdMDBCardOrCashUpload(id: Byte, sn: Byte, isCardConsum: Boolean, issuccess: Boolean, slotNo: Int, amount: String?): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("OPT", 4)
        // OPTTYPE under OPT 4 encodes both flags: card success 1, card failure 2, cash success 4,
        // cash failure 5. Consumption requests use 0 and cancellation uses 3.
        if (isCardConsum) {
            if (issuccess) {
                jsSend.addProperty("OPTTYPE", 1)
            } else {
                jsSend.addProperty("OPTTYPE", 2)
            }
        } else {
            if (issuccess) {
                jsSend.addProperty("OPTTYPE", 4)
            } else {
                jsSend.addProperty("OPTTYPE", 5)
            }
        }
        jsSend.addProperty("SLNUM", slotNo)
        jsSend.addProperty("AMOUNT", amount)
        return getCmdData05(id, sn, jsSend.toString().toByteArray())
    }

    /**
     * C1付款方法出货命令下发
     *
     * @param selfCheck 是否预检
     */
    fun getCmdDataShip(id: Byte, sn: Byte, slotNo: Int, mode: Int, selfCheck: Boolean, payMethod: String, payAmount: String?, order: String?): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("ORDER", order)
        jsSend.addProperty("CMDSON", 1)
        jsSend.addProperty("SLNUM", slotNo)
        jsSend.addProperty("WRL", mode)
        jsSend.addProperty("PAIDT", payMethod)
        jsSend.addProperty("PAIDV", payAmount)
        // PRECHECK is sent as the number 1 or 0, not as a JSON boolean.
        if (selfCheck) {
            jsSend.addProperty("PRECHECK", 1)
        } else {
            jsSend.addProperty("PRECHECK", 0)
        }
        return getCmdData01(id, sn, jsSend.toString().toByteArray()) ?: byteArrayOf()
    }

    /**
     * 出货结果查询
     */
    fun getCmdDataShipQuery(id: Byte, sn: Byte, order: String?): ByteArray {
        val jsSend = JsonObject()
        jsSend.addProperty("ORDER", order)
        // Uses the same ORDER key as getCmdDataShip, but with CMDSON 0 and no slot or payment
        // fields.
        jsSend.addProperty("CMDSON", 0)
        return getCmdData01(id, sn, jsSend.toString().toByteArray()) ?: byteArrayOf()
    }

    /**
     * 参数查询指令Json
     *
     * @param jsonObject 查询参数
     */
    fun getCmdParamsQueryCmd(id: Byte, sn: Byte, jsonObject: JsonObject): ByteArray {
        return getCmdData03(id, sn, jsonObject.toString().toByteArray())
    }

    /**
     * 设置参数指令Json
     *
     * @param jsonObject 参数名Json
     */
    fun getCmdParamsSetCmd(id: Byte, sn: Byte, jsonObject: JsonObject): ByteArray {
        return getCmdData04(id, sn, jsonObject.toString().toByteArray())
    }

    /**
     * 硬件动作指令Json
     *
     * @param doType  动作类型(OPT)
     * @param optType 动作参数(OPTTYPE)
     */
    fun getCmdActionCmd(id: Byte, sn: Byte, doType: Byte, optType: Byte): ByteArray {
        val jsSend = JsonObject()
        // Gson writes the bytes as signed JSON numbers, so values 0x80 to 0xFF appear as -128 to
        // -1.
        jsSend.addProperty("OPT", doType)
        jsSend.addProperty("OPTTYPE", optType)
        return getCmdData05(id, sn, jsSend.toString().toByteArray())
    }

    /**
     * 屏幕显示指令Json
     */
    fun getCmdDisplay(id: Byte, sn: Byte, jsonObject: JsonObject): ByteArray? {
        var displayb: ByteArray? = null
        try {
            // The display text uses GB2312, unlike the UTF-8 payloads of the other builders. If
            // that charset is unsupported, the payload stays null and a frame with no payload is
            // returned.
            displayb = jsonObject.toString().toByteArray(charset("GB2312"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return getCmdData0A(id, sn, displayb)
    }
}
