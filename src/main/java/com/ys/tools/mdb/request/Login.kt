/*
 * Groups a source string, an integer baud rate and a serial port name.
 */
package com.ys.tools.mdb.request

data class Login(val source:String,val baudRate:Int,val serialPort:String)
