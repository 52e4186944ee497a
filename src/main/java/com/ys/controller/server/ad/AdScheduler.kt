/*
 * Schedules a remote advertising campaign on a weekly timetable and publishes the materials that
 * apply at the current moment through YsDataManager. For a start request, handleAdSchedule applies
 * the current materials, builds timed coroutine tasks, saves the campaign as JSON and logs
 * statistics; a stop request tears everything down. initialize reloads that saved JSON and
 * rebuilds the schedule. scheduleAd waits for beginDate when needed, then plans start and end
 * triggers for each material group and weekday in two-hour windows, chaining a job for the next
 * window. Every task id goes into scheduledTaskIds, whose size limits new switch tasks to twenty
 * and which the cancel methods empty. switchToRemoteAd and checkCurrentAdStatusImmediately match
 * weekday and time of day against each group with three seconds of slack, then write the chosen
 * group's materials and enabled flags.
 */
package com.ys.controller.server.ad

import com.google.gson.Gson
import com.ys.andoid.CoroutineManager
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay

/**
 * 广告调度管理器
 *
 * 负责广告的定时调度、时间管理和任务执行
 */
class AdScheduler {

    /**
     * TOLERANCE_SEC widens each group's window by 3 seconds on both sides in the matching code.
     * BATCH_SCHEDULE_INTERVAL is 2 × 60 × 60 × 1000 = 7,200,000 ms, the length of one planning
     * window in scheduleAdInBatches.
     */
    companion object {
        private const val TAG = "OnlineAd"
        /** 时间容错范围：3秒（单位：秒） */
        private const val TOLERANCE_SEC = 3
        
        // 优化参数
        private const val BATCH_SCHEDULE_INTERVAL = 2 * 60 * 60 * 1000L  // 2小时分批调度
        /**
         * Compared with scheduledTaskIds.size, which also holds the begin-date task id and the
         * next-batch job id, so those take slots too; switch tasks past twenty are refused rather
         * than queued.
         */
        private const val MAX_CONCURRENT_TASKS = 20  // 最大并发任务数
    }

    // 协程管理器 - 使用Main模式以支持UI任务
    private val coroutineManager = CoroutineManager("AdScheduler", Dispatchers.Main)
    
    // 调度任务ID管理
    private val scheduledTaskIds = mutableSetOf<String>()
    /**
     * Id of the pending next-batch job. scheduleNextBatch cancels the previous one before
     * launching another, so this field tracks a single chained job. Both cancel methods reset it
     * to null.
     */
    private var batchSchedulerTaskId: String? = null

    /**
     * 初始化调度器
     */
    fun initialize() {
        // Restoring here means a campaign saved by saveActiveSchedule is rescheduled after a
        // restart without a new handleAdSchedule call.
        YsLog.instance.i(TAG, "广告调度器初始化")
        restoreActiveSchedule()
    }

    /**
     * 处理广告调度
     * @param operate 操作类型（1=启动，0=停止）
     * @param schedule 广告调度数据
     */
    fun handleAdSchedule(operate: Int, schedule: AdScheduleData?) {
        // An operate value other than 0 or 1 changes nothing, and operate 1 with a null schedule
        // also does nothing.
        when (operate) {
            0 -> {
                // Cancelling comes first so no pending task is left running once the persisted
                // schedule and the flags are cleared.
                cancelAllSchedules()
                clearActiveSchedule()
                YsLog.instance.i(TAG, "广告停止成功")
            }
            1 -> {
                // scheduleAd begins with cancelAllSchedules, which sets both enabled flags back to
                // false. The state written by switchToRemoteAd in step 1 stays enabled only when
                // scheduleAd reaches checkCurrentAdStatusImmediately and that finds a matching
                // group. If the campaign has not begun or has ended, the flags end up false while
                // the material strings remain.
                schedule?.let { schedule ->
                    // 1. 先立即切换广告状态（无论是否在时间段内）
                    switchToRemoteAd(schedule)
                    // 2. 然后设置调度任务
                    scheduleAd(schedule)
                    // 3. 保存调度信息
                    saveActiveSchedule(schedule)
                    // 4. 性能监控和统计
                    logScheduleStatistics(schedule)
                    YsLog.instance.i(TAG, "广告下发成功")
                }
            }
        }
    }

    // ==================== 核心调度方法 ====================

