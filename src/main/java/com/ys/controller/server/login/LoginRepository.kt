package com.ys.controller.server.login

import com.ys.controller.common.YsAppCommon
import com.ys.controller.server.BaseRepository
import com.ys.controller.server.login.request.GetPrivateKeyReqBean
import com.ys.controller.server.login.request.LoginSocketReqBean
import com.ys.controller.server.login.response.GetPrivateKeyResBean
import com.ys.controller.server.login.response.LoginReturnResBean
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.netty.CustomMessage
import com.ys.tools.netty.PlatformClient
import com.ys.tools.netty.SocketConstant
import com.ys.tools.netty.SocketMessageCode
import com.ys.tools.utils.MachineInfoUtil
import com.ys.tools.utils.md5
import io.netty.channel.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 平台登录：握手（1000）取得机器号与私钥，再登录（1111）。
 * Keeps the platform client of the configured address started, logs in on every new connection,
 * and hands every message the server sends to the MessageDispatcher.
 */
class LoginRepository private constructor() : BaseRepository() {

    /**
     * Cancelling the jobs leaves the scope usable, so startClient can be called again after
     * stopClient.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var clientJob: Job? = null
    private var loginJob: Job? = null

    /** The client the listeners are attached to; replaced when the address changes or it gave up. */
    private var current: PlatformClient? = null

    /**
     * This runs on every connection, including reconnects of the same client, so each new channel
     * is logged in from scratch.
     */
    private val connectListener = object : PlatformClient.OnConnectListener {
        override fun onConnectSuccess(channel: Channel) {
            // A new connection is not logged in until the handshake and login are answered again.
            isLogin = false
            startLogin()
        }
    }

    private val notifyListener = object : PlatformClient.ServerNotifyListener {
        override fun onServerNotify(msg: CustomMessage) {
            messageDispatch.dispatch(msg)
        }
    }

    override fun registerDispatch() {
    }

    /**
     * Starts the platform client and keeps it started: every check it takes the client of the
     * address set now (YS_SERVER_IP / YS_PORT_NUMBER), shuts the old one down when the address has
     * changed, starts it again after it gave up reconnecting, and logs in while connected and not
     * logged in.
     */
    fun startClient() {
        // The previous loop is cancelled first so that only one check loop runs and two loops
        // never shut down each other's clients.
        clientJob?.cancel()
        clientJob = scope.launch {
            while (isActive) {
                try {
                    val platformClient = client
                    // This is an identity check. A different instance means the address changed,
                    // so the old client is shut down and the listeners are attached once per
                    // instance.
                    if (platformClient !== current) {
                        current?.shutdown()
                        current = platformClient
                        platformClient.addOnConnectListener(connectListener)
                        platformClient.addServerNotifyListener(notifyListener)
                    }
                    // This is called on every pass, also while the client is already connected.
                    platformClient.start()
                    // A lost connection clears isLogin, so the next connected pass logs in again.
                    if (!platformClient.isActive) {
                        isLogin = false
                    } else if (!isLogin) {
                        startLogin()
                    }
                } catch (e: Exception) {
                    // A failure is only logged. The loop still waits CHECK_INTERVAL (10 s) and
                    // then tries again.
                    YsLog.getInstance().e(TAG, "platform client: $e")
                }
                // The loop is cancellable here and at the isActive check, which is where
                // stopClient ends it.
                delay(CHECK_INTERVAL)
            }
        }
    }

    /** Stops the platform client and the checks. */
    fun stopClient() {
        // The loop is cancelled before the shutdown, so it starts no new pass that would bring the
        // client back.
        clientJob?.cancel()
        loginJob?.cancel()
        current?.shutdown()
        current = null
        isLogin = false
    }

    /**
     * Both the connect listener and the check loop call this. The lock and the isActive test keep
     * at most one login running.
     */
    @Synchronized
    private fun startLogin() {
        if (loginJob?.isActive == true) return
        loginJob = scope.launch {
            try {
                login()
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "login: $e")
            }
        }
    }

    /**
     * Handshake then login; returns whether the login reply came. The handshake reply's Mid, PMid
     * and PriKey are kept in the settings, and the private key signs every later message.
     */
    suspend fun login(): Boolean {
        // 1. 握手请求
        val imei = MachineInfoUtil.getDeviceIMEI(YsAppCommon.getInstance()) ?: YsDataManager.machineIMEI
        // No reply returns false and leaves isLogin false, so the check loop runs the whole
        // handshake again.
        val shake = sendSocketMsg(
            GetPrivateKeyReqBean(imei, SocketConstant.PUB_KEY_HEX_32B, ""),
            SocketMessageCode.CMD_SOCKET_MESSAGE_CODE_1000
        ) ?: return false
        val shakeRes = gson.fromJson(shake.body, GetPrivateKeyResBean::class.java)
        // The key is set before the 1111 request, so that request is already signed with it.
        messageHelper.privateKey = shakeRes.PriKey
        YsDataManager.setPrivateKey(shakeRes.PriKey)
        YsDataManager.setMachineID(shakeRes.Mid)
        // An empty or missing PMid keeps the permanent id already stored.
        if (!shakeRes.PMid.isNullOrEmpty()) YsDataManager.setPermMachineId(shakeRes.PMid)

        // 2. 登录请求：签名为 md5(Mid + "@@@" + PriKey)
        val sign = (shakeRes.Mid + "@@@" + shakeRes.PriKey).md5()
        val reply = sendSocketMsg(
            LoginSocketReqBean(sign, shakeRes.Info?.DTopic ?: "", shakeRes.Info?.GroupId ?: ""),
            SocketMessageCode.CMD_SOCKET_MESSAGE_CODE_1111
        ) ?: return false
        val loginRes = gson.fromJson(reply.body, LoginReturnResBean::class.java)
        // Any 1111 reply counts as logged in. Its body is only logged, and it may parse to null.
        isLogin = true
        YsLog.getInstance().i(TAG, "登录成功 Mid = ${loginRes?.Mid}  BoxId = ${loginRes?.BoxId}")
        return true
    }

    companion object {
        const val TAG = "LoginRepository"

        /** How often the client and login state are checked, in milliseconds. */
        const val CHECK_INTERVAL = 10 * 1000L

        /**
         * The holder object creates the single instance on first use.
         */
        fun getInstance(): LoginRepository = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = LoginRepository()
    }
}
