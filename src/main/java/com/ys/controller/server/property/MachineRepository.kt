/*
 * Reports this machine's attributes and installed program versions to the server, and handles the
 * upgrade exchange. Reports go out through sendSocketMsg with codes 1013, 1205 and 1204, and the
 * version check's reply body is published on checkHasUpdateVersion. An incoming 1203 command is
 * acknowledged with status 1 and then published raw on remoteUpdateVersion. Its final outcome is
 * reported later through updateVersionAck under the same code.
 */
package com.ys.controller.server.property

import android.content.pm.PackageInfo

import com.ys.andoid.Constants
import com.ys.controller.common.YsAppCommon
import com.ys.controller.server.BaseRepository
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.netty.CustomMessage
import com.ys.tools.utils.MachineInfoUtil
import com.ys.tools.utils.SnowFlakes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MachineRepository private constructor() : BaseRepository() {

    //机器远程升级程序相关接口返回
    private val _remoteUpdateVersion = MutableStateFlow("")
    /**
     * Holds the last raw upgrade command JSON; being a StateFlow, it does not re-emit when the
     * same text arrives twice in a row.
     */
    val remoteUpdateVersion: StateFlow<String> = _remoteUpdateVersion

    //检查更新版本
    private val _checkHasUpdateVersion = MutableStateFlow("")
    val checkHasUpdateVersion: StateFlow<String> = _checkHasUpdateVersion


    override fun registerDispatch() {

        // Each 1203 message gets its own IO coroutine, so the handler returns at once and the
        // acknowledgement is sent in the background.
        messageDispatch.registerHandler(1203) {
            //收到升级程序的消息
            CoroutineScope(Dispatchers.IO).launch {
                remoteUpdateVersion(it.body)
            }
        }
    }


    //上报属性
    suspend fun reportMachineAttribute() {
        sendSocketMsg(MachineAttributeReqBean(getMachineAttribute()), 1013)
    }

    //上报版本
    suspend fun reportMachineVersion() {
        //将安卓包版本信息发给服务器 ,我们自己的
        val infoList = getYsPackage()
        val releases = ArrayList<MachineVersionReqBean.ReleasesBean>()
        for (info in infoList) {
            val packageName = info.packageName
            // Three known packages get fixed display names; any other package uses its label from
            // the package manager.
            val programName = when (packageName) {
                "com.tcn.drivers" -> {
                    "中吉驱动"
                }
                "com.tcn.pay" -> {
                    "中吉支付"
                }
                "com.tcn.tcnstand" -> {
                    "皮肤插件"
                }

                else -> {
                    info.applicationInfo?.loadLabel(YsAppCommon.getInstance().packageManager).toString()
                }
            }
            // A missing version name is sent as an empty string, not null.
            val versionName = info.versionName ?: ""
            releases.add(
                MachineVersionReqBean.ReleasesBean(
                    1,
                    packageName,
                    versionName,
                    "1",
                    programName,
                    ""
                )
            )
        }
        // Each report carries a fresh id from SnowFlakes.getId and one release entry per matched
        // package.
        sendSocketMsg(MachineVersionReqBean(SnowFlakes.getId().toString(), releases), 1205)
    }

    //获取机器属性列表
    private fun getMachineAttribute(): List<MachineAttributeReqBean.Attribute> {
        val attributeList: MutableList<MachineAttributeReqBean.Attribute> = ArrayList()

        //机型
        var value: String = getMachineType().toString()
        attributeList.add(MachineAttributeReqBean.Attribute("Model", "机型", value))

        // 获取屏幕尺寸
        var screenType = 0
        val screenHeight = YsAppCommon.getInstance().resources.displayMetrics.heightPixels
        val screenWidth = YsAppCommon.getInstance().resources.displayMetrics.widthPixels
        // A zero dimension leaves the type at 0. Examples: 1080 wide by 1920 high gives 1, 1920 by
        // 1080 gives 2, and 1080 by 1080 gives 3.
        if (screenHeight > 0 && screenWidth > 0) {
            screenType = if (screenWidth > screenHeight) 2
            else if (screenWidth < screenHeight) 1
            else 3
        }
        //屏幕类型：1. 竖屏 2. 横屏 3. 正方形屏幕
        //屏幕类型
        value = screenType.toString()
        attributeList.add(MachineAttributeReqBean.Attribute("ScreenType", "屏幕类型", value))

        //屏幕宽度
        value = screenWidth.toString()
        attributeList.add(MachineAttributeReqBean.Attribute("ScreenWidth", "屏幕宽度", value))

        //屏幕高度
        value = screenHeight.toString()
        attributeList.add(MachineAttributeReqBean.Attribute("ScreenHeight", "屏幕高度", value))

        //分辨率
        value = 0.toString()
        attributeList.add(MachineAttributeReqBean.Attribute("Resolution", "分辨率", value))

        //安卓版本
        value = android.os.Build.VERSION.SDK_INT.toString()
        attributeList.add(MachineAttributeReqBean.Attribute("AndroidVersion", "安卓版本", value))

        //主板SN
        value = MachineInfoUtil.getSN()
        attributeList.add(MachineAttributeReqBean.Attribute("MainboardSN", "主板SN", value))

        //运行内存
        value = MachineInfoUtil.getTotalMemory(YsAppCommon.getInstance())
        attributeList.add(MachineAttributeReqBean.Attribute("RunningMemory", "运行内存", value))

        //手机SPACES存储空间
        value =
            MachineInfoUtil.getSDUsedSize(YsAppCommon.getInstance()) + "/" + MachineInfoUtil.getSDTotalSize(YsAppCommon.getInstance())
        attributeList.add(MachineAttributeReqBean.Attribute("InternalStorage", "内部存储", value))

        //IMEI
        value = MachineInfoUtil.getDeviceIMEI(YsAppCommon.getInstance()).orEmpty()
        attributeList.add(MachineAttributeReqBean.Attribute("IMEI", "IMEI", value))
        //ICCID
        value = MachineInfoUtil.getDeviceICCID(YsAppCommon.getInstance()).orEmpty()
        attributeList.add(MachineAttributeReqBean.Attribute("ICCID", "ICCID", value))

        // Only one driver board entry is listed: the main board SN with index 1 and an empty
        // version, serialized to a JSON string and carried as an ordinary attribute value.
        val driverInfoList = mutableListOf<MachineAttributeReqBean.DriverInfo>()
        driverInfoList.add(MachineAttributeReqBean.DriverInfo(MachineInfoUtil.getSN(), 1, ""))
        val driverInfo = gson.toJson(driverInfoList)
        attributeList.add(MachineAttributeReqBean.Attribute("DriverInfo", "驱动板信息", driverInfo))
        return attributeList
    }


    //自己获取产品型号
    private fun getMachineType(): Int {
        // Returns the position of the stored board label in the type list. The loop does not
        // break, so the last match wins, and no match returns 0, the same as a match at position
        // 0. A label found only at position 3 returns 3.
        val machineTypeLabel = YsDataManager.mainBoardType
        var type = 0
        for (i in Constants.MAIN_BOARD_TYPE_LIST_ZH.indices) {
            if (Constants.MAIN_BOARD_TYPE_LIST_ZH[i] == machineTypeLabel) {
                type = i
            }
        }
        return type
    }


    //获取所有以com.ys、com.tcn、com.tencent、com.alipay开头的程序
    private fun getYsPackage(): ArrayList<PackageInfo> {
        // Keeps packages whose name starts with any of the four prefixes, in the order the package
        // manager lists them.
        val packageNameList = ArrayList<PackageInfo>()
        val packages =
            YsAppCommon.getInstance().packageManager.getInstalledPackages(0)
        for (info in packages) {
            // 获取应用程序的包名
            val packageName = info.applicationInfo!!.packageName
            if (packageName.startsWith("com.ys")) {
                packageNameList.add(info)
            } else if (packageName.startsWith("com.tcn")) {
                packageNameList.add(info)
            } else if (packageName.startsWith("com.tencent")) {
                packageNameList.add(info)
            } else if (packageName.startsWith("com.alipay")) {
                packageNameList.add(info)
            }
        }
        return packageNameList
    }


    //检查是否有新版本
    suspend fun checkHasNewVersion(params: List<CheckHasNewVersionReqBean.Releases>) {

        // A null reply leaves the check flow unchanged; a non-null reply that is not a
        // CustomMessage makes the cast throw.
        val message =
            sendSocketMsg(CheckHasNewVersionReqBean(params),
                1204) as CustomMessage?
        message?.let {
            // The reply goes to the check's own flow (the version screen reads it), not to remote upgrades.
            _checkHasUpdateVersion.value = message.body
        }
    }


    private suspend fun remoteUpdateVersion(json: String) {

        YsLog.getInstance().e("aaa", "收到远程升级指令")
        // Only TransId is read from the parsed command. The status 1 acknowledgement is sent
        // before the raw JSON is published, so collectors see the command only after receipt is
        // reported.
        val bean = gson.fromJson(json, RemoteUpdateVersionResBean::class.java)
        sendSocketMsg(
            RemoteUpdateVersionAckReqBean(
                bean.TransId,
                1,
                "接收成功"
            ),
            1203
        )
        _remoteUpdateVersion.value = json
    }

    /**
     * 升级结果应答（1203）：transId 为升级指令的事务号，status / description 为升级状态和描述
     */
    fun updateVersionAck(transId: String, status: Int, description: String) {
        // The call returns at once while the send runs in a new IO coroutine, so callers get no
        // result back.
        CoroutineScope(Dispatchers.IO).launch {
            sendSocketMsg(RemoteUpdateVersionAckReqBean(transId, status, description), 1203)
        }
    }

    /**
     * 饿汉单例模式
     */
    companion object {
        /**
         * Reading SingletonHolder.holder here creates the repository when the companion is first
         * initialized, and JVM class initialization runs that only once.
         */
        private val instance = SingletonHolder.holder

        fun getInstance(): MachineRepository {
            return instance
        }
    }

    private object SingletonHolder {
        val holder = MachineRepository()
    }
}
