/*
 * Builds the card pay, pay cancel and age check requests with ProtocolEventCmdsMdb5inch and checks
 * each one's frame header, JSON fields and message type. It then feeds one well-formed answer
 * frame to ten receive handlers of ProtocolRcvCmdHandleMdb5Inch and expects null from each. The
 * local helper `sent` does the shared unpacking: it checks the header, parses the JSON payload and
 * returns the command's iMsgType paired with the payload's numeric fields.
 */
package com.ys.driver.machine.common.mdb.fivinch

import android.app.Application
import com.google.gson.JsonParser
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.common.protocol.YsProto5InchCmd
import com.ys.service.IResultListener
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The card-pay requests PayDevice asks the 5-inch MDB board for (card consumption, cancel, age check): one 05
 * frame each with the JSON the board reads, under the message type HandleCmd85 answers; answers the protocol
 * never asks for (86, 89, 91, A0..A6) end the list like any unknown answer instead of throwing in the read loop.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Mdb5InchPayFramesTest {

    @Test
    fun cardPayCancelAndAgeCheckAreSentAsTheirMessageTypesAndStrayAnswersAreIgnored() {
        val cmds = ProtocolEventCmdsMdb5inch(1, CabinetConfig(0, 100, 10, 1))
        val listener = IResultListener { true }
        fun sent(list: List<com.ys.seriport.YsCommand>?): Pair<Int, Map<String, Int>> {
            val frame = list!!.single().cmdData!!
            // Byte 3 is the command (0x05), byte 4 the board address given to the constructor (1),
            // and byte 5 the serial number passed with the request (7).
            assertEquals(listOf(0x05, 1, 7), listOf(frame[3].toInt(), frame[4].toInt(), frame[5].toInt()))
            // The JSON runs from byte 6 up to the frame's last three bytes, which are left out.
            val json = JsonParser.parseString(String(frame.copyOfRange(6, frame.size - 3))).asJsonObject
            // Only numeric JSON values are kept, so string fields never reach the comparison.
            return (list.single().map!!["iMsgType"] as Int) to json.keySet().filter { json[it].isJsonPrimitive && json[it].asJsonPrimitive.isNumber }
                .associateWith { json[it].asInt }
        }
        // Slot 12 on a 100-slot cabinet gives SLNUM 12, and the pay time 60 becomes PAYTIME.
        val pay = sent(cmds.getReqCardPayCmdList("t1", 7, 1, 12, 60, "2.50", mutableMapOf(), listener))
        // AMOUNT is removed before comparing, so the test does not fix how "2.50" is encoded.
        assertEquals(50 to mapOf("OPT" to 4, "OPTTYPE" to 0, "SLNUM" to 12, "PAYTIME" to 60), pay.first to pay.second - "AMOUNT")
        val cancel = sent(cmds.getReqPayCancelCmdList("t2", 7, 1, mutableMapOf(), listener))
        // The whole map is compared here: a cancel carries no SLNUM, and its PAYTIME is 0.
        assertEquals(51 to mapOf("OPT" to 4, "OPTTYPE" to 3, "PAYTIME" to 0), cancel)
        // The minimum age 18 is carried as OPTTYPE under OPT 5.
        val age = sent(cmds.getReqAgeVerifyCmdList("t3", 7, 1, 18, 12, 60, "2.50", null, listener))
        assertEquals(52 to mapOf("OPT" to 5, "OPTTYPE" to 18, "SLNUM" to 12, "PAYTIME" to 60), age.first to age.second - "AMOUNT")

        // A proxy that returns null from every call, so the handlers run with no protocol logic
        // behind them.
        val logic = Proxy.newProxyInstance(IProtocolLogic::class.java.classLoader, arrayOf(IProtocolLogic::class.java)) { _, _, _ -> null } as IProtocolLogic
        val handle = ProtocolRcvCmdHandleMdb5Inch(logic)
        // One valid frame with status byte 0 and an empty JSON object serves as every unrequested
        // answer.
        val stray = YsProto5InchCmd.getCmdData10(1, 3, byteArrayOf(0) + "{}".toByteArray())
        val hex = stray.joinToString("") { "%02X".format(it) }
        val answers = listOf(handle::onCommand86, handle::onCommand89, handle::onCommand91, handle::onCommandA0,
            handle::onCommandA1, handle::onCommandA2, handle::onCommandA3, handle::onCommandA4, handle::onCommandA5, handle::onCommandA6)
        // Each handler gets the frame both as hex text and as bytes and must return null rather
        // than throw.
        answers.forEach { assertNull(it(hex, stray, 0, null, null)) }
    }
}