    /**
     * 设置广告调度时间
     *
     * 调度流程：
     * 1. 分批设置调度任务
     * 2. 立即检查当前时间是否在广告时间段内，决定广告状态
     *
     * @param adScheduleData 广告调度数据
     */
    private fun scheduleAd(adScheduleData: AdScheduleData) {
        // Clears earlier tasks so a repeated call, including the recursive one from the begin-date
        // task, starts from an empty scheduledTaskIds. It also sets both enabled flags to false
        // through switchToDefaultAd.
        cancelAllSchedules()

        val currentTime = System.currentTimeMillis()
        // beginDate and endDate are epoch seconds; the L suffix makes the multiplication Long, so
        // the product is not limited to Int range.
        val beginDateMillis = adScheduleData.beginDate * 1000L
        val endDateMillis = adScheduleData.endDate * 1000L

        // 检查广告是否已过期
        if (currentTime > endDateMillis) {
            // An endDate equal to the current millisecond still passes; only a strictly later
            // current time counts as expired.
            YsLog.instance.w(TAG, "广告已过期，不设置调度")
            return
        }

        // 如果广告还未开始，则在开始时间重新设置调度
        if (currentTime < beginDateMillis) {
            YsLog.instance.w(TAG, "广告未开始，等待开始时间: ${formatTime(beginDateMillis)}")
            // The task removes its own id before recursing, so the cancelAllSchedules at the top
            // of the recursive scheduleAd does not pass this running task's id to cancelTasks.
            val beginTaskId = "ad_begin_$beginDateMillis"
            coroutineManager.launchOnMain(taskId = beginTaskId, block = {
                delay(beginDateMillis - System.currentTimeMillis())
                scheduledTaskIds.remove(beginTaskId)
                scheduleAd(adScheduleData)
            })
            // Added after launchOnMain returns. This id is not checked against
            // MAX_CONCURRENT_TASKS but counts toward it from then on.
            scheduledTaskIds.add(beginTaskId)
            return
        }

        YsLog.instance.i(TAG, "广告有效期: ${formatTime(beginDateMillis)} - ${formatTime(endDateMillis)}")

        // 立即设置所有调度任务
        scheduleAdInBatches(adScheduleData, currentTime, endDateMillis)
        
        // 立即检查当前状态
        checkCurrentAdStatusImmediately(adScheduleData)

        // The count also includes the next-batch job id when one was launched, not only switch
        // triggers.
        YsLog.instance.i(TAG, "广告调度设置完成，共${scheduledTaskIds.size}个任务")
    }

    /**
     * 分批调度广告任务 - 优化版本
     */
    internal fun scheduleAdInBatches(adScheduleData: AdScheduleData, startTime: Long, endTime: Long) {
        // startTime is used only in the validity check below; the window always opens at the
        // current clock, so a caller passing a later startTime still gets triggers planned from
        // now.
        val currentTime = System.currentTimeMillis()

        if (startTime >= endTime) {
            YsLog.instance.w(TAG, "无效的时间范围，跳过调度")
            return
        }

        // 批次窗口从当前时间开始
        val batchStartTime = currentTime
        // Example: now 10:00:00 and endTime 11:30 gives a window ending at 11:30; with endTime
        // three days out the window ends at 12:00:00, and the chained job plans the rest.
        val batchEndTime = min(endTime, currentTime + BATCH_SCHEDULE_INTERVAL)

        // Reached when endTime is at or before now, because startTime < endTime alone does not put
        // the window in the future.
        if (batchEndTime <= currentTime) {
            YsLog.instance.d(TAG, "批量调度时间窗口已过期，跳过")
            return
        }

        YsLog.instance.i(TAG, "批量调度时间窗口: ${formatTime(batchStartTime)} - ${formatTime(batchEndTime)}")

        var taskCount = 0

        // 为每个素材组在当前批次中调度任务
        for (materialGroup in adScheduleData.materialGroups) {
            // Each group can add up to two tasks per weekday in weekRange, one for its start time
            // and one for its end time. Calls past the twenty-task cap return false and add
            // nothing.
            val scheduledCount = scheduleMaterialGroupBatch(adScheduleData, materialGroup, batchStartTime, batchEndTime)
            taskCount += scheduledCount
        }

        YsLog.instance.i(TAG, "当前批次调度任务数: $taskCount")

        // 如果还有更多时间需要调度且未达到最大任务数限制，设置下一批次调度
        if (batchEndTime < endTime && scheduledTaskIds.size < MAX_CONCURRENT_TASKS) {
            // When the set already holds twenty ids, no next-batch job is chained.
            scheduleNextBatch(adScheduleData, batchEndTime, endTime)
        }
    }

    /**
     * 调度素材组在指定批次时间窗口内的所有任务
     */
    private fun scheduleMaterialGroupBatch(
        adScheduleData: AdScheduleData,
        materialGroup: AdMaterialGroup,
        batchStartTime: Long,
        batchEndTime: Long
    ): Int {
        var scheduledCount = 0

        for (weekDay in adScheduleData.weekRange) {
            // Values are compared against a day numbering where Sunday is 0 and Saturday is 6, the
            // one calculateNextTriggerTime and the matching code derive from Calendar.
            val weekDayInt = weekDay.toInt()

            // 计算在批次窗口内的开始触发时间
            val startTriggerTime = calculateNextTriggerTime(weekDayInt, materialGroup.startTime, batchStartTime)
            // The lower bound is strict, so a trigger equal to batchStartTime is dropped; that is
            // also what calculateNextTriggerTime returns on error. The upper bound is inclusive.
            // Example: Monday batch 10:00–12:00, weekDay 1, startTime 10:30 gives Monday 10:30,
            // which is scheduled; an endTime of 12:30 falls outside and is left for the next
            // batch.
            if (startTriggerTime > batchStartTime && startTriggerTime <= batchEndTime) {
                if (scheduleSingleTaskOptimized(startTriggerTime, true, adScheduleData, materialGroup)) {
                    scheduledCount++
                }
            }

            // 计算在批次窗口内的结束触发时间
            val endTriggerTime = calculateNextTriggerTime(weekDayInt, materialGroup.endTime, batchStartTime)
            // Start and end triggers are found independently, so a window can hold an end trigger
            // whose start fell in an earlier window, or the reverse.
            if (endTriggerTime > batchStartTime && endTriggerTime <= batchEndTime) {
                if (scheduleSingleTaskOptimized(endTriggerTime, false, adScheduleData, materialGroup)) {
                    scheduledCount++
                }
            }
        }

        return scheduledCount
    }

