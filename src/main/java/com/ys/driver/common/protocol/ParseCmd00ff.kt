/*
 * Reads reply fields at fixed byte positions, masking each with 0xFF into the range 0–255, so
 * callers must pass at least four bytes. Fields this layout lacks return a constant 0xFF, an empty
 * array or zero.
 */
package com.ys.driver.common.protocol

class ParseCmd00ff : IParseCmd {
    override fun getCmdId(data: ByteArray): Int = data[0].toInt() and 0xFF
    override fun getCmdNo(data: ByteArray): Int = data[2].toInt() and 0xFF
    override fun getCmdStatus(data: ByteArray): Int = data[1].toInt() and 0xFF
    override fun getCmdCheck(data: ByteArray): Int = data[3].toInt() and 0xFF
    /**
     * Reads the same byte as getCmdNo.
     */
    override fun getErrcode(data: ByteArray): Int = data[2].toInt() and 0xFF
    override fun getCmdActionType(data: ByteArray): Int = 0xFF
    override fun getCmdConfigType(data: ByteArray): Int = 0xFF
    override fun getCmdInfoType(data: ByteArray): Int = 0xFF
    override fun getCmdParamsCount(data: ByteArray): Int = 0xFF
    override fun getCmdParamsAddr(data: ByteArray): Int = 0xFF
    override fun getCmdParamsValue(data: ByteArray): ByteArray = ByteArray(0)
    override fun getCmdSn(data: ByteArray): Int = 0
}
