package com.ys.tools.sasia

import com.ys.tools.netty.CryptoProvider
import com.ys.tools.netty.CustomMessage
import com.ys.tools.netty.SocketConstant
import java.util.concurrent.atomic.AtomicInteger

/**
 * Builds the signed frames the platform client sends. Every message gets a fresh msgId, which is
 * how PlatformClient matches the reply; the sign covers Mid, TimeSp and the body. The handshake
 * (type 1000) is signed with the public key, every other type with the private key the handshake
 * reply hands out (set through [privateKey]).
 */
class MessageHelper private constructor() {

    /**
     * Starts at 1, so the first message carries id 1.
     */
    private val msgId = AtomicInteger(1)

    private val cryptoProvider = CryptoProvider()

    /** Key from the handshake reply; empty until the first handshake has been answered. */
    @Volatile
    var privateKey: String = ""

    /**
     * @param msgType message type code (SocketMessageCode)
     * @param machineId machine id written in the frame header and signed
     * @param json message body
     * @param timeSp the TimeSp carried in the body, in seconds
     */
    fun getCustomMessage(msgType: Int, machineId: String, json: String, timeSp: String): CustomMessage {
        // Messages other than the handshake are signed with privateKey, which only a handshake
        // reply sets.
        val key = if (HANDSHAKE_TYPE == msgType) SocketConstant.PUB_KEY_HEX_32B else privateKey
        return CustomMessage(
            msgType,
            machineId,
            generateRequestId().toString(),
            json,
            cryptoProvider.getSign(json, machineId, timeSp, key)
        )
    }

    /** Ids run 1..Int.MAX_VALUE-1 and then start again, so they always parse as a positive number. */
    private fun generateRequestId(): Int {
        val nextId = msgId.getAndIncrement()
        // Int.MAX_VALUE itself is still returned once; the call after it gets 1.
        if (nextId == Int.MAX_VALUE) msgId.set(1)
        return nextId
    }

    companion object {
        /** 握手请求的消息类型，用公钥签名 */
        const val HANDSHAKE_TYPE = 1000

        /**
         * Built once, on the first getInstance call, under a lock.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageHelper() }

        fun getInstance(): MessageHelper = lazyInstance.value
    }
}
