/*
 * Holds one recorded fault: its slot number, error code and time text.
 */
package com.ys.controller

data class FaultInfo(val errorSlot: Int, val errorCode: String, val time: String)
