/*
 * Contract for one USB device connection, where received data reaches the callback given to the
 * suspending open.
 */
package com.ys.interf

interface IUsbCommu {
    fun getVendorId(): Int
    fun getProductId(): Int
    suspend fun open(onReceive: (vendorId:Int,productId:Int, data:String) -> Unit )
    fun close(): Boolean
    ///<summary>
    /// 串口是否打开
    ///</summary>
    fun isOpened(): Boolean
}
