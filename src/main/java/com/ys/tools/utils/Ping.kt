/*
 * Runs the system ping command against a host and fills a Ping object with packet counts, loss
 * percentage and min/avg/max round-trip times. These values are parsed from the command's summary
 * lines. ping() starts the process, waits for it to exit and, on exit code 0, hands its standard
 * output to readToPing, which sets fields on the object being returned. ping() always returns a
 * new instance and leaves the one it is called on unchanged, and toString renders the fields as
 * text.
 */
package com.ys.tools.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

class Ping {
    var send: Int = 0   //发送的数据包数量
    var receive: Int = 0// 收到的数据包数量
    var loss: Int = 0   //  丢包率
    //响应最小时间  响应平均时间   响应最大时间
    var min: Int = 0
    var avg: Int = 0
    var max: Int = 0
    var host: String? = null//ip地址

    override fun toString(): String {
        val stringBuffer = StringBuffer()
        stringBuffer.append("Host:" + host)
            .append("\ntime:").append(min).append("/").append(avg).append("/").append(max)
            .append("\nsend:").append(send)
            .append(" receive:").append(receive)
            .append(" loss:").append(loss).append("%\n")

        return stringBuffer.toString()
    }


    fun ping(host: String?, count: Int, timeout: Int): Ping {
        val ping = Ping()
        try {
            ping.host = host
            // Starts with 100% loss and send = count, so a run whose output is never parsed still
            // reports every packet as lost.
            ping.loss = 100
            ping.send = count
            val cmd = String.format(Locale.getDefault(), "ping -c %d -w %d %s", count, timeout, host)
            val process = Runtime.getRuntime().exec(cmd)
            val result = process.waitFor()
            // Output is read only after the process has exited. A non-zero exit code throws a
            // RuntimeException, which the IOException and InterruptedException handlers below do
            // not catch.
            if (result == 0) {
                val inStream = process.inputStream
                readToPing(ping, inStream)
            } else {
                throw RuntimeException("无网络!")
            }
            process.destroy()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return ping
    }

    private fun readToPing(ping: Ping, inStream: InputStream) {
        try {
            val br = BufferedReader(InputStreamReader(inStream))
            var inline: String? = ""
            while (br.readLine().also { inline = it } != null) {
                if (inline!!.contains("packets") && inline!!.contains("received")) {
                    val array = inline!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    // A summary line such as "4 packets transmitted, 4 received, 0% packet loss,
                    // time 3003ms" is split on commas. Stripping spaces and words leaves 4, 4 and
                    // 0.
                    ping.send = Integer.valueOf(array[0].replace(" ", "").replace("packets", "").replace("transmitted", ""))
                    ping.receive = Integer.valueOf(array[1].replace(" ", "").replace("received", ""))

                    var lossStr = array[2]
                    // When duplicate replies arrive, a "+1 duplicates" field sits at index 2 and
                    // pushes the loss field to index 3.
                    if (lossStr.contains("duplicates")) {
                        lossStr = array[3]
                    }
                    ping.loss = Integer.valueOf(lossStr.replace(" ", "").replace("packet", "").replace("loss", "").replace("%", ""))
                }
                if (inline!!.startsWith("rtt")) {
                    // Takes a line such as "rtt min/avg/max/mdev = 10.123/12.456/15.789/2.101 ms".
                    // Removing spaces, "ms" and the text before "=" leaves
                    // "10.123/12.456/15.789/2.101". Splitting on "/" and truncating gives min 10,
                    // avg 12 and max 15.
                    var array = inline!!.replace(" ", "").replace("ms", "")
                    array = array.substring(array.indexOf("="))
                    array = array.replace("=", "")
                    var strArr = array.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    ping.min = strArr[0].toFloat().toInt()
                    ping.avg = strArr[1].toFloat().toInt()
                    ping.max = strArr[2].toFloat().toInt()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

}
