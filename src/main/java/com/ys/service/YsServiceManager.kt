/*
 * Process-wide singleton that serves localized strings through a ResourceLoader rooted on external
 * storage. It keeps a shared key-value state published via MutableStateFlow, lists serial port
 * paths, and maps route strings to Screen objects. init must run before any string lookup,
 * setLocale or stateFlowLanguageCodeCountry, because resourceLoader is lateinit and reading it
 * earlier throws UninitializedPropertyAccessException.
 */
package com.ys.service

import android.content.Context
import android.util.Log
import com.ys.res.R
import com.ys.service.common.Screen
import com.ys.service.resource.ResourceLoader
import com.ys.service.seriport.SerialPortFinder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

/*
 *服务管理类
 */
class YsServiceManager private constructor() {
    private val TAG = "YsServiceManager"
    companion object {
        /**
         * JVM class initialization of the holder ensures that only one instance is built, without
         * explicit locking.
         */
        val instance = SingletonHolder.holder
        /**
         * The JVM name avoids a clash with getInstance, the getter generated for the instance
         * property.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = YsServiceManager()
    }

    private var isInited=false
    private var uncaughtHandler: Thread.UncaughtExceptionHandler? = null
    lateinit var resourceLoader: ResourceLoader
        private set
    private var context: Context?=null
    fun  init(context: Context){
        // Later calls are ignored, so the first context and the loader built from it stay in use.
        if(isInited){
            return
        }
        isInited=true
        this.context = context
        val appName=context.getString(R.string.ysv_app_name)

        resourceLoader = ResourceLoader(
            context,
            "/mnt/sdcard",  // 根目录
            "/mnt/sdcard/YsVending/resource",  // 子目录
            "YsVendingLang",  // 资源文件
            "com.ys.resource" // 资源包名
        )

    }


    fun setLocale(language: String, country: String? = null) {
        resourceLoader.setLocale(language, country)
    }


    fun getString(resourceId: Int, vararg formatArgs: Any): String {
        // A null from the loader becomes an empty string, so callers cannot tell a missing string
        // from an empty one.
        return resourceLoader.getStringSync(resourceId, *formatArgs) ?: ""
    }


    fun getString(resourceId: Int, formatArgs: Array<Any>, callback: (String) -> Unit) {
        // The callback receives an empty string in place of null.
        resourceLoader.getStringAsync(resourceId, *formatArgs) { result ->
            callback(result ?: "")
        }
    }


    fun getStringArray(resourceId: Int): Array<String> {
        return resourceLoader.getStringArraySync(resourceId) ?: emptyArray()
    }


    val stateFlow: MutableStateFlow<ConcurrentHashMap<String, Any>> =
        MutableStateFlow(ConcurrentHashMap())


    /**
     * Copies before writing because StateFlow emits only when the new value differs from the old
     * one. Mutating the current map in place and assigning it back would not notify collectors.
     */
    fun updateMap(key: String, value: Any) {
        // 创建当前 map 的副本
        val updatedMap = ConcurrentHashMap(stateFlow.value)
        // 更新副本中的数据
        updatedMap[key] = value
        // 通过 MutableStateFlow 发射新的 map
        stateFlow.value = updatedMap
    }

    /*
获取对语言以及对应国家的修改状态的监听，MutableStateFlow；
 */
    val stateFlowLanguageCodeCountry: MutableStateFlow<String>
        get() = resourceLoader.stateFlowLanguageCodeCountry

    //获取机器上的串口
    fun getAllDevicesPath(): List<String> {
        var getPaths: Array<String> = SerialPortFinder().allDevicesPath
        // The fixed list is used only when the finder reports no ports, so the result is never
        // empty.
        if(getPaths.isEmpty()) {
             getPaths = arrayOf(
                "/dev/ttyS1",
                "/dev/ttyS2",
                "/dev/ttyS3",
                "/dev/ttysWK0",
                "/dev/ttysWK1",
                "/dev/ttysWK2",
                "/dev/ttysWK3"
            )
        }
        return getPaths.toList()
    }


    private val routeToScreenMap = mutableMapOf<String, Screen>()
    fun registerRoute(route: String, screen: Screen) {
        Log.e("aaa","route:$route  screen:$screen")
        // Registering the same route again replaces the earlier Screen.
        routeToScreenMap[route] = screen
    }


    // 根据路由的字符串值获取对应的 Screen
    fun getScreen(route: String): Screen? {
        // Returns null for a route that was never registered.
        return routeToScreenMap[route]
    }

    fun getComposableMap():Map<String, Screen>{
        // Returns the live backing map typed as read-only, so later registrations show up in it.
        return routeToScreenMap
    }






}