    /**
     * 调度素材组的所有时间点任务
     */
    private fun scheduleMaterialGroup(
        adScheduleData: AdScheduleData,
        materialGroup: AdMaterialGroup,
        beginTimeMillis: Long,
        endTimeMillis: Long
    ) {
        // Passes its begin and end straight through as window bounds, so the same strict-lower,
        // inclusive-upper filter applies, and the returned count is discarded.
        scheduleMaterialGroupBatch(adScheduleData, materialGroup, beginTimeMillis, endTimeMillis)
    }

    /**
     * 优化的单次任务调度方法
     */
    private fun scheduleSingleTaskOptimized(
        triggerTime: Long,
        isStartTime: Boolean,
        adScheduleData: AdScheduleData,
        materialGroup: AdMaterialGroup
    ): Boolean {
        // Expression-bodied try: each early return false exits the function directly. Any
        // Throwable thrown while launching is logged and turned into false, so callers only ever
        // see a Boolean.
        return try {
            // 检查任务数量限制
            if (scheduledTaskIds.size >= MAX_CONCURRENT_TASKS) {
                // Checked before the delay, so a full set refuses even triggers that are still in
                // the future.
                YsLog.instance.w(TAG, "达到最大任务数限制，跳过调度")
                return false
            }

            // Measured against the clock at this moment; a trigger at or before now gives delay ≤
            // 0 and is skipped.
            val delay = triggerTime - System.currentTimeMillis()
            if (delay <= 0) {
                YsLog.instance.d(TAG, "任务已过期，跳过调度: ${formatTime(triggerTime)}")
                return false
            }

            // 生成任务ID
            val taskId = "ad_task_${System.currentTimeMillis()}_${isStartTime}_${triggerTime.hashCode()}"

            // 任务体在延迟到达触发时间后执行
            coroutineManager.launchOnMain(
                taskId = taskId,
                onError = { error ->
                    when (error) {
                        is TimeoutCancellationException -> {
                            // Timeout is tested before CancellationException because
                            // TimeoutCancellationException is a subclass of it; in the other order
                            // a timeout would be logged as a plain cancel.
                            YsLog.instance.e(TAG, "任务执行超时: ${formatTime(triggerTime)}")
                        }
                        is CancellationException -> {
                            YsLog.instance.d(TAG, "任务被取消: ${formatTime(triggerTime)}")
                        }
                        else -> {
                            YsLog.instance.e(TAG, "任务执行异常: ${error.message}")
                        }
                    }
                },
                onFinally = {
                    scheduledTaskIds.remove(taskId)
                    YsLog.instance.d(TAG, "任务完成: ${formatTime(triggerTime)}")
                },
                block = AdSchedulerSwitchTaskJob(
                    delay, isStartTime, this, triggerTime, adScheduleData, materialGroup
                )
            )

            // Added after launch. onFinally above removes the id however the task ends, so
            // finished tasks free slots under MAX_CONCURRENT_TASKS.
            scheduledTaskIds.add(taskId)
            // delay/1000 is integer division, so 90,500 ms logs as 90 seconds.
            YsLog.instance.d(TAG, "设置${if (isStartTime) "开始" else "结束"}任务: ${formatTime(triggerTime)}, 延迟: ${delay/1000}秒")
            true
        } catch (e: Throwable) {
            YsLog.instance.e(TAG, "调度任务异常: ${e.message}")
            false
        }
    }

    /**
     * 调度单次任务（优化版）
     */
    private fun scheduleSingleTask(
        triggerTime: Long,
        isStartTime: Boolean,
        adScheduleData: AdScheduleData,
        materialGroup: AdMaterialGroup
    ) {
        // Discards the Boolean, so callers of this form cannot tell whether the task was refused
        // by the cap or by a trigger that had already passed.
        scheduleSingleTaskOptimized(triggerTime, isStartTime, adScheduleData, materialGroup)
    }

    /**
     * 智能周期调度 - 避免过度预调度
     */
    internal fun scheduleNextCycleIfNeeded(
        currentTriggerTime: Long,
        isStartTime: Boolean,
        adScheduleData: AdScheduleData,
        materialGroup: AdMaterialGroup
    ) {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, the same weekday one week after the current
        // trigger.
        val nextCycleTime = currentTriggerTime + 7 * 24 * 60 * 60 * 1000L // 7天后
        val endTimeMillis = adScheduleData.endDate * 1000

        // 只有在下一个周期时间仍在广告有效期内、未达到最大任务数且时间不会过于遥远时才调度
        val maxScheduleDistance = 2 * 24 * 60 * 60 * 1000L // 最多提前2天调度

        // All three tests must hold: the next occurrence is no later than the campaign end, fewer
        // than twenty ids are tracked, and it is at most two days (172,800,000 ms) ahead of now.
        // The log line below runs whenever this block is entered, even if
        // scheduleSingleTaskOptimized returns false.
        if (nextCycleTime <= endTimeMillis &&
            scheduledTaskIds.size < MAX_CONCURRENT_TASKS &&
            nextCycleTime <= System.currentTimeMillis() + maxScheduleDistance) {

            scheduleSingleTaskOptimized(nextCycleTime, isStartTime, adScheduleData, materialGroup)
            YsLog.instance.d(TAG, "智能调度下一周期任务: ${formatTime(nextCycleTime)}")
        }
    }

