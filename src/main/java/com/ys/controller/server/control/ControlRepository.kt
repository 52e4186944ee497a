/*
 * Receives remote control commands from the server socket under message types 6216 and 6001. It
 * decodes each one into a CommonControlResBean and acts on its CapabilityId: uploading logs,
 * rebooting, clearing faults, changing passwords, wiping slot configuration, setting the lock
 * state or opening the back-office login. Acknowledgements built by answerAck go back under the
 * same message type the command arrived on, so both types share one path through receiveControl.
 * Requests to change screens are pushed into a channel that the UI reads as a flow. One shared
 * instance is reached through the companion's instance property.
 */
package com.ys.controller.server.control

import android.text.TextUtils
import com.google.gson.JsonParser
import com.ys.andoid.Constants
import com.ys.controller.FaultManagerController
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.controller.server.BaseRepository
import com.ys.controller.server.UploadLogUtil
import com.ys.controller.server.capacity.StopSaleLockManager
import com.ys.lib_oss.interfaces.UploadListener
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.FtpUploadUtil
import com.ys.tools.utils.YsUITools
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class ControlRepository : BaseRepository() {

    companion object {
        const val TAG = "ControlRepository"
        /**
         * The holder object, and with it the single ControlRepository, is created on the first
         * access to this property.
         */
        val instance get() = SingletonHolder.holder
        /**
         * JvmName moves this function off the JVM name getInstance, which the instance property's
         * getter already takes, so both can exist; Java callers see it as getInstanceFn.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * This is a rendezvous channel, so send in case 9 suspends until a collector of navigateTo
     * takes the value, and receiveAsFlow hands each value to only one collector.
     */
    private val _navigateTo = Channel<String>()
    var navigateTo: Flow<String> = _navigateTo.receiveAsFlow()

    override fun registerDispatch() {
        // Each message starts its own coroutine on the IO dispatcher in a fresh scope, so the
        // handler returns at once and nothing here ever cancels that work.
        messageDispatch.registerHandler(6216) {
            CoroutineScope(Dispatchers.IO).launch {
                receiveControl(it.body)
            }
        }
        messageDispatch.registerHandler(6001) {
            CoroutineScope(Dispatchers.IO).launch {
                remoteControl(it.body)
            }
        }
    }


    /** Carries out one control command; [msgType] is the type it came under, and its acknowledgement goes back under. */
    internal suspend fun receiveControl(jsonData: String, msgType: Int = 6216) {
        try {
          val  bean = gson.fromJson(jsonData,CommonControlResBean::class.java)
            // The skew compares TimeSp with the device clock in seconds, adjusted by the stored
            // offset; for example, offset 0, now 1000 and TimeSp 930 give 70, which is above 60,
            // so a reboot or login is refused.
            val timeStamp = YsDataManager.timeOffset
           val now = System.currentTimeMillis() / 1000
          val timeSp = bean.TimeSp
            val abs= if (timeSp>now){
                abs((timeSp-timeStamp -now).toDouble())
            }else{
                abs((now-timeStamp-timeSp).toDouble())
            }
            //在这判断时间是否合法
            val notifMins = abs.toLong()
            val parameters = bean.Parameters
            when(bean.CapabilityId){
                10 -> {//上传日志
                    var startTime =0L
                    var endTime =0L
                    // Every parameter is read, and later ones overwrite earlier ones. Lowercase
                    // keys are tried first; if the capitalized pair is also absent, get returns
                    // null, the call throws, and the outer catch ends the command without an ack.
                    parameters?.forEach {
                        val asJsonObject = JsonParser.parseString(it).asJsonObject
                        if (asJsonObject.has("startTimestamp") && asJsonObject.has("endTimestamp")) {
                            startTime = asJsonObject.get("startTimestamp").asLong
                            endTime = asJsonObject.get("endTimestamp").asLong
                        }else{
                            startTime = asJsonObject.get("StartTimestamp").asLong
                            endTime = asJsonObject.get("EndTimestamp").asLong
                        }
                    }
                    // Zero means no range was found; the seconds are turned into milliseconds for
                    // extractLog, whose listeners receive the bean, this repository and msgType.
                    if (startTime != 0L && endTime !=0L) {
                        extractLog(startTime * 1000,endTime*1000,bean, msgType)
                    }
                }
                11->{ //重启
                    YsUITools.showText(
                        YsAppCommon.instance,
                        YsServiceManager.instance.getString(
                            com.ys.res.R.string.remote_reboot_machine
                        )
                    )
                    // A command whose skew exceeds 60 seconds is answered with status 2 and a
                    // timeout description instead of a reboot.
                    if (notifMins > 60) {
                        bean.Description = "指令超时"
                        answerAck(bean, 2, "", msgType)
                    } else {
                        // The acknowledgement is sent after a five-second wait and before the
                        // reboot is requested.
                        CoroutineScope(Dispatchers.IO).launch {
                            delay(5000)
                            answerAck(bean, 1, "", msgType)
                            AndroidSystemUtil.rebootDevice(YsAppCommon.instance)
                        }
                    }
                }
                12-> {//清除故障码
                    // With null parameters nothing is cleared, yet status 1 is still sent below;
                    // an empty list clears faults once.
                    if (parameters != null) {
                        if (parameters!!.isEmpty()) {
                            YsManager.instance!!.componentController?.cleanFault("1", 0, null)
                        } else {
                            for (parameter in parameters!!) {
                                val asJsonObject = JsonParser.parseString(parameter.toString()).asJsonObject
                                val asJsonArray = asJsonObject["SlotNo"].asJsonArray
                                if (asJsonArray == null || asJsonArray.size() == 0) {
                                    YsManager.instance!!.componentController?.cleanFault("1", 0, null)
                                } else {
                                    // Every entry clears faults the same way. A non-empty SlotNo
                                    // list also replaces Output with the slot numbers as JSON text
                                    // and hands the matching slot records to
                                    // FaultManagerController, dropping numbers that have no
                                    // record.
                                    YsManager.instance!!.componentController?.cleanFault("1", 0, null)
                                    bean.Output = ArrayList<String>()
                                    for (st in asJsonArray) {
                                        (bean.Output as ArrayList<String>).add(st.toString())
                                    }
                                    FaultManagerController.updateFualtSlotData(asJsonArray.mapNotNull { dataManager.getSlotInfo(it.asInt) })
                                }
                            }
                        }
                    }
                    answerAck(bean, 1, "", msgType)
                }
                15 ->{//修改密码
                    if (parameters != null) {
                        for (parameter in parameters!!) {
                            val asJsonObject = JsonParser.parseString(parameter.toString()).asJsonObject
                            val passwordType =
                                if (asJsonObject.has("Type")) asJsonObject["Type"].asInt else -1
                            val password =
                                if (asJsonObject.has("Password")) asJsonObject["Password"].asString else ""
                            // Types 1 to 4 select the login, replenish, quick-enter and
                            // super-admin passwords. Other types, a missing Type or an empty
                            // password are skipped, and the reply is status 1 either way.
                            if (passwordType != -1 && !TextUtils.isEmpty(password)) {
                                when (passwordType) {
                                    1 -> YsDataManager.setLoginPassword(password)

                                    2 -> YsDataManager.setReplenishPassword(password)

                                    3 -> YsDataManager.setQuickEnterPassword(password)
                                    4 -> YsDataManager.setSuperAdminPassword(password)
                                }
                            }
                        }
                    }
                    answerAck(bean, 1, "", msgType)
                }
                25 ->{//恢复出厂设置
                    //删除数据库货道配置
                    val slotInfoAll = dataManager.getSlotInfoAll()
                    // All slot rows are deleted at once; the toast below shows right away while
                    // the launched coroutine waits five seconds, acknowledges and reboots.
                    dataManager.deleteSlotInfoList(slotInfoAll)


                    CoroutineScope(Dispatchers.IO).launch {
                        delay(5000)
                        answerAck(bean, 1, "", msgType)
                        AndroidSystemUtil.rebootDevice(YsAppCommon.instance)
                    }
                    YsUITools.showText(
                        YsAppCommon.instance,
                        YsServiceManager.instance.getString(
                            com.ys.res.R.string.remote_reboot_machine
                        )
                    )
                }
                31 ->{//远程锁定状态
                    // This case sends no acknowledgement at all.
                    parameters?.forEach {
                        val asJsonObject = JsonParser.parseString(it).asJsonObject
                        if (asJsonObject.has("LockReason")) {
                            YsDataManager.setLockReason((asJsonObject.get("LockReason").asString))
                        }
                        if (asJsonObject.has("LockStatus")) {
                            // LockStatus 0 stores shop status 1 and any other value stores 0; the
                            // stop-sale lock is then set exactly when shop status is 0.
                            YsDataManager.setShopStatus((if (asJsonObject.get("LockStatus").asInt == 0) 1 else 0))
                            // 售货检查读取的停售锁
                            StopSaleLockManager.updateStopSaleLockStatus(YsDataManager.shopStatus == 0)
                        }
                    }
                }
                9 ->{//远程操作-》远程登录
                    // Uses the same 60-second skew rule as the reboot case.
                    if (notifMins > 60) {
                        bean.Description = "指令超时"
                        answerAck(bean, 2, "", msgType)
                    } else {
                        if (parameters!= null){
                            for (parameter in parameters) {
                                val asJsonObject = JsonParser.parseString(parameter).asJsonObject
                                val userRole = asJsonObject.get("UserRole").asInt
                                // Each parameter with role 1 or 2 causes one navigation request
                                // and one status 1 reply; other roles get no reply.
                                if (userRole==2 || userRole==1){//管理员登录
                                    _navigateTo.send("BkgLoginScreen")
                                    answerAck(bean, 1, "", msgType)
                                }
                            }
                        }

                    }

                    return
                }
                else -> {}

            }

        } catch (e: Exception) {
            // Any failure, parse errors included, is only printed, and the server gets no
            // acknowledgement.
            e.printStackTrace()
        }



    }

    /**
     * 提取本地log
     */
    private fun extractLog(startTime: Long, endTime: Long, controlResBean: CommonControlResBean, msgType: Int) {
        // uploadModel picks OSS or FTP; any other value uploads nothing and sends no answer from
        // here.
        if (YsDataManager.uploadModel=="OSSAliyun"){
            //通过阿里云OSS上传日志
            UploadLogUtil.uploadLogFileByOSS(startTime,endTime,ControlRepositoryLogOssUploadListener(controlResBean, this, msgType))

        }else if (YsDataManager.uploadModel=="FTP"){
            //通过ftp方式上传日志
            UploadLogUtil.uploadLogFileByFTP(startTime,endTime,ControlRepositoryLogFtpUploadListener(controlResBean, this, msgType))

        }

    }

    /**
     * 是否可以重启
     */
    private fun isCanReboot(): Boolean {
        //制作中，制作完成才能重启
        if (YsDataManager.getMainBoardType()==Constants.MAIN_BOARD_TYPE_LIST_ZH[0] ||
            YsDataManager.getMainBoardType()==Constants.MAIN_BOARD_TYPE_LIST_ZH[1]){
            // The order check runs only for the first two main board types in
            // MAIN_BOARD_TYPE_LIST_ZH; other boards fall through to true.
            for (ship in dataManager.getOrderShipAll()) {
                if (ship.shipStartAt==null){
                    // Both sides of the subtraction are in seconds, so the limit is 60000 seconds;
                    // an unstarted ship created 100 s ago gives 100 < 60000 and blocks the reboot.
                    if (System.currentTimeMillis()/1000 - ship.createTime.time/1000 < 60 * 1000){
                        return false
                    }
                    continue
                }
                if (ship.shipFinishAt==null){
                    // A started but unfinished ship blocks while it is younger than 15000 seconds.
                    // An older one is marked finished now and saved, so this check writes to the
                    // database.
                    if (System.currentTimeMillis()/1000 - ship.createTime.time/1000 < 15 * 1000){
                        return false
                    }else{
                        ship.shipFinishAt = Date()
                        dataManager.insertOrUpdateOrderShip(ship)
                    }
                }
            }

        }
        // Reached when no ship blocks, or when the board type skips the check.
        return true
    }


    internal suspend fun answerAck(
        control: CommonControlResBean,
        status: Int,
        output: String,
        msgType: Int = 6216
    ) {
        // The ack copies TransId, CapabilityId and Name from the command, takes status and output
        // from the caller, and turns a null Description into an empty string.
        val ack = ControlAckBean(
            control.TransId,
            control.CapabilityId,
            control.Name,
            status,
            output,
            control.Description ?: ""
        )
        // The ack is sent under msgType, which defaults to 6216, so a 6001 command must pass its
        // own type through.
        sendSocketMsg(ack, msgType)
    }

    /** 远程控制（6001）：与 6216 相同的控制指令，应答发回 6001 */
    internal suspend fun remoteControl(jsonData: String) {
        // Passing 6001 makes every ack from this command go back under 6001.
        receiveControl(jsonData, 6001)
    }

    private object SingletonHolder {
        val holder = ControlRepository()
    }
}
