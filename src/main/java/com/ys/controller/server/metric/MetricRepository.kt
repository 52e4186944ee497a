/*
 * Builds device status metrics and sends them over the socket once a minute while logged in, and
 * can also send a door status report on demand. startReportMetric starts one IO coroutine. On each
 * tick it bumps four counters and calls montageList, which picks the metric groups that are due.
 * Small private builders fill each MetricReqBean.Metric, and the batch goes out with message code
 * 1012. The counters and the temperature cache are mutable state held by the single shared
 * instance.
 */
package com.ys.controller.server.metric

import com.ys.controller.common.YsAppCommon
import com.ys.controller.server.BaseRepository
import com.ys.tools.utils.NetworkUtils
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MetricRepository private constructor() : BaseRepository() {
    companion object {
        const val WHAT_SIGNAL = 1
        const val WHAT_TEMP = 2
        const val WHAT_DOOR_STATUS = 4
        const val WHAT_VOLT = 5
        const val WHAT_WHEN_POWER = 7
        const val WHAT_TOTAL_POWER = 8
        const val WHAT_ELECTRIC_CURRENT = 9

        private object SingletonHolder {
            val holder = MetricRepository()
        }

        val instance: MetricRepository = SingletonHolder.holder
        /**
         * The instance property already makes a JVM getter named getInstance, so this function
         * needs another JVM name to avoid a signature clash.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    // 信号强度定时次数
    private val signalDelayTime = 4

    // 环境温度定时次数
    private val tempDelayTime = 8

    // 电压数据定时次数
    private val voltDelayTime = 10

    // 总用电量定时次数
    private val totalPowerDelayTime = 2

    // 时间间隔(分钟)
    private val delayTime = 1

    // 运行状态上报协程
    private var metricJob: Job? = null
    /**
     * Each counter starts at 1 and is bumped before it is checked. A group with threshold N
     * therefore first fires on tick N-1, then every N ticks after its reset to 0. For signal (4)
     * that gives ticks 3, 7 and 11.
     */
    private var signalCount = 1
    private var tempCount = 1
    private var voltCount = 1
    private var totalPowerCount = 1

    // 缓存环境温度
    private var temperMap = HashMap<Int, String>()

    /**
     * 运行状态上报
     */
    fun startReportMetric() {
        // Cancelling any earlier job stops repeated calls from running two reporting loops at
        // once.
        metricJob?.cancel()
        metricJob = CoroutineScope(Dispatchers.IO).launch {
            // Runs until the job is cancelled. The delay runs whether or not the client is logged
            // in, so login is checked again each minute and the counters only advance while logged
            // in.
            while (true) {
                if (isLogin) {
                    signalCount++
                    tempCount++
                    voltCount++
                    totalPowerCount++
                    //组装上报数据
                    val montageList = montageList()
                    // The list may be empty when no group is due, and it is still sent.
                    sendSocketMsg(MetricReqBean(montageList), 1012)
                }
                // Converts delayTime minutes to milliseconds: 1 * 60 * 1000 = 60000.
                delay(delayTime * 60 * 1000L)
            }
        }
    }

    override fun registerDispatch() {

    }

    /**
     * 立即返回门状态
     */
    suspend fun reportDoorStatus() {
        // Skips the tick counters and sends only the door metric straight away. It suspends, so it
        // must be called from a coroutine.
        val list = ArrayList<MetricReqBean.Metric>()
        list.add(getDoorStatus())
        sendSocketMsg(MetricReqBean(list), 1012)
    }

    private fun montageList(): ArrayList<MetricReqBean.Metric> {
        val metricList = ArrayList<MetricReqBean.Metric>()
        temperMap.clear() //无论需不需要要上报环境温度，先清空环境温度缓存数据
        if (signalCount == signalDelayTime) {
            metricList.add(getNetworkInfo())
            signalCount = 0
        }
        // Current and voltage share the volt counter, so both are sent together every 10 ticks.
        if (voltCount == voltDelayTime) {
            getElectricCurrent().let { metricList.add(it) }
            getCurrentVolt().let { metricList.add(it) }
            voltCount = 0
        }
        // Fires on the first tick, since 1 becomes 2, and then every second tick, adding total and
        // since-boot power together.
        if (totalPowerCount == totalPowerDelayTime) {
            getTotalPower().let { metricList.add(it) }
            getUserPower().let { metricList.add(it) }
            totalPowerCount = 0
        }
        if (tempCount == tempDelayTime) {
            //组装环境温度的数据
            if (temperMap.isEmpty()) {
                getOuterTemper().let { metricList.add(it) }
                tempCount = 0
                // Returning here skips the per-box branch below. The counter is reset first, so
                // the next temperature report comes 8 ticks later.
                return metricList
            }
            // Adds one temperature metric for each cached box position.
            getMoreOuterTemper().let { metricList.addAll(it) }
            tempCount = 0
        }
        return metricList
    }

    /**
     * 信号强度
     */
    private fun getNetworkInfo(): MetricReqBean.Metric {
        val wifiRssi = NetworkUtils.getWifiRssi(YsAppCommon.getInstance())
        val networkType2 = NetworkUtils.getNetworkType2(YsAppCommon.getInstance())
        val bean = MetricReqBean.Metric()
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_SIGNAL
            value = ""
            // The network type and Wi-Fi RSSI go into description, split by two spaces, while
            // value stays empty.
            description = "$networkType2  $wifiRssi"
        }
        return bean
    }

    // 当前设备电流
    private fun getElectricCurrent(): MetricReqBean.Metric {
        val bean = MetricReqBean.Metric()
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_ELECTRIC_CURRENT // 当前设备电流
            description = "当前设备电流"
            //电流
            val electricCurrent = 1.0
            value = "$electricCurrent"
        }
        return bean
    }

    //当前总共电量
    private fun getTotalPower(): MetricReqBean.Metric {
        val bean = MetricReqBean.Metric()
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_TOTAL_POWER // 总共已使用电量
            description = "总共出厂已使用电量"
            value = ""
        }
        return bean
    }

    //当前开机所用的电量
    private fun getUserPower(): MetricReqBean.Metric {
        val bean = MetricReqBean.Metric()
        val s = "00000001"
        // The hex string is parsed as a radix-16 int, here 1, and multiplied by the factor, so i
        // equals the factor itself.
        val i = s.toInt(radix = 16) * 0.00018689381350247156
        // BigDecimal(Double) keeps the exact binary value of the double, so the value string holds
        // its full decimal expansion, not the shortest form.
        val power = BigDecimal(i)
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_WHEN_POWER // 当前开机已使用电量
            description = "当前开机已使用电量"
            value = "$power"
        }
        return bean
    }

    /**
     * 设备电压
     */
    private fun getCurrentVolt(): MetricReqBean.Metric {
        val bean = MetricReqBean.Metric()
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_VOLT // 当前设备电压
            description = "当前设备电压"
            value = ""
        }
        return bean
    }

    /**
     * 门状态
     */
    private fun getDoorStatus(): MetricReqBean.Metric {
        val bean = MetricReqBean.Metric()
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_DOOR_STATUS // 当前设备门状态
            description = "当前设备门状态"
            value = ""
        }
        return bean
    }

    /**
     * 环境温度
     */
    private fun getMoreOuterTemper(): ArrayList<MetricReqBean.Metric> {
        // HashMap key order is unspecified, so the metrics come out in no fixed box order.
        val iterator = temperMap.keys.iterator()
        val list = ArrayList<MetricReqBean.Metric>()
        while (iterator.hasNext()) {
            getOuterTemper(iterator.next()).let { list.add(it) }
        }
        return list
    }

    /**
     * 环境温度
     */
    private fun getOuterTemper(temPosition: Int): MetricReqBean.Metric {
        // A position missing from the cache gives a null value.
        val s = temperMap[temPosition]
        val bean = MetricReqBean.Metric()
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_TEMP // 当前设备温度
            description = "$temPosition 号箱体设备箱体温度"
            value = s
        }
        return bean
    }

    /**
     * 环境温度
     */
    private fun getOuterTemper(): MetricReqBean.Metric {
        val bean = MetricReqBean.Metric()
        bean.apply {
            counterNo = 0
            index = 0
            metric = WHAT_TEMP // 当前设备温度
            // Reports box 0 with an empty value when no per-box readings are cached.
            description = "0号箱体设备箱体温度"
            value = ""
        }
        return bean
    }
}
