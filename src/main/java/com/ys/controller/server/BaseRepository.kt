/*
 * Sends request beans to the platform over the socket client, either once or with timed retries
 * wrapped in a Flow. The companion object's state is shared by every subclass: the login flag,
 * helpers, Gson, and a client that is looked up again on each access. sendSocketMsg stamps and
 * serializes a bean, and sendSocketRetry calls it until a reply is not null.
 */
package com.ys.controller.server

import com.google.gson.Gson
import com.ys.db.manager.YsDbManager
import com.ys.db.repository.YsRepository
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.netty.CustomMessage
import com.ys.tools.netty.PlatformClient
import com.ys.tools.sasia.MessageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class BaseRepository {

    companion object {
        const val TAG = "BaseRepository"
        /**
         * Starts false and is read before every send, so until something sets it, only the five
         * whitelisted message types go out.
         */
        var isLogin = false

        val messageHelper: MessageHelper = MessageHelper.getInstance()
        val dataManager: YsRepository = YsDbManager.getInstance().ysRepository
        // The address set in the back office (YS_SERVER_IP / YS_PORT_NUMBER), read on every use.
        val client: PlatformClient
            get() = PlatformClient.getInstance(YsDataManager.serverIp, YsDataManager.portNumber.toInt())
        val gson = Gson()
    }

    val messageDispatch = MessageDispatcher.getInstance()

    abstract fun registerDispatch()

    /**
     * Returns null without sending when blocked by the login gate or an inactive client, and
     * otherwise returns whatever sendRequest returns, so callers cannot tell these null causes
     * apart.
     */
    suspend fun <T : BaseReqBean> sendSocketMsg(bean: T, msgType: Int): CustomMessage? {
        // 判断登录状态，未登录时只放行这些消息类型
        if (!isLogin) {
            if (msgType != 1000) {
                if (msgType != 1111) {
                    if (msgType != 1006) {
                        if (msgType != 1012) {
                            if (msgType != 1100) {
                                YsLog.getInstance().e(TAG,"未登录，不允许发送 code = $msgType  message = $bean")
                                return null
                            }
                        }
                    }
                }
            }
        }
        if (!client.isActive) return null
        // Overwrites the caller's bean before serializing, so the JSON always carries this
        // machine's ID and the send time in whole seconds.
        bean.Mid = YsDataManager.machineID
        bean.TimeSp = getCurrentTimeSp()
        return client.sendRequest(messageHelper.getCustomMessage(msgType, bean.Mid, gson.toJson(bean), bean.TimeSp))
    }

    fun <T : BaseReqBean> sendSocketRetry(
        bean: T,
        msgType: Int,
        maxRetry: Int = 3,
        delayTime: Long = 1 * 10 * 1000L
    ): Flow<CustomMessage?> {
        // If the gate or the active check fails here, the flow completes without emitting
        // anything, not even null.
        return flow {
            // 判断登录状态，未登录时只放行这些消息类型
            if (!isLogin) {
                if (msgType != 1000) {
                    if (msgType != 1111) {
                        if (msgType != 1006) {
                            if (msgType != 1012) {
                                if (msgType != 1100) {
                                    YsLog.getInstance().e(TAG,"未登录，不允许发送 code = $msgType  message = $bean")
                                    return@flow
                                }
                            }
                        }
                    }
                }
            }
            if (!client.isActive) return@flow
            var currentRetry = 0
            var result = sendSocketMsg(bean, msgType)
            // The loop makes one first try plus up to maxRetry retries, so with the defaults there
            // are 4 sends and 3 waits of 10,000 ms. Each try rechecks the gate inside
            // sendSocketMsg, so a client that drops during the loop still costs the full waits.
            while (result == null && currentRetry < maxRetry) {
                delay(delayTime)
                currentRetry++
                result = sendSocketMsg(bean, msgType)
            }
            // Exactly one value is emitted. The block, including the delays, runs on
            // Dispatchers.IO, and an upstream exception is logged by catch and ends the flow with
            // no emission.
            if (result == null) emit(null)
            else emit(result)
        }.flowOn(Dispatchers.IO).catch { e -> YsLog.getInstance().e(TAG, "错误：$e") }
    }

    /**
     * Integer division truncates, so 1700000000999 ms gives "1700000000".
     */
    private fun getCurrentTimeSp(): String {
        return (System.currentTimeMillis() / 1000).toString()
    }

}
