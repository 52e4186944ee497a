/*
 * Declares commands for spring and belt aisles; all of them except setSingleSlotAll suspend and
 * return an Int.
 */
package com.ys.driver.common.cabinet

interface ICabSpringAisle {
    suspend fun setSpringAll(transId: String): Int
    suspend fun setSingleSlot(slotNo: Int, transId: String): Int
    suspend fun setDoubleSlot(slotNo: Int, transId: String): Int
    suspend fun setBeltAll(transId: String): Int
    fun setSingleSlotAll(transId: String)
}
