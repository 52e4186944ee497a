/*
 * Gzip-compresses and decompresses raw byte arrays, and separately turns a QrCodeDto protobuf
 * message into a Base64 string and back. The two pairs do not call each other, so the Base64
 * helpers never compress. Both proto helpers catch any exception, print its stack trace and return
 * null.
 */
package com.ys.vending.proto

import android.util.Base64

import com.ys.vending.common.QrCodeDtoProto.QrCodeDto

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object CompressionUtil {
    // 压缩数据
    fun compress(data: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream(data.size)
        // use closes the gzip stream, which writes the gzip trailer, and this must happen before
        // toByteArray or the output would be incomplete.
        GZIPOutputStream(outputStream).use { gzipStream ->
            gzipStream.write(data)
        }
        return outputStream.toByteArray()
    }

    // 解压缩数据
    fun decompress(compressedData: ByteArray): ByteArray {
        val inputStream = ByteArrayInputStream(compressedData)
        val gzipStream = GZIPInputStream(inputStream)
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var length: Int
        // read returns -1 at end of stream, which ends the loop.
        while (gzipStream.read(buffer).also { length = it } > 0) {
            outputStream.write(buffer, 0, length)
        }
        gzipStream.close()
        outputStream.close()
        return outputStream.toByteArray()
    }

    // 序列化和编码
    fun protoToBase64(order: QrCodeDto): String? {
        return try {
            val byteArray = order.toByteArray()
            Base64.encodeToString(byteArray, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 解码和反序列化
    fun base64ToProto(base64Str: String?): QrCodeDto? {
        return try {
            // Invalid Base64, or bytes that do not parse as a QrCodeDto, throw and end up in the
            // catch, which returns null.
            val decodedBytes: ByteArray = Base64.decode(base64Str, Base64.DEFAULT)
            QrCodeDto.parseFrom(decodedBytes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
