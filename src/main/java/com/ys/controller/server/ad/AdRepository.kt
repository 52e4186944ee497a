/*
 * Receives remote ad messages with code 6217, parses their JSON into an AdScheduleData, and either
 * downloads the materials and then schedules them, or stops the schedule and removes files for the
 * given Mid. The work runs in coroutines on the IO dispatcher. Each successfully parsed message
 * ends with an ACK sent back on the same code. AdMaterialDownloader and AdScheduler are created
 * lazily and shared by every message, so a later message acts on the schedule state left by an
 * earlier one.
 */
package com.ys.controller.server.ad

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.andoid.CoroutineManager
import com.ys.controller.server.BaseRepository
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.SnowFlakes
import kotlinx.coroutines.Dispatchers

/**
 * 广告仓库
 * 负责处理广告相关的消息分发和协调广告下载、调度功能
 */
class AdRepository private constructor() : BaseRepository() {

    /**
     * Lazily created, so the downloader, the scheduler and the IO coroutine manager are only built
     * on first use.
     */
    private val adDownloader by lazy { AdMaterialDownloader() }
    private val adScheduler by lazy { AdScheduler() }
    private val coroutineManager by lazy { CoroutineManager("AdRepository", Dispatchers.IO) }

    /**
     * 初始化广告调度器
     */
    fun initializeAdScheduler() {
        // Must be called separately by the owner; registering handlers does not initialize the
        // scheduler.
        adScheduler.initialize()
    }

    /**
     * A machine mode other than 0 only logs the message, so no download, schedule change or ACK
     * happens in that mode.
     */
    override fun registerDispatch() {
        // 仅在线模式(machineMode == 0)处理远程广告下发
        messageDispatch.registerHandler(6217) { msg ->
            if (YsDataManager.getMachineMode() == 0) {
                remoteAd(msg.body)
            } else {
                YsLog.instance.i(TAG, "remoteAd  远程广告下发，当前为离线模式")
            }
        }
    }

    companion object {
        /**
         * The nested holder object is initialized on first access, which gives one shared
         * instance; getInstance returns that same instance.
         */
        val instance: AdRepository = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = AdRepository()
    }

    /**
     * 处理远程广告下发
     * @param jsonData 广告数据JSON字符串
     */
    private fun remoteAd(jsonData: String) {
        YsLog.instance.i(TAG, "remoteAd 远程下发广告 $jsonData")


        // 立即执行广告处理逻辑
        coroutineManager.launchOnIO(
            "remoteAd_${System.currentTimeMillis()}",
            onError = { e ->
                YsLog.instance.e(TAG, "处理广告数据异常: ${e.message}")

                // 解析数据以发送ACK
                try {
                    // Runs only when the main block throws: the raw string is parsed again so an
                    // ACK can still be sent, and a failure here is only logged.
                    val jsonObject = JsonParser.parseString(jsonData).asJsonObject
                    val transId = jsonObject.get("TransId")?.asString ?: SnowFlakes.getId().toString()

                    val mid = jsonObject.get("Mid")?.asString ?: ""
                    val timeSp = jsonObject.get("TimeSp")?.asLong ?: System.currentTimeMillis()
                    // The ACK is launched as its own IO task from inside the error callback.
                    coroutineManager.launchOnIO {
                        sendAdAck(transId, mid, System.currentTimeMillis())
                    }

                } catch (e: Exception) {
                    YsLog.instance.e(TAG, "解析ACK数据异常: ${e.message}")
                }
            },
            onFinally = {
                YsLog.instance.i(TAG, "广告请求处理完成")
            }
        ) {
            // 解析广告数据
            val jsonObject = JsonParser.parseString(jsonData).asJsonObject


            // Missing fields get defaults: TransId becomes a new SnowFlakes id, Mid becomes an
            // empty string, and Operate falls back to 1, which means create or update.
            val transId = jsonObject.get("TransId")?.asString ?: SnowFlakes.getId().toString()
            val mid = jsonObject.get("Mid")?.asString ?: ""
            val operate = jsonObject.get("Operate")?.asInt ?: 1
            val timeSp = jsonObject.get("TimeSp")?.asLong ?: System.currentTimeMillis()
            // A JSON null AdvertContent is treated the same as an absent one, so that case can be
            // caught below.
            val advertContent = jsonObject.get("AdvertContent")?.takeIf { !it.isJsonNull }?.asJsonObject
            YsLog.instance.d(TAG, "解析广告数据: transId=$transId, operate=$operate, mid=$mid")

            // Operate 0 stops ads and 1 installs a new schedule. For example, {"Operate":2} only
            // logs an error but still reaches the ACK after the when block.
            when (operate) {
                0 -> {
                    // 处理广告停止
                    handleAdvertStop(transId, mid, timeSp)
                }

                1 -> {
                    // 处理广告创建/更新
                    if (advertContent == null) {
                        YsLog.instance.e(TAG, "下发广告时AdvertContent为null")
                        // Leaving the launch block here also skips the ACK that is sent after the
                        // when block.
                        return@launchOnIO
                    }
                    handleAdvertCreateOrUpdate(advertContent, transId, mid, timeSp)
                }

                else -> {
                    YsLog.instance.e(TAG, "不支持的操作类型: $operate")
                }
            }

            // 发送ACK确认
            sendAdAck(transId, mid, System.currentTimeMillis())
        }
    }


