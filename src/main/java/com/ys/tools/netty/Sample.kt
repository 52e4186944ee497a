/*
 * Shows two ways to use PlatformClient from a coroutine scope that runs on the main thread. The
 * first is a request/response chain that does a handshake and then a login. The second is a
 * listener that replies to messages the server pushes. The client is created and started when a
 * Sample is constructed, so both methods share it and can use it at once. The login step needs the
 * Mid and PriKey returned by the handshake, so the two requests must run in this order.
 */
package com.ys.tools.netty

import com.google.gson.Gson
import com.ys.coffee.network.netty.dto.request.Login
import com.ys.coffee.network.netty.dto.response.ShakeResponse
import com.ys.tools.utils.md5
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class Sample : CoroutineScope by MainScope() {
    val client = PlatformClient.getInstance("172.16.22.217", 4041).apply { start() }

    /**
     * 请求响应模式
     */
    fun requestToResponse() {
        launch {
            println("这段代码执行在主线程")
            // 1.1 握手请求
            val msg: CustomMessage = MessageHelper.instance.getHandshakeRequest("12345678901234")
            // A null result ends the coroutine here, so no login is attempted after a failed
            // handshake.
            val result = client.sendRequest(msg) ?: return@launch
            val shakeResponse = Gson().fromJson(result.body, ShakeResponse::class.java)
            // 1.2 登录请求
            MessageHelper.instance.privateKey = shakeResponse.PriKey
            // The sign is built as md5(Mid + "@@@" + PriKey). For example, Mid "M1" and PriKey "K"
            // give md5("M1@@@K").
            val sign = (shakeResponse.Mid + "@@@" + shakeResponse.PriKey).md5()
            val login = Login(shakeResponse.Mid, sign)
            val res = MessageHelper.instance
                .getCustomMessage(
                    SocketMessageCode.CMD_SOCKET_MESSAGE_CODE_1111,
                    shakeResponse.Mid,
                    Gson().toJson(login)
                )
            val loginResult = client.sendRequest(res)
            println("loginResult = $loginResult")
        }
    }

    /**
     * 服务端主动下发消息
     */
    fun serverNotify() {
        // Each call registers one more listener. Only messages with msgType 1011 get a reply, and
        // that reply reuses the incoming msgId, msgType and machineId with the body "{}".
        client.addServerNotifyListener(object : PlatformClient.ServerNotifyListener {
            override fun onServerNotify(msg: CustomMessage) {
                if (msg.msgType == 1011) {
                    val response = MessageHelper.instance
                        .getCustomMessage(msg.msgId, msg.msgType, msg.machineId, "{}")
                    client.send(response)
                }
            }
        })
    }
}
