/*
 * Checks the platform link's codec and its message signing without a network. The frame test
 * pushes a CustomMessage through PlatformMessageEncoder and then feeds the bytes to
 * PlatformMessageDecoder in an EmbeddedChannel, covering split, badly signed and preceded frames.
 * The signing test builds messages through the shared MessageHelper singleton and compares each
 * sign with PlatformSign.of under the right key.
 */
package com.ys.tools.netty

import android.app.Application
import com.ys.testsupport.PlatformSign
import com.ys.tools.sasia.MessageHelper
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.embedded.EmbeddedChannel
import io.netty.handler.codec.DecoderException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The platform link's framing ("###type-mid-msgId-1$body$sign&&&") and its signing rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformFrameTest {
    /**
     * A fixed test key passed in as the private key.
     */
    private val priKey = "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF"

    @After
    fun tearDown() {
        // Clears the key the second test sets on the shared MessageHelper instance, so it does not
        // carry into later tests.
        MessageHelper.getInstance().privateKey = ""
    }

    private fun bytes(text: String): ByteBuf = Unpooled.copiedBuffer(text, Charsets.UTF_8)

    @Test
    fun framesEncodeDecodeAndBadFramesAreDropped() {
        val body = """{"VMCType":1,"TimeSp":"1700000000","Mid":"1234567890"}"""
        val msg = CustomMessage(1201, "1234567890", "42", body, "0A1B2C3D")
        val out = EmbeddedChannel(PlatformMessageEncoder())
        out.writeOutbound(msg)
        val text = out.readOutbound<ByteBuf>().toString(Charsets.UTF_8)
        // The layout is the header fields joined by "-", then "$", the body, "$", the sign and the
        // end mark "&&&"; in Kotlin, "$$body" gives a literal "$" followed by the body.
        assertEquals("###1201-1234567890-42-1$$body$0A1B2C3D&&&", text)

        val inbound = EmbeddedChannel(PlatformMessageDecoder())
        // a frame arriving in two pieces is decoded once its tail is there
        inbound.writeInbound(bytes(text.substring(0, 25)))
        // Nothing comes out until the end mark arrives.
        assertNull(inbound.readInbound<CustomMessage>())
        inbound.writeInbound(bytes(text.substring(25)))
        assertEquals(msg, inbound.readInbound<CustomMessage>())

        // a frame without a valid sign field is refused and dropped; the next frame still decodes
        try {
            // writeInbound on an EmbeddedChannel rethrows the decoder's error, which is how the
            // refusal shows up here.
            inbound.writeInbound(bytes("###1201-1234567890-43-1$$body\$NOSIGN&&&"))
            fail("bad frame accepted")
        } catch (e: DecoderException) {
        }
        // The same channel decodes the next good frame, so the refused bytes were not kept.
        inbound.writeInbound(bytes(text))
        assertEquals(msg, inbound.readInbound<CustomMessage>())

        // stray bytes before a frame are skipped; the frame and the ones after it still decode
        inbound.writeInbound(bytes("\r\n#$text"))
        assertEquals(msg, inbound.readInbound<CustomMessage>())
        inbound.writeInbound(bytes(text))
        assertEquals(msg, inbound.readInbound<CustomMessage>())
        // Releases any buffers still held in the channel.
        inbound.finishAndReleaseAll()
    }

    @Test
    fun handshakeIsSignedWithThePublicKeyOthersWithThePrivateKey() {
        val helper = MessageHelper.getInstance()
        val mid = "1234567890"
        val ts = "1700000000"
        val body = """{"IMEI":"860000000000001","PubKey":"x","ChannelId":"","TimeSp":"$ts","Mid":"$mid"}"""

        // Type 1000 is the handshake, and its sign uses the public key constant.
        val shake = helper.getCustomMessage(1000, mid, body, ts)
        assertEquals(PlatformSign.of(body, mid, ts, SocketConstant.PUB_KEY_HEX_32B), shake.sign)

        // before the handshake reply there is no private key: other messages carry the null sign
        assertEquals("ffffffffffffffff", helper.getCustomMessage(1201, mid, body, ts).sign)

        // Sets the key as the handshake reply would.
        helper.privateKey = priKey
        val other = helper.getCustomMessage(1201, mid, body, ts)
        assertEquals(PlatformSign.of(body, mid, ts, priKey), other.sign)
        // The two signs differ because different keys are used for the handshake and for the other
        // message.
        assertNotEquals(shake.sign, other.sign)
        // every frame gets its own id, which is how replies are matched
        assertNotEquals(shake.msgId, other.msgId)
        // the sign covers the body
        val changed = body.replace("860000000000001", "860000000000002")
        // Only the body differs from the message above, so a change in the sign shows the body is
        // signed.
        assertNotEquals(other.sign, helper.getCustomMessage(1201, mid, changed, ts).sign)
    }
}