    /**
     * 处理广告创建或更新操作
     */
    private suspend fun handleAdvertCreateOrUpdate(
        advertContent: JsonObject,
        transId: String,
        mid: String,
        timeSp: Long
    ) {
        // 解析广告调度数据
        val adScheduleData = parseAdSchedule(advertContent, transId, mid, timeSp)

        // 下载广告素材（在发送ACK之前完成）
        val downloadResult = adDownloader.downloadAdMaterials(adScheduleData)
        // The schedule is only replaced after every download reports success, so a failed download
        // keeps the previous schedule in place.
        if (downloadResult) {
            YsLog.instance.i(TAG, "广告素材下载完成，继续设置调度: transId=$transId")

            // 只有在下载完成后才设置广告调度
            adScheduler.handleAdSchedule(1, adScheduleData)

            // This log runs after handleAdSchedule(1, …) returns; the message is still
            // acknowledged by the caller.
            YsLog.instance.i(TAG, "广告下发成功: transId=$transId, 素材组数量=${adScheduleData.materialGroups.size}")
        } else {
            YsLog.instance.e(TAG, "广告素材下载失败: transId=$transId")
        }
    }

    /**
     * 处理广告停止操作
     */
    private suspend fun handleAdvertStop(transId: String, mid: String, timeSp: Long) {
        // 清理调度
        adScheduler.handleAdSchedule(0, null)

        // 清理文件
        adDownloader.cleanupAdFiles(mid)

        // The schedule is cleared before files for this Mid are removed, so playback is no longer
        // scheduled on content that is being deleted.
        YsLog.instance.i(TAG, "广告停止成功: transId=$transId")
    }

    /**
     * 解析广告调度数据
     */
    private fun parseAdSchedule(
        advertContent: JsonObject,
        transId: String,
        mid: String,
        timeSp: Long
    ): AdScheduleData {
        // Missing dates default to 0 and a missing WeekRange becomes an empty list; AdScheduler
        // decides how to read these values.
        val beginDate = advertContent.get("BeginDate")?.asLong ?: 0L
        val endDate = advertContent.get("EndDate")?.asLong ?: 0L
        val weekRange = advertContent.get("WeekRange")?.asJsonArray?.map { it.asInt } ?: emptyList()

        // getAsJsonArray returns null when the key is missing, and parseMaterialGroups maps that
        // to an empty list.
        val materialGroups = parseMaterialGroups(advertContent.getAsJsonArray("MaterialGroups"))

        return AdScheduleData(
            transId = transId,
            mid = mid,
            timeSp = timeSp,
            beginDate = beginDate,
            endDate = endDate,
            weekRange = weekRange,
            materialGroups = materialGroups
        )
    }

    /**
     * 解析素材组列表
     */
    private fun parseMaterialGroups(materialGroupsArray: JsonArray?): List<AdMaterialGroup> {
        if (materialGroupsArray == null) return emptyList()
        val materialGroups = mutableListOf<AdMaterialGroup>()
        for (i in 0 until materialGroupsArray.size()) {
            val groupObj = materialGroupsArray[i].asJsonObject
            // A group without times covers the whole day, from "00:00:00" to "23:59:59".
            val startTime = groupObj.get("StartTime")?.asString ?: "00:00:00"
            val endTime = groupObj.get("EndTime")?.asString ?: ("23:59:59")
            val materialDetails =
                parseMaterialDetails(groupObj.getAsJsonArray("MaterialDetails"))

            materialGroups.add(
                AdMaterialGroup(
                    startTime = startTime,
                    endTime = endTime,
                    materials = materialDetails
                )
            )
        }
        return materialGroups
    }

    /**
     * 解析素材详情列表
     */
    private fun parseMaterialDetails(materialDetailsArray: JsonArray?): List<AdMaterialDetail> {
        if (materialDetailsArray == null) return emptyList()

        val details = mutableListOf<AdMaterialDetail>()
        for (i in 0 until materialDetailsArray.size()) {
            val detailObj = materialDetailsArray[i].asJsonObject
            // Missing fields default to sort 1, a 5 duration, empty content, and 0 for type and
            // advertType. For example, {"Content":"a.mp4"} becomes sort=1 and duration=5.
            val sort = detailObj.get("Sort")?.asInt ?: 1
            val duration = detailObj.get("Duration")?.asInt ?: 5
            val content = detailObj.get("Content")?.asString ?: ""
            val type = detailObj.get("Type")?.asInt ?: 0
            val advertType = detailObj.get("AdvertType")?.asInt ?: 0

            details.add(
                AdMaterialDetail(
                    sort = sort,
                    duration = duration,
                    content = content,
                    type = type,
                    advertType = advertType
                )
            )
        }

        return details
    }

    /**
     * 发送广告确认消息
     */
    private suspend fun sendAdAck(transId: String, mid: String, timeSp: Long) {
        // The ACK carries the request's TransId and Mid and is sent with message code 6217, the
        // same code the request used.
        val ack = RemoteAdAckBean(transId)
        ack.Mid = mid
        ack.TimeSp = timeSp.toString()

        sendSocketMsg(ack, 6217)
    }

    /**
     * 清理广告资源
     */
    fun cleanup() {
        // Only the scheduler is cleaned up here; downloaded material files stay on disk.
        adScheduler.cleanup()
        YsLog.instance.i(TAG, "广告仓库资源已清理")
    }

    /**
     * 仅清理调度（不清理素材）
     */
    fun cancelSchedulesOnly() {
        adScheduler.cancelSchedulesOnly()
    }
}
