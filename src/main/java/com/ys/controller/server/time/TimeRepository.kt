/*
 * Asks the server for its time in a background IO coroutine, parses the reply with gson and stores
 * a timestamp and offset in YsDataManager. getServiceTime returns at once, so callers must read
 * the stored values later.
 */
package com.ys.controller.server.time

import com.ys.controller.server.BaseRepository
import com.ys.service.config.YsDataManager
import com.ys.tools.netty.CustomMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

class TimeRepository : BaseRepository() {
    private object SingletonHolder {
        val holder = TimeRepository()
    }
    companion object {
        val instance = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    fun getServiceTime(bean:GetServerTimeReqBean){
        CoroutineScope(Dispatchers.IO).launch {
            //获取服务器时间
            val tcpMsgRsp: CustomMessage? = sendSocketMsg(bean, 1201)
            // A null reply leaves stored values untouched; a non-numeric TimeSp makes toLong throw
            // inside the coroutine.
            tcpMsgRsp?.let {
                val timeRes = gson.fromJson(it.body, GetServerTimeResBean::class.java)
                val jsTime     = timeRes.ServerTimeSp.toLong()
                val serverTime = timeRes.TimeSp.toLong()
                val nowTime    = System.currentTimeMillis() / 1000
                // Absolute gap between the two reply timestamps, e.g. 100 and 95 give 5, so
                // direction is lost.
                val abs        = abs(jsTime-serverTime);
                YsDataManager.setTimeLastTime(serverTime)
                YsDataManager.setTimeOffset(abs)
            }
        };
    }

    override fun registerDispatch() {

    }
}