    /**
     * 调度下一个批次的任务
     */
    private fun scheduleNextBatch(adScheduleData: AdScheduleData, nextBatchStartTime: Long, endTimeMillis: Long) {
        // 取消之前的批量调度任务
        batchSchedulerTaskId?.let { taskId ->
            coroutineManager.cancelTask(taskId)
            // The old job is cancelled and dropped from the set before a new one is launched, so
            // only one chained batch job is kept.
            scheduledTaskIds.remove(taskId)
        }

        // 在下一个批次开始时间触发调度
        val delay = nextBatchStartTime - System.currentTimeMillis()
        // When the next window start is at or behind now, no job is launched and the chain of
        // batches ends here.
        if (delay > 0) {
            // launchOnMain is called without a taskId here, and its return value is kept as the id
            // for later cancelling. AdSchedulerNextBatchJob receives the window start and the
            // campaign end.
            batchSchedulerTaskId = coroutineManager.launchOnMain(
                block = AdSchedulerNextBatchJob(
                    delay, this, adScheduleData, nextBatchStartTime, endTimeMillis
                )
            )
            // A null return from launchOnMain adds nothing to the set.
            batchSchedulerTaskId?.let { scheduledTaskIds.add(it) }
        }
    }

    /**
     * 将时间字符串转换为总秒数（兼容HH:mm和HH:mm:ss两种格式）
     * @param timeStr 时间字符串，如"10:30"或"10:30:15"
     * @return 总秒数，转换失败返回0
     */
    private fun convertTimeToSeconds(timeStr: String): Int {
        // Any failure, such as fewer than two parts or a non-integer part, is caught and returns
        // 0, the same as midnight. Examples: 10:30 gives 37,800 and 10:30:15 gives 37,815. Fields
        // are not range-checked, so 25:00 gives 90,000. 12:31:05.123 fails on its third part and
        // returns 0.
        return runCatching {
            val parts = timeStr.split(":")
            val hour = parts[0].toInt()
            val minute = parts[1].toInt()
            val second = if (parts.size >= 3) parts[2].toInt() else 0 // 兼容HH:mm格式（无秒）
            hour * 3600 + minute * 60 + second
        }.getOrElse { e ->
            YsLog.instance.w(TAG, "时间转总秒数异常：timeStr=$timeStr, error=${e.message}")
            0 // 转换失败返回0
        }
    }

