/*
 * Wraps one string field named byteArray; it holds text, not a ByteArray.
 */
package com.ys.tools.mdb.request

data class SerialPort(val byteArray: String)
