/*
 * Application entry point that, on creation, sets up the data store and clears the stored login
 * error count, then on an IO coroutine starts services, locale, image loading, logging and the
 * database. After the database is ready it flips initDbComplete, calls the configData hook and
 * polls checkConfig every 5 seconds until cabinet and board configuration exists. Subclasses
 * override the hooks that return false by default. The protected initialize starts the manager and
 * service, then routes "init" and "payConfig" messages to onYsPayConnected.
 */
package com.ys.controller.common

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ys.andoid.YsUtilsAndroid
import com.ys.controller.manager.YsManager
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.CoilUtils
import com.ys.vending.service.YsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class YsAppCommon: Application() {
    private val TAG = YsAppCommon::class.java.simpleName

    companion object {
        /**
         * Lateinit and assigned in onCreate, so reading it before onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: YsAppCommon
        @JvmName("getInstanceFn") fun getInstance() = instance
        /**
         * Compose snapshot state, so composables that read it recompose when the IO coroutine sets
         * it to true after the database init call returns.
         */
        var initDbComplete: MutableState<Boolean> = mutableStateOf(false)
    }

    override fun onCreate() {
        Class.forName("androidx.compose.runtime.Composable")
        super.onCreate()
        // Assigned before the coroutine launches because the coroutine body passes instance to
        // every init call.
        instance = this

        YsDataStore.init(this)
        // a restart lifts the back-office login lock (three failed passwords)
        YsDataManager.clearErrorCount()

        CoroutineScope(Dispatchers.IO).launch {
            YsServiceManager.instance.init(instance)
            YsServiceManager.instance.setLocale(YsDataManager.getCurLanguage())
            CoilUtils.initOnApp()

            delay(300)
            YsLog.instance.initLog(true, YsUtilsAndroid.getVersionName(instance) ?: "", YsUtilsAndroid.getVersionCode(instance))
            YsDbManager.instance.init(mapOf(), instance) { type, messagae ->
                YsLog.instance.i(TAG, "数据库初始化回调：$type $messagae")
            }
            initDbComplete.value = true
            configData { msg ->
                YsLog.instance.i(TAG, "configData：$msg")
            }
            var configCount = 0
            // Exits only when checkConfig returns true. The first failure (count 0) is logged,
            // then every 120th one, which at 5 seconds per check is one log line about every 10
            // minutes.
            while(true) {
                // Only log every 120th failed check to avoid flooding the log
                if(checkConfig { msg ->
                    if((configCount % 120) == 0) {
                        YsLog.instance.e(TAG, "checkConfig err: " + msg)
                    }
                }) {
                    break
                }

                delay(5000)
                // Resets the counter when it reaches Int.MAX_VALUE, so the increment never
                // overflows to a negative count.
                if(++configCount >= Int.MAX_VALUE) {
                    configCount = 0
                }
            }

        }
    }

    protected open fun configData(result: (String) -> Unit):Boolean {
        return false
    }

    protected open fun checkConfig(result: (String) -> Unit):Boolean {
        // Only the first cabinet and its first board are checked; an empty stored list or board
        // list makes first() throw NoSuchElementException.
        YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())).apply {
            if(first().cabIndex < 0) {
                result("cabinetInfoListCfg is empty")
                return false
            }
            if(first().boardList.first().boardId < 0) {
                result("boardInfoListCfg is empty")
                return false
            }
        }
        return true
    }

    protected fun initialize() {
        YsManager.instance.initialize(instance)
        YsService.startService(instance)

        payConfigData { msg ->
            YsLog.instance.i(TAG, "payConfigData：$msg")
        }
        // Registers only when a controller exists. Both message types call the same hook and
        // differ only in log text.
        YsManager.instance.getComponentController()?.register { msgMap ->
            val msgType = msgMap!!["sMsgType"]
            if("init" == msgType) {
                onYsPayConnected { msg ->
                    YsLog.instance.i(TAG, "onYsPayConnected：$msg")
                }
            } else if("payConfig" == msgType) {
                onYsPayConnected { msg ->
                    YsLog.instance.i(TAG, "yspay update：$msg")
                }
            }
        }

    }

    protected open fun payConfigData(result: (String) -> Unit):Boolean {
        return false
    }

    protected open fun onYsPayConnected(result: (String) -> Unit):Boolean {
        return false
    }

}