    /**
     * 切换到远程广告 - 支持周期设计和3秒时间容错（适配HH:mm/HH:mm:ss混合格式）
     */
    internal fun switchToRemoteAd(adScheduleData: AdScheduleData) {
        // Everything sits inside one try, so any failure, including substring on a short time
        // string, ends with all four YsDataManager values cleared rather than half-written.
        try {
            // 1. 获取当前系统时间（精确到秒和毫秒）
            val currentTimeMillis = System.currentTimeMillis()
            val calendar = Calendar.getInstance().apply {
                timeInMillis = currentTimeMillis
            }
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives the
            // 0–6 numbering used in weekRange, so Wednesday's 4 becomes 3.
            val currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
            val adjustedDayOfWeek = if (currentDayOfWeek == -1) 6 else currentDayOfWeek

            // 2. 当前时间转总秒数（提前计算一次避免重复运算）
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            val second = calendar.get(Calendar.SECOND)
            // Formatting to HH:mm:ss and converting back yields hour × 3600 + minute × 60 +
            // second; for example, 14:05:09 becomes 50,709. Milliseconds appear only in the debug
            // string.
            val currentTimeStr = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
            val currentTimeStrWithMillis = String.format(Locale.US, "%02d:%02d:%02d.%03d", 
                hour, minute, second, calendar.get(Calendar.MILLISECOND))
            val currentTimeInSeconds = convertTimeToSeconds(currentTimeStr)

            // 调试日志：输出当前时间和星期信息
            YsLog.instance.d(TAG, "时间匹配调试：当前星期=$adjustedDayOfWeek（配置星期范围=${adScheduleData.weekRange}）" +
                    "，当前时间（精确到秒）=$currentTimeStr（总秒数=$currentTimeInSeconds）" +
                    "，当前时间（含毫秒）=$currentTimeStrWithMillis")

            // 3. 筛选重叠素材组（用秒数比较，含容错范围）
            val matchingMaterialGroups = adScheduleData.materialGroups.filter { group ->
                val weekMatch = adScheduleData.weekRange.contains(adjustedDayOfWeek)

                // Two-part values get :00 appended, and any other value is cut to its first eight
                // characters, so 12:31:05.123 becomes 12:31:05. A three-part value shorter than
                // eight characters, such as 9:5:1, makes substring throw, and the catch below
                // clears all state.
                val formattedStartTime = if (group.startTime.split(":").size == 2) group.startTime + ":00" else group.startTime.substring(0, 8)
                val formattedEndTime = if (group.endTime.split(":").size == 2) group.endTime + ":00" else group.endTime.substring(0, 8)

                // weekMatch above does not depend on the group, so on a weekday outside weekRange
                // no group matches and the cache is cleared.
                val groupStartSeconds = convertTimeToSeconds(formattedStartTime)
                val groupEndSeconds = convertTimeToSeconds(formattedEndTime)

                val groupExpandedStart = groupStartSeconds - TOLERANCE_SEC
                val groupExpandedEnd = groupEndSeconds + TOLERANCE_SEC
                // The window is closed at both ends after being widened by three seconds. Example:
                // group 10:00–11:00 gives 35,997–39,603, so 09:59:58 (35,998) already matches. A
                // group whose end seconds are below its start seconds, such as 22:00–02:00, can
                // never satisfy both bounds and never matches.
                val timeMatch = currentTimeInSeconds >= groupExpandedStart && currentTimeInSeconds <= groupExpandedEnd

                // 详细日志输出（补充总秒数，便于调试）
                YsLog.instance.d(TAG, "素材组筛选：组信息[start=${group.startTime}, end=${group.endTime}]，" +
                        "标准化时间[start=${formattedStartTime}, end=${formattedEndTime}]，" +
                        "总秒数[start=${groupStartSeconds}, end=${groupEndSeconds}]，" +
                        "容错范围=[${groupExpandedStart} ~ ${groupExpandedEnd}]秒，" +
                        "星期匹配=$weekMatch，时间匹配=$timeMatch")
                weekMatch && timeMatch
            }

            // 4. 处理无匹配结果：清空缓存
            if (matchingMaterialGroups.isEmpty()) {
                // All four values are cleared together: both material JSON strings and both
                // enabled flags.
                YsDataManager.currentMainAdMaterials = ""
                YsDataManager.currentStandbyAdMaterials = ""
                YsDataManager.mainAdRemoteEnabled = false
                YsDataManager.standbyAdRemoteEnabled = false
                YsLog.instance.i(TAG, "当前无生效的广告素材组")
                return
            }

            // 5. 选择最匹配的素材组：开始时间最接近当前时间的组
            val targetGroup = if (matchingMaterialGroups.size == 1) {
                YsLog.instance.d(TAG, "仅匹配到1个素材组，直接使用：start=${matchingMaterialGroups[0].startTime}, end=${matchingMaterialGroups[0].endTime}")
                matchingMaterialGroups[0]
            } else {
                YsLog.instance.d(TAG, "匹配到${matchingMaterialGroups.size}个重叠素材组，选择开始时间最接近当前时间的组")
                // The closest start wins, measured in either direction. Example: now 10:20:00
                // (37,200) with groups starting at 10:00 (diff 1,200) and 10:15 (diff 300) picks
                // 10:15. On a tie, minByOrNull keeps the first group in materialGroups order. It
                // returns null only for an empty list, and this branch has at least two entries.
                matchingMaterialGroups.minByOrNull { group ->
                    val formattedStart = if (group.startTime.split(":").size == 2) "${group.startTime}:00" else group.startTime.substring(0, 8)
                    val sStartSeconds = convertTimeToSeconds(formattedStart)
                    val diff = Math.abs(sStartSeconds - currentTimeInSeconds)
                    YsLog.instance.d(TAG, "重叠组对比：组[start=${group.startTime}]，与当前时间差=$diff 秒")
                    diff
                }!!
            }

            // 6. 处理选中的目标组：分类素材缓存
            val mainAdMaterialsList = mutableListOf<CurrentMaterial>()
            val standbyAdMaterialsList = mutableListOf<CurrentMaterial>()

            // Only entries with a localPath are kept. Order within each output list comes from
            // AdSchedulerMaterialSortOrder, applied before the split into main and standby.
            targetGroup.materials.filter { it.localPath.isNotBlank() }
                .sortedWith(AdSchedulerMaterialSortOrder<AdMaterialDetail>())
                .forEach { detail ->
                    if (detail.localPath.isBlank()) {
                        YsLog.instance.w(TAG, "素材未下载：sort=${detail.sort}, content=${detail.content}")
                        return@forEach
                    }
                    YsLog.instance.d(TAG, "素材排序信息：sort=${detail.sort}, type=${detail.type}, advertType=${detail.advertType}")

                    val localMaterial = CurrentMaterial(detail.localPath, detail.duration, detail.type, detail.sort)

                    // advertType 0 goes to the main list and 1 to the standby list; any other
                    // value is dropped without a log line.
                    when (detail.advertType) {
                        0 -> mainAdMaterialsList.add(localMaterial)
                        1 -> standbyAdMaterialsList.add(localMaterial)
                    }
                }

            // 7. 保存素材或清空缓存
            if (mainAdMaterialsList.isEmpty() && standbyAdMaterialsList.isEmpty()) {
                // Reached when every material lacked a localPath or had an advertType other than 0
                // or 1; this is handled the same as having no matching group.
                YsDataManager.currentMainAdMaterials = ""
                YsDataManager.currentStandbyAdMaterials = ""
                YsDataManager.mainAdRemoteEnabled = false
                YsDataManager.standbyAdRemoteEnabled = false
                YsLog.instance.w(TAG, "当前时段素材组无有效素材（已清空缓存）")
                return
            }

            // Both lists are written even when one is empty, and each flag follows only its own
            // list. For example, two main items and no standby items enable main only.
            YsDataManager.currentMainAdMaterials = GsonConfig.INSTANCE.toJson(mainAdMaterialsList)
            YsDataManager.currentStandbyAdMaterials = GsonConfig.INSTANCE.toJson(standbyAdMaterialsList)
            YsDataManager.mainAdRemoteEnabled = mainAdMaterialsList.isNotEmpty()
            YsDataManager.standbyAdRemoteEnabled = standbyAdMaterialsList.isNotEmpty()

            YsLog.instance.i(TAG, "当前时段素材组缓存完成：主广告素材${mainAdMaterialsList.size}个，待机广告素材${standbyAdMaterialsList.size}个")

        } catch (e: Exception) {
            YsLog.instance.e(TAG, "设置广告状态异常: ${e.message}")
            YsDataManager.currentMainAdMaterials = ""
            YsDataManager.currentStandbyAdMaterials = ""
            YsDataManager.mainAdRemoteEnabled = false
            YsDataManager.standbyAdRemoteEnabled = false
        }
    }

