/*
 * A Netty inbound handler for one client connection. When the channel becomes active, it sends a
 * login request whose JSON payload names the serial port chosen in YsDataManager. Each decoded
 * ResponseMessage is handed to MDBController. The companion holds the context of the current live
 * connection, so other code can write through getContext(). That getter returns null before the
 * first connection and after an error or disconnect.
 */
package com.ys.controller.mdb

import com.google.gson.Gson
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.mdb.request.Login
import com.ys.tools.mdb.request.RequestMessage
import com.ys.tools.mdb.response.ResponseMessage
import com.ys.tools.mdb.socket.EventType
import com.ys.tools.utils.TimeUtils
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler

class ClientHandler : SimpleChannelInboundHandler<ResponseMessage>() {
    override fun channelActive(ctx: ChannelHandlerContext) {
        // Stored before the login is written, so callers of getContext() can send on this
        // connection as soon as it is active.
        globalCtx = ctx
        // 登录信息初始化
        val uid = System.currentTimeMillis().toString()
        val type = EventType.LOGIN
        val timestamp = TimeUtils.getTimestamp()
        val value = Gson().toJson(
            Login(
                source = "SampleClient",
                baudRate = 9600,
                serialPort = YsDataManager.getChooseCashPayPort()
            )
        )
        ctx.writeAndFlush(RequestMessage(id = uid, eventType = type, timestamp = timestamp, payload = value))
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: ResponseMessage) {
        MDBController.getInstance().onReceiveMessage(msg)
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        // Closing here also leads Netty to call channelInactive, which clears the context again;
        // clearing it twice is harmless.
        ctx.close()
        YsLog.getInstance().e("MDBController", "exceptionCaught   连接断开:${cause.printStackTrace()}")
        globalCtx = null
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        globalCtx = null
        YsLog.getInstance().e("MDBController", "channelInactive   连接断开")
        super.channelInactive(ctx)
    }

    companion object {
        /**
         * Netty event-loop threads write this field and other threads read it, so volatile makes
         * each new value visible to those readers.
         */
        @Volatile
        private var globalCtx: ChannelHandlerContext? = null

        @Synchronized
        fun getContext(): ChannelHandlerContext? {
            return globalCtx
        }
    }
}
