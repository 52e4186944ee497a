package com.ys.driver.common.machine

/**
 * 弹簧货道接口。主要用于弹簧货道型机器出货。
 */
interface IMachineSpringAisle {
    /**
     * 整弹出货
     */
    suspend fun setSpringAll(cabinetIndex: Int = 0,transId:String?): Int

    /**
     * 卷纸出货
     */
    suspend fun setBeltAll(cabinetIndex: Int = 0,transId:String?): Int

    /**
     * 设置货道状态。
     */
    suspend fun setSingleSlot(cabinetIndex: Int = 0, slotNo: Int, transId:String?): Int

    /**
     * 设置全部单货道状态。
     */
    fun setSingleSlotAll(cabinetIndex: Int = 0, transId:String?)
    /**
     * 设置双货道状态。
     */
    suspend fun setDoubleSlot(cabinetIndex: Int = 0,slotNo: Int, transId:String?): Int

}