    /**
     * 切换到默认广告
     */
    internal fun switchToDefaultAd() {
        // Only the flags change; the material JSON strings stay as last written.
        YsDataManager.mainAdRemoteEnabled = false
        YsDataManager.standbyAdRemoteEnabled = false

        YsLog.instance.i(TAG, "切换到默认广告")
    }

    // ==================== 调度管理 ====================

    /**
     * 恢复活跃的广告调度
     */
    private fun restoreActiveSchedule() {
        // activeAdSchedule holds the JSON written by saveActiveSchedule; an empty string means
        // nothing was saved.
        val savedSchedule = YsDataManager.activeAdSchedule
        if (savedSchedule.isNotEmpty()) {
            runCatching {
                // Parse errors and any exception thrown while scheduling land in onFailure and are
                // only logged, and the stored JSON is left in place.
                val adScheduleData = GsonConfig.INSTANCE.fromJson(savedSchedule, AdScheduleData::class.java)
                if (System.currentTimeMillis() <= adScheduleData.endDate * 1000) {
                    scheduleAd(adScheduleData)
                    // The check below runs after scheduleAd, which already ran it when the
                    // campaign had begun. It also runs when scheduleAd returned early because
                    // beginDate is still ahead, and its matching looks only at weekday and time of
                    // day.
                    YsLog.instance.i(TAG, "恢复广告调度成功")

                    // 立即检查当前是否在广告时间段内
                    checkCurrentAdStatusImmediately(adScheduleData)
                } else {
                    // An expired saved campaign is removed, so a later initialize does not parse
                    // it again.
                    clearActiveSchedule()
                    YsLog.instance.i(TAG, "广告已过期，清理调度")
                }
            }.onFailure { e ->
                YsLog.instance.e(TAG, "恢复广告调度失败: ${e.message}")
            }
        }
    }

    /**
     * 清除活跃调度
     */
    private fun clearActiveSchedule() {
        // Empties the persisted JSON and turns both flags off; the material strings are left as
        // they are.
        YsDataManager.activeAdSchedule = ""
        YsDataManager.mainAdRemoteEnabled = false
        YsDataManager.standbyAdRemoteEnabled = false
    }

    /**
     * 取消所有调度
     */
    fun cancelAllSchedules() {
        // Read before the clear, so the log reports how many ids were handed to cancelTasks.
        val taskCount = scheduledTaskIds.size
        coroutineManager.cancelTasks(* scheduledTaskIds.toTypedArray())
        // The set is emptied here directly instead of waiting for each task's onFinally.
        scheduledTaskIds.clear()
        batchSchedulerTaskId = null

        // 清除远程广告状态
        switchToDefaultAd()

        YsLog.instance.i(TAG, "取消所有广告调度，共取消 $taskCount 个任务")
    }

    /**
     * 清理资源
     */
    fun cleanup() {
        // Cancelling runs first so the ids reach the coroutine manager before it is destroyed.
        cancelAllSchedules()
        coroutineManager.destroy()
    }

    /**
     * 立即检查当前广告状态
     */
    private fun checkCurrentAdStatusImmediately(adScheduleData: AdScheduleData) {
        // Repeats the weekday and time-window matching of switchToRemoteAd, but outside any try,
        // so a substring failure on a short time string propagates to the caller.
        val currentTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance().apply {
            timeInMillis = currentTime
        }

        val currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
        val adjustedDayOfWeek = if (currentDayOfWeek == -1) 6 else currentDayOfWeek
        val currentTimeStr = String.format(Locale.US, "%02d:%02d:%02d",
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND))
        val currentTimeInSeconds = convertTimeToSeconds(currentTimeStr)

        YsLog.instance.d(TAG, "立即检查广告状态：当前时间=$currentTimeStr（总秒数=$currentTimeInSeconds），" +
                "当前星期=$adjustedDayOfWeek")

