/*
 * Contract for managing USB connections, each chosen per call by an ID pair.
 */
package com.ys.interf

interface IUsbCommuManager {
    var productId: Int
    var vendorId: Int
    /**
     * Takes productId before vendorId, but the callback reports vendorId first.
     */
    suspend fun open(productId:Int, vendorId:Int, onReceive: (vendorId:Int,productId:Int, data:String) -> Unit)
    fun close(productId:Int, vendorId:Int):Boolean
    fun isOpened( productId:Int, vendorId:Int):Boolean
}
