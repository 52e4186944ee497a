/*
 * Builds and checks byte frames laid out as STX, a two-byte big-endian length, command, id,
 * sequence number, payload, ETX and two check bytes that CrcUtil.getCrc produces. getCmd is the
 * one frame builder. The numbered getCmdDataXX methods only fix the command byte. The higher-level
 * helpers for update, ship, parameters and action pack their payloads big-endian and then call
 * those wrappers. Both isVerifyCmd overloads check a received frame's markers, length and check
 * bytes, and getCmdData rebuilds a frame with a new sequence number. The object keeps no state.
 */
package com.ys.driver.common.protocol

object YsProtoCrcCmd {

    // 起始位
    const val CMD_STX = 0x02.toByte()

    // 结束位
    const val CMD_ETX = 0x03.toByte()

    /**
     * 获取组装命令
     * 命令格式）：[STX]（1）+长度1+长度2+[CMD]（1）+[ID]（1）+[SN]（1）+[data0-n]（0-n）+ [ETX]（1）+[Verify]（2）
     */
    fun getCmd(cmd: Byte, id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        // A null payload and an empty payload both give the 9-byte frame with no data; otherwise
        // the array is 9 bytes plus the payload size.
        val byteData: ByteArray = if (data == null || data.isEmpty()) {
            /**固定的7个字节 + 两个校验字节 0x00 0x00*/
            ByteArray(7 + 2)
        } else {
            /**固定的7个字节 + 数据字节长度 + 两个校验字节 0x00 0x00*/
            ByteArray(7 + data.size + 2)
        }
        byteData[0] = CMD_STX
        // 数据的长度(不包括前3个字节，以及后3个字节)高字节在前，低字节在后
        byteData[1] = ((byteData.size - 6) / 0x100).toByte() // 长度1
        byteData[2] = ((byteData.size - 6) % 0x100).toByte() // 长度2
        byteData[3] = cmd
        byteData[4] = id
        byteData[5] = sn

        // 数据存入字节数组
        data?.copyInto(byteData, 6, 0, data.size)

        // ETX sits three from the end so that the final two bytes are left for the check value.
        byteData[byteData.size - 3] = CMD_ETX

        /**校验值获取*/
        return getDataCrc(byteData)
    }

    /**
     * 累加校验
     */
    private fun getSumVerify(vararg data: Byte): Byte {
        var verify: Byte = 0x00
        data.forEach { byte ->
            verify = (verify + byte).toByte()
        }
        return verify
    }

    /**
     * 异或校验
     */
    private fun getCheckXorData(vararg datas: Byte): Byte {
        if (datas.isNotEmpty()) {
            var data0: Byte = datas[0]
            for (n in 1 until datas.size) {
                data0 = (data0.toInt() xor datas[n].toInt()).toByte()
            }
            return data0
        }
        return 0
    }

    /**
     * 计算校验和
     */
    private fun getDataCrc(data: ByteArray): ByteArray {
        return CrcUtil.getCrc(data)
    }

