/*
 * Keeps one process-wide YsManager that loads the pay, driver, server and background components by
 * class name and wraps them in YsPay, YsDriver and YsServer. It hands those wrappers to a
 * ComponentController and starts a VoiceController. initialize must run before ysDriver is read,
 * and later calls to it are ignored. After start-up it seeds 60 demo commodities and 60 slots into
 * the database on an IO coroutine, but only when the first slot has no name.
 */
package com.ys.controller.manager

import android.content.Context

import com.ys.controller.ComponentController
import com.ys.controller.ComponentControllerBase
import com.ys.controller.business.driver.DriverListener
import com.ys.controller.business.driver.YsDriver
import com.ys.controller.business.pay.YsPay
import com.ys.controller.business.server.YsServer
import com.ys.controller.business.voice.VoiceController
import com.ys.controller.update.RemoteUpdateController
import com.ys.db.entity.Brand
import com.ys.db.entity.Category
import com.ys.db.entity.Commodity
import com.ys.db.entity.GoodsDescInfo
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.IListener
import com.ys.service.background.IBackground
import com.ys.service.driver.IDriverService
import com.ys.service.pay.IPayService
import com.ys.service.server.IServerService
import com.ys.tools.utils.ClassUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 单例的管理类  获取该类的对象必须从单例中获取
 */
class YsManager private constructor() {
    private val TAG = YsManager::class.java.simpleName

    /**
     * Stays null until initialize assigns it.
     */
    private var driver: YsDriver? = null // 设备操作对象
    /**
     * The !! means reading this before initialize throws NullPointerException.
     */
    val ysDriver: YsDriver
        get() = driver!!
    /**
     * The JvmName keeps this method from clashing on the JVM with the property getter getYsDriver,
     * so Java callers get both forms.
     */
    @JvmName("getYsDriverFn") fun getYsDriver() = ysDriver

    private var context: Context? = null

    /**
     * Each service is null when ClassUtils returns an object that is not of the interface type,
     * because of the as? cast; later ?. calls then skip it.
     */
    private var payService: IPayService? = null
    private var driverService: IDriverService? = null
    private var serverService: IServerService? = null
    private var iBackground: IBackground? = null
    private var ysPay: YsPay? = null
    private var ysServer: YsServer? = null

    var voiceController: VoiceController? = null
        private set
    var componentController: ComponentControllerBase? = null
        private set
    @JvmName("getComponentControllerFn") fun getComponentController() = componentController

    var MEDIA_STATUS_NORMAL:Boolean = false  //媒体状态


    /**
     * Set before any work in initialize, so a second call returns early even if the first call
     * failed partway.
     */
    private var isInited = false
    /*
   * @param context 上下文
   * **/

    fun initialize(context: Context) {
        if (isInited) {
            return
        }
        isInited = true
        this.context = context

        // Components are found by fully qualified class name, so this module needs no compile-time
        // dependency on them.
        payService = ClassUtils.createAPIInstance("com.ys.pay.ComponentPay") as? IPayService
        payService?.init(context, emptyMap<String, Any>())
        driverService =
            ClassUtils.createAPIInstance("com.ys.driver.ComponentDriver") as? IDriverService
        // The driver component is the only one given a listener, a new DriverListener cast to
        // IListener.
        driverService?.init(context, emptyMap<String, Any>(), DriverListener() as IListener)
        serverService =
            ClassUtils.createAPIInstance("com.ys.server.ComponentServer") as? IServerService
        serverService?.init(context, emptyMap<String, Any>())
        iBackground =
            ClassUtils.createAPIInstance("com.ys.background.component.ComponentBackground") as? IBackground
        iBackground?.init(context, emptyMap<String, Any>())


        //系统服务实现类
        driver = YsDriver(driverService)
        // The wrappers are built only after their services, and may be given null services.
        ysPay = YsPay(payService)
        ysServer = YsServer(serverService)

        // The controller gets the wrappers rather than the raw services and is initialised with an
        // empty parameter map.
        componentController = ComponentController(ysPay, driver, ysServer)
        componentController!!.init(context, emptyMap<String, Any>())
        voiceController = VoiceController()
        voiceController!!.init(context)
        // 远程升级控制：创建即开始监听平台的升级指令（1203）与检查更新结果（1204）
        RemoteUpdateController.getInstance()
        // Returns at once; the seeding runs later on an IO thread.
        setData()
    }