        val matchingMaterialGroups = adScheduleData.materialGroups.filter { group ->
            val weekMatch = adScheduleData.weekRange.contains(adjustedDayOfWeek)
            
            val formattedStartTime = if (group.startTime.split(":").size == 2) group.startTime + ":00" else group.startTime.substring(0, 8)
            val formattedEndTime = if (group.endTime.split(":").size == 2) group.endTime + ":00" else group.endTime.substring(0, 8)
            
            val groupStartSeconds = convertTimeToSeconds(formattedStartTime)
            val groupEndSeconds = convertTimeToSeconds(formattedEndTime)
            
            val groupExpandedStart = groupStartSeconds - TOLERANCE_SEC
            val groupExpandedEnd = groupEndSeconds + TOLERANCE_SEC
            val timeMatch = currentTimeInSeconds >= groupExpandedStart && currentTimeInSeconds <= groupExpandedEnd
            
            // 调试日志
            YsLog.instance.d(TAG, "立即检查-素材组筛选：组[start=${group.startTime}, end=${group.endTime}]，" +
                    "容错范围=[${groupExpandedStart} ~ ${groupExpandedEnd}]秒，" +
                    "星期匹配=$weekMatch，时间匹配=$timeMatch")
            
            weekMatch && timeMatch
        }