    /**
     * 检验校验和
     */
    fun isVerifyCmd(data: ByteArray): Boolean {
        // The checks run in order: at least 7 bytes, STX first, ETX at size-3, declared length
        // plus 6 equal to size, then the check bytes. For example, a 9-byte frame with no payload
        // must declare length 0x00 0x03.
        if (data.size >= 7) {
            if (data[0] == CMD_STX) {
                if (data[data.size - 3] == CMD_ETX) {

                    // Masking with 0xFF reads each length byte as unsigned, so 0x80 counts as 128
                    // rather than as a negative value.
                    val len0 = data[1].toInt() and 0xFF
                    val len1 = data[2].toInt() and 0xFF
                    if ((((len0 shl 8) or len1) and 0xffff) + 6 == data.size) {
                        // getCrc runs over the received frame, including its own check bytes, and
                        // only the last two bytes of its result are compared.
                        val cmdData = CrcUtil.getCrc(data)
                        if (cmdData[cmdData.size - 2] == data[data.size - 2]) {
                            if (cmdData[cmdData.size - 1] == data[data.size - 1]) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * 校验命令格式, checkCrc 为 true 时同时检验CRC字段
     */
    fun isVerifyCmd(data: ByteArray, checkCrc: Boolean): Boolean {
        // This is the same framing check as the single-argument overload. When checkCrc is false
        // it returns true once STX, ETX and the length agree, without calling CrcUtil.
        if (data.size >= 7) {
            if (data[0] == CMD_STX) {
                if (data[data.size - 3] == CMD_ETX) {

                    val len0 = data[1].toInt() and 0xFF
                    val len1 = data[2].toInt() and 0xFF
                    if ((((len0 shl 8) or len1) and 0xffff) + 6 == data.size) {

                        if (checkCrc) {
                            val cmdData = CrcUtil.getCrc(data)
                            if (cmdData[cmdData.size - 2] == data[data.size - 2]) {
                                if (cmdData[cmdData.size - 1] == data[data.size - 1]) {
                                    return true
                                }
                            }
                        } else {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * 0号命令: 查询板子状态
     */
    fun getCmdData00(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        // Each getCmdDataXX wrapper passes its data through unchanged and only sets the command
        // byte.
        return getCmd(0x00, id, sn, data)
    }

    /**
     * 1号命令: 出货
     */
    fun getCmdData01(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCmd(0x01, id, sn, data)
    }

    /**
     * 2号命令: 清除故障
     */
    fun getCmdData02(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCmd(0x02, id, sn, data)
    }

    /**
     * 3号命令: 查参数
     */
    fun getCmdData03(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCmd(0x03, id, sn, data)
    }

    /**
     * 4号命令: 设参数
     */
    fun getCmdData04(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCmd(0x04, id, sn, data)
    }

    /**
     * 5号命令: 动作
     */
    fun getCmdData05(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCmd(0x05, id, sn, data)
    }

    /**
     * 6号命令: 升级递数
     */
    fun getCmdData06(id: Byte, sn: Byte, data: Byte): ByteArray {
        // The single byte becomes a one-byte payload, so the frame is 10 bytes with length 4.
        return getCmd(0x06, id, sn, byteArrayOf(data))
    }

    /**
     * 9号命令: 查询形势板
     */
    fun getCmdData09(id: Byte, sn: Byte): ByteArray {
        // This command never has a payload, so the frame is always the 9-byte form.
        return getCmd(0x09, id, sn, null)
    }

    /**
     * a号命令：板子组号查询
     */
    fun getCmdData0A(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCmd(0x0A, id, sn, data)
    }

    /**
     * 板子升级
     */
    fun getCmdData10(id: Byte, sn: Byte, data: ByteArray?): ByteArray {
        return getCmd(0x10, id, sn, data)
    }

    /**
     * 板子升级
     */
    fun getCmdData11(id: Byte, sn: Byte, subId: ByteArray, data: ByteArray?): ByteArray {
        // The payload is the first two bytes of subId followed by data. subId must hold at least
        // two bytes, or the indexing throws.
        val dataBytes = ByteArray(2 + (data?.size ?: 0))
        dataBytes[0] = subId[0]
        dataBytes[1] = subId[1]
        data?.copyInto(dataBytes, 2, 0, data.size)
        return getCmd(0x11, id, sn, dataBytes)
    }

    /**
     * 升级时递的字节数据 回复也是代标号
     * @param id  板子id
     * @param sn  业务号
     * @param currentIndex 下标
     * @param totalCount 总大小
     * @param data256B 256个字节有效数据
     */
    fun getCmdUpdate(id: Byte, sn: Byte, currentIndex: Int, totalCount: Int, data256B: ByteArray): ByteArray {
        // The block number sent is currentIndex + 1, so blocks are numbered from 1. For example,
        // currentIndex 0 and totalCount 300 give 00 01 01 2C.
        val index = currentIndex + 1
        val dataSize = 4 + 256
        // The payload is always 260 bytes. A shorter data256B leaves zeros at the end, and a
        // longer one makes copyInto throw IndexOutOfBoundsException.
        val dataByte = ByteArray(dataSize)
        dataByte[0] = (index / 0x100).toByte()
        dataByte[1] = (index % 0x100).toByte()
        dataByte[2] = (totalCount / 0x100).toByte()
        dataByte[3] = (totalCount % 0x100).toByte()
        data256B.copyInto(dataByte, 4, 0, data256B.size)
        // A 260-byte payload gives a 269-byte frame whose length field is 263, or 0x01 0x07.
        return getCmdData10(id, sn, dataByte)
    }

    /**
     * 派生板子升级
     * @param id  板子id
     * @param sn  业务号
     * @param subId 子板子id
     * @param currentIndex 下标
     * @param totalCount 总大小
     * @param data256B 256个字节有效数据
     */
    fun getCmdSubUpdate(
        id: Byte,
        sn: Byte,
        subId: ByteArray,
        currentIndex: Int,
        totalCount: Int,
        data256B: ByteArray
    ): ByteArray {
        // This uses the same 4-byte header and 256-byte block as getCmdUpdate, but it goes through
        // getCmdData11, which puts the two subId bytes in front, for 262 payload bytes.
        val index = currentIndex + 1
        val dataSize = 4 + 256
        val dataByte = ByteArray(dataSize)
        dataByte[0] = (index / 0x100).toByte()
        dataByte[1] = (index % 0x100).toByte()
        dataByte[2] = (totalCount / 0x100).toByte()
        dataByte[3] = (totalCount % 0x100).toByte()
        data256B.copyInto(dataByte, 4, 0, data256B.size)
        return getCmdData11(id, sn, subId, dataByte)
    }

    /**
     * 用新的SN号重新生成命令, SN相同或命令过短时原样返回
     */
    fun getCmdData(sn: Byte, cmdData: ByteArray): ByteArray {
        return if (cmdData.size < 7 + 1) {
            cmdData
        } else {
            if (cmdData[5] == sn) {
                cmdData
            } else {
                // The command and id are read from their fixed offsets 3 and 4, and the payload is
                // the bytes from index 6 up to ETX.
                val cmd = cmdData[3]
                val id = cmdData[4]
                // The payload size is the frame size minus the 9 fixed bytes, so a 9-byte frame
                // yields an empty payload, which getCmd handles like null.
                val dataSize = cmdData.size - 7 - 2
                val dataBytes = ByteArray(dataSize)
                cmdData.copyInto(dataBytes, startIndex = 6, endIndex = 6 + dataBytes.size)
                // The frame is rebuilt through getCmd rather than patched in place, so the check
                // bytes are recomputed for the new sequence number.
                getCmd(cmd, id, sn, dataBytes)
            }
        }
    }

    /**
     * 清除故障
     */
    fun getCleanFaultsCmd(id: Byte, sn: Byte): ByteArray {
        // This produces the same bytes as getCmdData02 with a null payload.
        return getCmd(0x02, id, sn, null)
    }

    /**----------------------------------------------------------------
     * 测试APP
     * ------------------------------------------------------------------
     */
    // 0号查询状态
    fun getCmdQueryStatus(id: Int, sn: Int, data: ByteArray? = null): ByteArray {
        // The Int id and sn are cut to their low 8 bits by toByte, so 300 becomes 0x2C.
        return getCmdData00(id.toByte(), sn.toByte(), data)
    }

    // 1号出货, slotNo 货道号, mode 出货模式
    fun getCmdShip(id: Int, sn: Int, slotNo: Int, mode: Int, data: ByteArray): ByteArray {
        val byteData = ByteArray(3 + data.size)
        // The slot number is stored big-endian in two bytes; for example, slotNo 300 becomes 0x01
        // 0x2C. The mode is kept to one byte, and the extra data follows from index 3.
        byteData[0] = (slotNo / 0x100).toByte()
        byteData[1] = (slotNo % 0x100).toByte()
        byteData[2] = mode.toByte()

        data.copyInto(byteData, 3, 0, data.size)
        return getCmdData01(id.toByte(), sn.toByte(), byteData)
    }

    // 查询参数
    // addr 地址
    // count 连续个数
    fun getCmdQueryParams(id: Byte, sn: Int, addr: Int, count: Int): ByteArray {
        // The payload is the address high byte, the address low byte and the count as a single
        // byte.
        val byteData = ByteArray(3)
        byteData[0] = (addr / 0x100).toByte()
        byteData[1] = (addr % 0x100).toByte()
        byteData[2] = count.toByte()
        return getCmdData03(id.toByte(), sn.toByte(), byteData)
    }

    // 设置参数
    // addr 地址
    // count 连续个数
    // byteCountPerData 每个数据的字节数: 2，4
    // parameters 参数值
    fun getCmdSetParams(id: Int, sn: Int, addr: Int, count: Int, byteCountPerData: Int, vararg parameters: Int): ByteArray {
        // The payload holds the 3-byte address and count header followed by count values of
        // byteCountPerData bytes each.
        val byteSize = 3 + (byteCountPerData * count)
        val byteData = ByteArray(byteSize)
        byteData[0] = (addr / 0x100).toByte()
        byteData[1] = (addr % 0x100).toByte()
        byteData[2] = count.toByte()
        var posData = 0
        // A width other than 2 or 4 writes no values, so the bytes after the header stay zero.
        when (byteCountPerData) {
            2 -> {
                // parameters must hold at least count values, or the indexing throws.
                for (i in 0 until count) {
                    var param = parameters[i]
                    if (param < 0) {
                        param -= 0x100
                    }
                    posData = i * byteCountPerData
                    // Each value is written big-endian in two bytes; for example, 1000 becomes
                    // 0x03 0xE8.
                    byteData[3 + posData + 0] = ((param / 0x100) and 0xFF).toByte()
                    byteData[3 + posData + 1] = ((param % 0x100) and 0xFF).toByte()
                }
            }
            4 -> {
                for (i in 0 until count) {
                    var param = parameters[i]
                    if (param < 0) {
                        param -= 0x10000
                    }
                    posData = i * byteCountPerData
                    // The value is split into a high 16-bit part (param / 65536) and a low 16-bit
                    // part, each big-endian. For example, 70000 gives 1 and 4464, written as 00 01
                    // 11 70.
                    byteData[3 + posData + 0] = (param / (1024 * 64) / 0x100).toByte()
                    byteData[3 + posData + 1] = (param / (1024 * 64) % 0x100).toByte()
                    byteData[3 + posData + 2] = (param % (1024 * 64) / 0x100).toByte()
                    byteData[3 + posData + 3] = (param % (1024 * 64) % 0x100).toByte()
                }
            }
        }
        return getCmdData04(id.toByte(), sn.toByte(), byteData)
    }

    // 设置参数
    // addr 地址
    // count 连续个数
    fun getCmdSetParams(id: Byte, sn: Int, addr: Int, count: Int, datas: ByteArray): ByteArray {
        // datas is copied after the header as it is, and count is only stored, with no check
        // against the size of datas.
        val byteData = ByteArray(3 + datas.size)
        byteData[0] = (addr / 0x100).toByte()
        byteData[1] = (addr % 0x100).toByte()
        byteData[2] = count.toByte()
        datas.copyInto(byteData, 3, 0, datas.size)
        return getCmdData04(id.toByte(), sn.toByte(), byteData)
    }

    // 设置动作
    // 输出设置
    //  1: 上货道
    //  2: 中货道
    //  3: 下货道
    //  4: 锁输出 二进制有效，00001111(1,2,3)高电平 那16个货道的锁电平翻转(灯也如此)
    //  5: 灯设置
    //  7: 蜂鸣器输出
    fun getCmdAction(id: Int, sn: Int, type: Int, data: ByteArray): ByteArray {
        // The payload is fixed at 5 bytes: the type followed by 4 data bytes. Shorter data leaves
        // zeros, and data longer than 4 bytes makes copyInto throw.
        val byteData = ByteArray(1 + 4)
        byteData[0] = type.toByte()
        data.copyInto(byteData, 1, 0, data.size)
        return getCmdData05(id.toByte(), sn.toByte(), byteData)
    }

    // 设置动作
    // 输出设置
    //  1: 上货道
    //  2: 中货道
    //  3: 下货道
    //  4: 锁输出 二进制有效，00001111(1,2,3)高电平 那16个货道的锁电平翻转(灯也如此)
    //  5: 灯设置
    //  6: 派生板
    //  7: 蜂鸣器输出
    fun getCmdAction(id: Int, sn: Int, type: Int, byteCountPerData: Int, vararg parameters: Int): ByteArray {
        val byteSize = 1 + 4
        val byteData = ByteArray(byteSize)
        byteData[0] = type.toByte()
        // The count is parameters.size divided by the width, so width 2 with four values writes
        // only the first two values, into data bytes 0 to 3.
        val count = parameters.size / byteCountPerData
        var posData = 0
        when (byteCountPerData) {
            1 -> {
                for (i in 0 until count) {
                    var param = parameters[i]
                    if (param < 0) {
                        param -= 0x100
                    }
                    posData = i * byteCountPerData
                    // In 1-byte mode param % 0x100 is kept, so each value is sent as its
                    // low 8 bits.
                    byteData[1 + posData + 0] = ((param % 0x100) and 0xFF).toByte()
                }
            }
            2 -> {
                for (i in 0 until count) {
                    var param = parameters[i]
                    if (param < 0) {
                        param -= 0x100
                    }
                    posData = i * byteCountPerData
                    byteData[1 + posData + 0] = ((param / 0x100) and 0xFF).toByte()
                    byteData[1 + posData + 1] = ((param % 0x100) and 0xFF).toByte()
                }
            }
            4 -> {
                for (i in 0 until count) {
                    var param = parameters[i]
                    if (param < 0) {
                        param -= 0x10000
                    }
                    posData = i * byteCountPerData
                    // This uses the same high and low 16-bit big-endian split as the 4-byte case
                    // in getCmdSetParams. Only one value fits in the 4 data bytes.
                    byteData[1 + posData + 0] = (param / (1024 * 64) / 0x100).toByte()
                    byteData[1 + posData + 1] = (param / (1024 * 64) % 0x100).toByte()
                    byteData[1 + posData + 2] = (param % (1024 * 64) / 0x100).toByte()
                    byteData[1 + posData + 3] = (param % (1024 * 64) % 0x100).toByte()
                }
            }
        }
        return getCmdData05(id.toByte(), sn.toByte(), byteData)
    }
}