    fun setData() {
        // This scope is new on each call and is not coroutineScopeWork, so deInitialize does not
        // cancel it.
        CoroutineScope(Dispatchers.IO).launch {
           val firstSlotInfo= YsDbManager.instance.getYsRepository().getFirstSlotInfoData()
            // Seeding happens only when the first slot's name is null or empty, which keeps data
            // that already exists.
            if (null==firstSlotInfo.slotName||firstSlotInfo.slotName!!.length<=0){
                for (it in 1 until  61){
                    val fileName = "goods";
                    val imgPath = "/mnt/sdcard/YsVending/ImageGoods/" + fileName + "/" ;
                    // Cycles the image number 2, 3, 1; for example it = 4 gives 4 % 3 + 1 = 2, so
                    // the file is goods_2.png.
                    var imgIndex = it%3+1;
                    var url = imgPath + fileName+"_" +imgIndex+".png" ;
                    var category= listOf(Category(1, "1",url))
                    var goodsinfo= listOf(GoodsDescInfo("Description","Description$it"), GoodsDescInfo("Ingredients","Ingredients${it}"), GoodsDescInfo("Warnings","Warnings$it"))
                    // Even items cost "2" and odd items cost "0.01".
                    var price = if (it%2==0) "2" else "0.01"
                    val commodity = Commodity(
                        null,
                        "goods $it name",
                        "",
                        "",
                        "",
                        it.toString(),
                        0,
                        0,
                        "",
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        0,
                        0,
                        null,
                        category,
                        0,
                        price,
                        null,
                        null,
                        null,
                        null,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        null,
                        url,
                        url,
                        listOf(url,url,url),
                        null,
                        null,
                        Brand(it.toLong(),it.toString(),url),
                        "description$it",
                        goodsinfo
                    )
                    // The commodity loop must finish first, because the slot loop reads these rows
                    // back by sku.
                    YsDbManager.instance.getYsRepository().insertOrUpdateCommodity(commodity)
                    }
                for (it in 1 until  61){
                           // The sku was set to it.toString() above, so slot n finds commodity n;
                           // when the lookup returns null, the fallbacks use the slot number.
                           var commodityInfo=YsDbManager.instance.getYsRepository().getCommodityFromSku(it.toString());
                            // The when value splits the 60 slots into six bands of ten; for
                            // example slot 25 fails it<=20 and matches it<=30, so it gets 2, and
                            // slots 51 to 60 get 5.
                            val slotInfo     = SlotInfo( null,it, "${it}sku", 1,  0, 0,  when{
                                it<=10->0
                                it<=20 ->1
                                it<=30 ->2
                                it<=40 ->3
                                it<=50 ->4
                                else->5
                            }, "", commodityInfo?.price?:"1", null, "0", commodityInfo?.sku?:it.toString(), commodityInfo?.goodsName?:it.toString(), commodityInfo?.description, commodityInfo?.brand, 0,0,0,0,0,199,199,0,commodityInfo?.categoryList,0,0,0,0,0,0,0,null,null,commodityInfo?.imgUrl,null,commodityInfo?.imgCarouselUrl, null,null, java.util.Date(),java.util.Date())

                            YsDbManager.instance.getYsRepository().insertOrUpdateSlotInfo(slotInfo)
                }
            }
        }
    }


    fun deInitialize() {
        // Cancels only the children of coroutineScopeWork. The manager stays initialised, so a
        // later initialize still returns early.
        coroutineScopeWork.coroutineContext.cancelChildren()
    }


    fun initRouteIBackground(context: Context) {
        // Creates a new background component that replaces the one from initialize, and does not
        // depend on initialize having run.
        iBackground =
            ClassUtils.createAPIInstance("com.ys.background.component.ComponentBackground") as? IBackground
        iBackground?.initRoute(context)
    }


    fun startWorkThread() {
    }

    fun stopWorkThread() {
    }

    /**
     * Shared IO scope whose children deInitialize cancels.
     */
    val coroutineScopeWork = CoroutineScope(Dispatchers.IO)


    /**
     * Java callers use getInstanceFn, and Kotlin callers use instance.
     */
    companion object {
        val instance: YsManager
            get() = Helper.instance
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /*
    *类内隐藏一个单例对象
    * */
    private object Helper {
        /**
         * Built the first time Helper is accessed; JVM class initialisation makes this creation
         * happen once across threads.
         */
        val instance = YsManager()
    }

}