        // 如果在时间段内，立即切换到远程广告
        if (matchingMaterialGroups.isNotEmpty()) {
            // The group chosen here only feeds the log line; switchToRemoteAd below repeats the
            // filtering and the closest-start choice itself, with its own clock reading.
            val targetGroup = if (matchingMaterialGroups.size == 1) {
                matchingMaterialGroups[0]
            } else {
                YsLog.instance.d(TAG, "立即检查-匹配到${matchingMaterialGroups.size}个重叠素材组，选择最优组")
                matchingMaterialGroups.minByOrNull { group ->
                    val formattedStartTime = if (group.startTime.split(":").size == 2) group.startTime + ":00" else group.startTime.substring(0, 8)
                    val sStartSeconds = convertTimeToSeconds(formattedStartTime)
                    Math.abs(sStartSeconds - currentTimeInSeconds)
                }!!
            }
            
            switchToRemoteAd(adScheduleData)
            YsLog.instance.i(TAG, "立即切换到远程广告：当前在时段[${targetGroup.startTime}-${targetGroup.endTime}]内")
        } else {
            // Only the enabled flags turn off; material strings from an earlier switch remain.
            switchToDefaultAd()
            YsLog.instance.i(TAG, "当前不在广告时段（无匹配素材组），使用默认广告")
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 根据指定的时间点（时:分[:秒]），计算相对于起始时间参考点的下一个有效触发时间。
     * 有效确保：
     * 1. 星期与dayOfWeek匹配（目标星期）
     * 2. 目标为当天且参考时间已到达目标时间时，推迟7天
     * 3. 补充日志，方便调试跨天/跨周逻辑
     * @param dayOfWeek 目标触发的星期值（0-6，0为周日）
     * @param hhmmss 目标触发的时间（支持 "HH:mm" 或 "HH:mm:ss" 格式）
     * @param referStartTime 起始时间参考点（毫秒）
     * @return 下一个有效触发时间（毫秒时间戳，精确到秒，毫秒补0）
     */
    private fun calculateNextTriggerTime(
        dayOfWeek: Int,   // 目标星期（0-6，0为周日）
        hhmmss: String,   // 目标触发时间(支持HH:mm/HH:mm:ss)
        referStartTime: Long // 起始时间参考点
    ): Long {
        // Any exception returns referStartTime, which scheduleMaterialGroupBatch discards through
        // its strict greater-than test.
        try {
            // 1. 基于起始时间参考点创建Calendar（作为时间基准）
            val referenceCal = Calendar.getInstance().apply {
                timeInMillis = referStartTime
            }

            // 2. 提取参考点的星期（处理Calendar周日=1的映射）
            val referenceDayOfWeek = referenceCal.get(Calendar.DAY_OF_WEEK) - 1
            // Same 0–6, Sunday-first numbering as weekRange and the matching code.
            val adjustedReferDayOfWeek = if (referenceDayOfWeek == -1) 6 else referenceDayOfWeek

            // 3. 计算参考点星期到目标星期的天数差
            var daysOffset = dayOfWeek - adjustedReferDayOfWeek
            // Example: reference Wednesday (3) and target Monday (1) give 1 − 3 = −2; adding 7
            // gives 5 days ahead.
            if (daysOffset < 0) {
                daysOffset += 7 // 目标星期在参考点之前，跳到下周
            }

            // 4. 目标是当天的情况（daysOffset=0）：先判断目标时间是否超过参考点时间
            if (daysOffset == 0) {
                // 目标时间格式标准化（HH:mm→HH:mm:00，HH:mm:ss保持）
                val targetTimeStr = if (hhmmss.split(":").size == 2) {
                    "$hhmmss:00" // 补全秒位（如"12:31"→"12:31:00"）
                } else {
                    // A three-part string shorter than eight characters makes substring throw and
                    // falls to the catch.
                    hhmmss.substring(0, 8) // 取前8位防止毫秒干扰（如"12:31:05.123"→"12:31:05"）
                }

                // 参考点时间的标准化（时:分:秒）
                val nowTimeStr = String.format(
                    Locale.US,
                    "%02d:%02d:%02d",
                    referenceCal.get(Calendar.HOUR_OF_DAY),
                    referenceCal.get(Calendar.MINUTE),
                    referenceCal.get(Calendar.SECOND)
                )

                // 当前时间已到达或超过目标时间，推迟到下周
                if (nowTimeStr >= targetTimeStr) {
                    // The comparison is on strings, which orders times correctly only when every
                    // field has two digits. Equal times move to next week, so a trigger never
                    // lands exactly on the reference. Example: from Wednesday 14:00:00, target
                    // Wednesday 13:00 gives next Wednesday 13:00, and target 15:00 gives today.
                    daysOffset = 7
                    YsLog.instance.d(TAG, "时间计算：当天当前时间[$nowTimeStr] >= 目标时间[$targetTimeStr]，推迟7天触发")
                } else {
                    YsLog.instance.d(TAG, "时间计算：当天当前时间[$nowTimeStr] < 目标时间[$targetTimeStr]，当天触发")
                }
            }

            // 5. 基于参考点Calendar推移天数，移动到目标日期
            referenceCal.add(Calendar.DAY_OF_YEAR, daysOffset)

            // 6. 解析目标时间（HH:mm或HH:mm:ss）
            val timeParts = hhmmss.split(":")
            // Parsed from the raw hhmmss, not targetTimeStr, so a part that is missing or not an
            // integer becomes 0; for example, 12:31:05.123 sets the seconds to 0.
            val hour = timeParts.getOrNull(0)?.toIntOrNull() ?: 0
            val minute = timeParts.getOrNull(1)?.toIntOrNull() ?: 0
            val second = timeParts.getOrNull(2)?.toIntOrNull() ?: 0 // 缺省秒数补0

            // 7. 设置触发时分秒（限定范围防止异常值）
            referenceCal.set(Calendar.HOUR_OF_DAY, hour.coerceIn(0, 23)) // 限定时0-23
            // Out-of-range values are clamped instead of rolled over, so 25:70 becomes 23:59.
            referenceCal.set(Calendar.MINUTE, minute.coerceIn(0, 59))    // 限定分0-59
            referenceCal.set(Calendar.SECOND, second.coerceIn(0, 59))    // 限定秒0-59
            // Zero milliseconds make every trigger land on a whole second, in line with the
            // seconds-based windows used in the matching code.
            referenceCal.set(Calendar.MILLISECOND, 0)                    // 毫秒强制为0，与时间格式一致

            return referenceCal.timeInMillis

        } catch (e: Exception) {
            YsLog.instance.e(TAG, "时间计算异常: ${e.message}")
            // 异常时返回起始参考时间（后续过滤会忽略该时间）
            return referStartTime
        }
    }

    /**
     * 格式化时间显示
     */
    internal fun formatTime(timeMillis: Long): String {
        // A new SimpleDateFormat is built on each call; the pattern has no year and uses the
        // device's default locale and time zone.
        return SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timeMillis))
    }

    /**
     * 保存活跃调度
     */
    private fun saveActiveSchedule(adScheduleData: AdScheduleData) {
        // The JSON written here is what restoreActiveSchedule parses on the next initialize;
        // adLastUpdateTime records the save moment in millis.
        val scheduleJson = GsonConfig.INSTANCE.toJson(adScheduleData)
        YsDataManager.activeAdSchedule = scheduleJson
        YsDataManager.adLastUpdateTime = System.currentTimeMillis()
    }

    /**
     * 解析广告调度JSON数据
     */
    private fun parseAdScheduleFromJson(json: String): AdScheduleData {
        // Uses a new default Gson() instead of the GsonConfig.INSTANCE used by the other JSON
        // calls in this class.
        return Gson().fromJson(json, AdScheduleData::class.java)
    }

    /**
     * 仅取消调度任务，不改变当前广告状态
     */
    fun cancelSchedulesOnly() {
        // Same cancellation as cancelAllSchedules but without switchToDefaultAd, so the flags and
        // material strings stay as they are; errors are logged and swallowed.
        try {
            val taskCount = scheduledTaskIds.size
            coroutineManager.cancelTasks(* scheduledTaskIds.toTypedArray())
            scheduledTaskIds.clear()
            batchSchedulerTaskId = null
            
            YsLog.instance.i(TAG, "取消调度任务完成，广告状态保持不变，共取消 $taskCount 个任务")
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "取消调度任务异常: ${e.message}")
        }
    }

    /**
     * 记录调度统计信息（性能监控）
     */
    private fun logScheduleStatistics(adScheduleData: AdScheduleData) {
        // Integer division truncates to whole days, so 36 hours left gives 1; a campaign that has
        // ended gives zero or a negative count.
        val remainingDays = (adScheduleData.endDate * 1000 - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)

        YsLog.instance.i(TAG, "调度统计 - 剩余天数: $remainingDays, 素材组数: ${adScheduleData.materialGroups.size}, " +
                "星期范围: ${adScheduleData.weekRange}")
    }
}
