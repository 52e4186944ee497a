/*
 * Keeps one process-wide client that binds to a remote payment service over Android AIDL, gets the
 * payment interface from a binder pool and forwards payment, query, config and status requests to
 * it. initialize stores the context, binder code and init map, then starts a worker thread whose
 * looper-ready hook makes the first bind. onServiceConnected links a death recipient, fetches the
 * pool, re-registers the single callback stub and posts the remote init 100 ms later. A
 * disconnect, a binder death or a failed connect schedules a rebind one second later on the
 * main-thread handler. Results pushed by the service arrive in AidlPayListener, which hands them
 * to every registered YsPayListener and returns their answers to the service. deInitialize
 * unregisters, stops the worker, unbinds and clears the context so that queued rebinds do nothing.
 */
package com.ys.payserver

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException

class YsPayIF {
    /**
     * Prefixes every println in this class so the log lines can be filtered.
     */
    val TAG = YsPayIF::class.java.simpleName

    /**
     * Wait before each rebind attempt after a binder death, a disconnect, a missing pay binder or
     * a failed connect.
     */
    private val AIDL_CONNECT_DELAY_MILLIS = 1000L
    /**
     * Returned instead of a service result when no remote interface can be reached, so callers can
     * tell "not connected" apart from the service's own codes.
     */
    private val AIDL_DISCONNECT_CODE = -9

    private var m_context: Context? = null
    /**
     * Selects which binder the pool hands back in payRemote; it stays -1 until initialize runs,
     * and initializeUserClient passes 20.
     */
    private var m_binderCode = -1
    /**
     * Main-looper handler for every delayed rebind and the delayed remote init; the code calls
     * removeCallbacksAndMessages(null) before most posts so that only the newest scheduled action
     * is left pending.
     */
    private val mHandler: Handler
    /**
     * Index order matters, because AidlPayListener stores each listener's answer under its
     * position in this list.
     */
    private val mListenerList: MutableList<YsPayListener>
    private var m_WorkThreadAidl: WorkThreadAidl? = null
    /**
     * Set on the worker thread once its looper is ready; until then AidlPayListener returns an
     * empty map without calling any listener.
     */
    private var mWorkerHandler: Handler? = null
    /**
     * Guards initialize so that only the first call stores a context and starts a worker thread.
     */
    private var m_isInited = false
    /**
     * Non-null from onServiceConnected until a disconnect or deInitialize; payRemote returns null
     * whenever this is null.
     */
    private var mBinderPool: IBinderPool? = null
    private val mDeathRecipient: IBinder.DeathRecipient
    private var mServiceConnect: Boolean
    private val serviceConnection: ServiceConnection
    /**
     * Sent to the remote init on every successful connect, so values set at initialize are
     * replayed after each rebind.
     */
    private var m_initMap: MutableMap<String, Any?>? = null
    internal var m_isAuthSuccess: Boolean
    /**
     * Within this class it is only ever cleared, on construction and in onServiceDisconnected.
     */
    internal var m_isConnectedAndInitSuccess: Boolean
    internal var m_AidlPayListener: AidlPayListener

    /**
     * The object is created on first access under the JVM's class-init lock, so every caller gets
     * the same YsPayIF.
     */
    private object Helper {
        private val instance = YsPayIF()
        fun getInstance(): YsPayIF {
            return instance
        }
    }

    init {
        mServiceConnect = false
        this.m_isConnectedAndInitSuccess = false
        this.m_isAuthSuccess = false
        mListenerList = ArrayList()
        mHandler = Handler(Looper.getMainLooper())
        m_AidlPayListener = AidlPayListener()
        // Runs when the service process dies: it tries to drop the callback registration, unlinks
        // itself and queues one rebind.
        mDeathRecipient = object : IBinder.DeathRecipient {
            override fun binderDied() {
                val iPay = payRemote
                println("$TAG binderDied mPayRemote:" + iPay)
                if (iPay != null) {
                    // The binder is already dead, so this remote call may throw; the exception is
                    // logged and teardown goes on.
                    try {
                        unregisterListenerAidl(m_AidlPayListener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println("$TAG mDeathRecipient Exception e:$e")
                    }
                    iPay.asBinder().unlinkToDeath(this, 0)
                }
                // Drops any queued rebind or init so that only the rebind posted below remains.
                mHandler.removeCallbacksAndMessages(null)
                mHandler.postDelayed({
                    // m_context is null after deInitialize, so a rebind queued before teardown
                    // does nothing.
                    if (m_context != null) {
                        connectService()
                    }
                }, AIDL_CONNECT_DELAY_MILLIS)
            }
        }
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                println("$TAG sjc---- onServiceConnected() name: $name")
                try {
                    // Linking before anything else means a service death at any later point still
                    // reaches mDeathRecipient and schedules a rebind.
                    service.linkToDeath(mDeathRecipient, 0)
                    mServiceConnect = true
                    mBinderPool = IBinderPool.Stub.asInterface(service)
                    val iPay = payRemote
                    // The pool is connected but returned no binder for m_binderCode; the whole
                    // bind is retried after the delay.
                    if (iPay == null) {
                        println("$TAG sjc---- onServiceConnected mIYsVendingRemote is null")

                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.postDelayed({
                            if (m_context != null) {
                                connectService()
                            }
                        }, AIDL_CONNECT_DELAY_MILLIS)
                        return
                    }
                    // Unregistering first keeps the same stub from being registered twice across
                    // reconnects; a failure here is logged and ignored.
                    try {
                        unregisterListenerAidl(m_AidlPayListener)
                    } catch (e: Exception) {
                        println("$TAG sjc----  onServiceConnected unregisterListenerAidl e $e")
                    }
                    registerListenerAidl(m_AidlPayListener)

                    // Cancels queued rebinds, then runs the remote init 100 ms later on the main
                    // thread, after the callback stub is registered, so results of init can reach
                    // it.
                    mHandler.removeCallbacksAndMessages(null)
                    mHandler.postDelayed({
                        iPay.init(
                            m_initMap,
                            YsPayIFServiceConnectionOnServiceConnectedClosure1x2x1(this@YsPayIF)
                        )
                    }, 100L)
                } catch (e: RemoteException) {
                    // A remote failure here is only logged; unlike the generic branch below, it
                    // schedules no unbind and no rebind.
                    e.printStackTrace()
                    println("$TAG onServiceConnected() sjc---- RemoteException e: $e")
                } catch (e: Exception) {
                    // Any other failure unbinds this connection and binds again after the delay.
                    println("$TAG onServiceConnected() sjc---- Exception e: $e")
                    if (m_context != null) {
                        m_context!!.unbindService(this)
                    }
                    mHandler.postDelayed({
                        if (m_context != null) {
                            connectService()
                        }
                    }, AIDL_CONNECT_DELAY_MILLIS)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                println("$TAG onServiceDisconnected() name: $name")
                // Clearing the pool makes payRemote return null, so every request method takes its
                // "not connected" path until the rebind succeeds.
                mBinderPool = null
                mServiceConnect = false
                m_isConnectedAndInitSuccess = false

                mHandler.postDelayed({
                    if (m_context != null) {
                        connectService()
                    }
                }, AIDL_CONNECT_DELAY_MILLIS)
            }
        }
    }

    companion object {
        val instance: YsPayIF
            get() = Helper.getInstance()
        /**
         * The instance property's getter already compiles to getInstance() on the JVM, so this
         * function gets another JVM name to avoid a clashing signature.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * Builds the default init map for an app that acts as a user client, with its own package name
     * and version, then passes it to initialize with binder code 20. Entries in map are copied
     * last and so replace the defaults; a map holding "bIsUserClient" false sends false. The local
     * map shadows the field of the same name, which only initialize sets.
     */
    fun initializeUserClient(context: Context, map: MutableMap<String, Any?>? = null){
        val vCode  = getVersionCode(context)
        val vName = getVersionName(context)
        val pkgName = getPackageName(context)
        val m_initMap = mutableMapOf<String, Any?>()
        m_initMap.put("sMsgType","init")
        m_initMap.put("sPkgName",pkgName?:"")
        m_initMap.put("iVersionCode",vCode)
        m_initMap.put("sVersionName",vName?:"")
        m_initMap.put("bIsUserClient",true)
        if(map!=null) {
            for (mutableEntry in map.entries) {
                m_initMap.put(mutableEntry.key, mutableEntry.value)
            }
        }
        this.initialize(context, 20, m_initMap)
    }


    /**
     * Only the first call has any effect; a later call returns at once even with another binder
     * code or map. The caller's map object itself is stored and the missing defaults are put into
     * it, so the caller sees those added keys. Binding happens later on the worker thread, so
     * requests made right after this return see no remote interface yet.
     */
    fun initialize(context: Context, binderCode: Int, map: MutableMap<String, Any?>) {
        println("$TAG sjc--- initialize m_isInited: $m_isInited")
        if (m_isInited) {
            return
        }
        m_isInited = true
        m_context = context
        m_binderCode = binderCode

        m_initMap = map
        if(!map.containsKey("sMsgType")){
            (m_initMap as MutableMap<String, Any?>).put("sMsgType","init")
        }
        if(!map.containsKey("sPkgName")){
            (m_initMap as MutableMap<String, Any?>).put("sPkgName",getPackageName(m_context)?:"")
        }
        // The thread's onLooperPrepared makes the first bind; context is taken as non-null here
        // because it was just assigned.
        m_WorkThreadAidl = WorkThreadAidl(m_context!!, "WorkThreadArrAidl")
        m_WorkThreadAidl!!.start()
    }

    /**
     * Reads the calling app's own package info; it returns null when context is null or the
     * package lookup fails.
     */
    fun getVersionName(context: Context?):String?{
        if (context != null) {
            try {
                val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.getPackageName(), 0)
                if (packageInfo != null) {
                    return packageInfo.versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Same lookup as getVersionName; -1 stands for a null context or a failed lookup.
     */
    fun getVersionCode(context: Context?):Int{
        if (context != null) {
            try {
                val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.getPackageName(), 0)
                if (packageInfo != null) {
                    return packageInfo.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return -1
    }

    fun getPackageName(context: Context?):String?{
        if (context != null) {
            try {
                val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.getPackageName(), 0)
                if (packageInfo != null) {
                    return packageInfo.packageName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun isAuthSuccess(): Boolean {
        return m_isAuthSuccess
    }

    fun isServiceConnect(): Boolean {
        return mServiceConnect
    }

    fun isConnectedAndInitSuccess(): Boolean {
        return m_isConnectedAndInitSuccess
    }

    /**
     * Null and already-listed listeners are ignored, so each listener is called at most once per
     * callback.
     */
    fun registerListener(listener: YsPayListener?) {
        if (listener != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener)
        }
    }

    fun unregisterListener(listener: YsPayListener?) {
        if (listener != null && mListenerList.contains(listener)) {
            mListenerList.remove(listener)
        }
    }

    /**
     * Returns an empty map when not connected; otherwise it copies the service's result without
     * entries whose key or value is null.
     */
    fun getPayFunConfig(payMethod: String): Map<Any, Any> {
        val iPay = payRemote
        if (iPay == null) {
            return LinkedHashMap()
        }
        val result = iPay.getPayFunConfig(payMethod)
        val map = mutableMapOf<Any, Any>()
        for (next in result!!.entries) {
            if (!(next.key == null || next.value == null)) {
                map[next.key!!] = (next.value!!)
            }
        }
        return map
    }

    @Throws(RemoteException::class)
    fun reqAdvancePayment(map: MutableMap<Any, Any?>, listener: YsResultListener?) {
        val iPay = payRemote
        if (iPay == null) {
            return
        }
        iPay.reqAdvancePayment(map, listener as IOnResultListener?)
    }

    fun reqSettlement(map: MutableMap<Any, Any?>, listener: YsResultListener?) {
        // settlement is not forwarded to the pay service
        payRemote
    }

    /**
     * Checks the connection first and the required strings second, reporting either failure to the
     * listener as iResultCode 1 with S130 or S105; an empty paySeconds or optional value is not
     * checked. Null optional strings are sent as "". extraMap entries are copied after the fixed
     * keys, so they can replace them, but returnAsIsMap and iPayActionType are put after them and
     * always win.
     */
    fun reqPay(
        amount: String,
        payMethod: String,
        payMethodSub: String?,
        orderNo: String,
        paySeconds: Int,
        cardId: String?,
        sBarCode: String?,
        payActionType: Int = -1,
        extraMap: MutableMap<String, Any>?,
        returnAsIsMap: Map<String, Any>?,
        listener: YsResultListener?
    ) {
        val iPay = payRemote
        if (iPay == null) {
            if (listener != null) {
                listener.OnResult(getResultMapErr(1, "S130", "binder err").toMutableMap())
                return
            }
            return
        } else if (amount.length == 0 || payMethod.length == 0 || orderNo.length == 0) {
            if (listener != null) {
                listener.OnResult(getResultMapErr(1, "S105", "params err").toMutableMap())
                return
            }
            return
        } else {
            val map = mutableMapOf<Any, Any?>()
            map.put("sMsgType", "payReqPay")
            map.put("sAmount", amount)
            map.put("sPayMethod", payMethod)
            map.put("sPayMethodSub", payMethodSub ?: "")
            map.put("sOrderNo", orderNo)
            map.put("orderNo", orderNo)
            map.put("iPayVaildSeconds", paySeconds)
            map.put("sCardId", cardId ?: "")
            map.put("sBarCode", sBarCode ?: "")
            if (extraMap != null) {
                for (next in extraMap.entries) {
                    map.put(next.key.toString(), next.value)
                }
            }
            map.put("returnAsIsMap", returnAsIsMap ?: LinkedHashMap<String, Any?>())

            // A non-negative payActionType is sent as given; otherwise it is derived from the card
            // id, then the bar code.
            if(payActionType>-1){
                map.put("iPayActionType",payActionType)
            }else{
                // A card id takes precedence: cardId "A1" and sBarCode "123" give 2, while cardId
                // "" and sBarCode "123" give 1.
                if(cardId != null && cardId.length > 0){
                    map.put("iPayActionType",2)
                }else if(sBarCode != null && sBarCode.length > 0){
                    map.put("iPayActionType",1)
                }else{
                    // Reached only with payActionType below 0: -1 sends 0, while a value such as
                    // -5 is sent unchanged as -5.
                    map.put("iPayActionType",if (payActionType == -1) 0 else payActionType)
                }
            }



            iPay.reqPay(map, listener as IOnResultListener?)
        }
    }

    /**
     * Only orderNo must be non-empty; an empty payMethod is sent as is. Errors go to the listener
     * with the same S130 and S105 codes used by reqPay.
     */
    fun queryPayStatus(
        orderNo: String,
        payMethod: String,
        extraMap: MutableMap<String, Any>?,
        retunAsIsMap: Map<String, Any>?,
        listener: YsResultListener?
    ) {
        val iPay = payRemote
        if (iPay == null) {
            if (listener != null) {
                listener.OnResult(getResultMapErr(1, "S130", "binder err").toMutableMap())
                return
            }
            return
        } else if (orderNo.length == 0) {
            if (listener != null) {
                listener.OnResult(getResultMapErr(1, "S105", "params err").toMutableMap())
                return
            }
            return
        } else {
            val map = mutableMapOf<Any, Any?>()
            map.put("sMsgType", "payQuery")
            map.put("sOrderNo", orderNo)
            map.put("sPayMethod", payMethod)
            if (extraMap != null) {
                for (next in extraMap.entries) {
                    map.put(next.key.toString(), next.value)
                }
            }
            map.put("returnAsIsMap", retunAsIsMap ?: LinkedHashMap<String, Any>())
            iPay.query(map, listener as IOnResultListener?)
        }

    }


    /**
     * Unlike the other requests, it checks no parameters. Null orderNo and payMethod become ""
     * inside the map, but are passed to closePay unchanged as separate arguments.
     */
    fun closePay(
        orderNo: String?,
        payMethod: String?,
        extraMap: MutableMap<String, Any>?,
        retunAsIsMap: Map<String, Any>?,
        listener: YsResultListener?
    ) {
        val iPay = payRemote
        if (iPay == null) {
            if (listener != null) {
                listener.OnResult(getResultMapErr(1, "S130", "binder err").toMutableMap())
            }
            return
        }

        val map = mutableMapOf<Any, Any?>()
        map.put("sMsgType", "payClose")
        map.put("sOrderNo", orderNo ?: "")
        map.put("sPayMethod", payMethod ?: "")
        if (extraMap != null) {
            for (next in extraMap.entries) {
                map.put(next.key.toString(), next.value)
            }
        }
        map.put("returnAsIsMap", retunAsIsMap ?: LinkedHashMap<String, Any>())
        iPay.closePay(payMethod, orderNo, map, listener as IOnResultListener?)
    }

    /**
     * Validation and key order match reqPay: amount, payMethod and orderNo must all be non-empty,
     * and returnAsIsMap is added after extraMap so it cannot be replaced.
     */
    fun refund(
        orderNo: String,
        payMethod: String,
        amount: String,
        extraMap: MutableMap<String, Any>?,
        retunAsIsMap: Map<String, Any>?,
        listener: YsResultListener?
    ) {
        val iPay = payRemote
        if (iPay == null) {
            if (listener != null) {
                listener.OnResult(getResultMapErr(1, "S130", "binder err").toMutableMap())
                return
            }
            return
        } else if (amount.length == 0 || payMethod.length == 0 || orderNo.length == 0) {
            if (listener != null) {
                listener.OnResult(getResultMapErr(1, "S105", "params err").toMutableMap())
                return
            }
            return
        } else {
            val map = mutableMapOf<Any, Any?>()
            map.put("sMsgType", "payRefund")
            map.put("sOrderNo", orderNo)
            map.put("sPayMethod", payMethod)
            map.put("sAmount", amount)
            if (extraMap != null) {
                for (next in extraMap.entries) {
                    map.put(next.key.toString(), next.value)
                }
            }
            map.put("returnAsIsMap", retunAsIsMap ?: LinkedHashMap<String, Any>())
            iPay.refund(payMethod, orderNo, amount, map, listener as IOnResultListener?)
        }
    }

    @Throws(RemoteException::class)
    fun doSomething(map: Map<Any, Any?>, listener: YsResultListener?) {
        // Without a remote interface the call is dropped and the listener is not told.
        val iPay = payRemote ?: return
        iPay.doSomething(map, listener as IOnResultListener?)
    }

    @Throws(RemoteException::class)
    fun sendMessage(map: Map<Any, Any>): Int {
        // Returns AIDL_DISCONNECT_CODE (-9) when not connected; otherwise it returns the service's
        // own result.
        val iPay = payRemote ?: return AIDL_DISCONNECT_CODE
        return iPay.sendMessage(map)
    }

    @Throws(RemoteException::class)
    fun sendResult(map: Map<Any, Any?>): Int {
        val iPay = payRemote ?: return AIDL_DISCONNECT_CODE
        return iPay.sendResult(map)
    }

    /**
     * Goes through get, so null keys and values in the reply are dropped and keys arrive as
     * strings.
     */
    @Throws(RemoteException::class)
    fun getPayConfig(enableMode: Int): Map<String, Any?> {
        val map = mutableMapOf<Any, Any?>()
        map.put("iTypeGetParam", 0)
        map.put("iEnableMode", enableMode)
        return get(map)
    }

    @Throws(RemoteException::class)
    fun getPayStatus(payMethod: String, map: Map<String, Any?>?): Int {
        val iPay = payRemote
        if (iPay != null) {
            val reqMap = mutableMapOf<Any, Any?>()
            if (map != null) {
                for (next in map.entries) {
                    reqMap.put(next.key.toString(), next.value)
                }
            }
            reqMap.put("iTypeGetParam", 50)
            reqMap.put("sMsgType", "iPayGetStatus")
            reqMap.put("sPayMethod", payMethod)
            val result = iPay.get(reqMap)
            if (result.containsKey("iPayResult")) {
                return result["iPayResult"] as Int
            }
        }
        return -1
    }

    @Throws(RemoteException::class)
    fun isPayingAndCannotCancel(): Int {
        val iPay = payRemote
        if (iPay == null) {
            return AIDL_DISCONNECT_CODE
        }
        val map = mutableMapOf<Any, Any?>()
        map.put("iTypeGetParam", 51)
        map.put("sMsgType", "iPayGetStatus")
        val result = iPay.get(map)
        if (result.containsKey("iPayResult")) {
            val iPayResult = result["iPayResult"] as Int
            if (iPayResult == 4) {
                return 1
            } else if (iPayResult == 9) {
                return 2
            }
        }
        return -1
    }

    @Throws(RemoteException::class)
    fun get(map: Map<Any, Any?>): Map<String, Any?> {

        val iPay = payRemote
        val resultMap: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
        if (iPay != null) {
            val result = iPay.get(map)
            for (next in result!!.entries) {
                if (!(next.key == null || next.value == null)) {
                    resultMap[next.key.toString()] = next.value!!
                }
            }
        }
        return resultMap

    }

    @Throws(RemoteException::class)
    fun set(map: MutableMap<Any, Any?>): Boolean {
        val iPay = payRemote
        if (iPay != null) {
            return iPay.set(map)
        }
        return false
    }

    @Throws(RemoteException::class)
    fun applyLanguage(language: String, country: String? = null) {
        val setMap: MutableMap<Any, Any?> = mutableMapOf<Any, Any?>()
        setMap.put("iTypeGetParam", 1)
        setMap.put("sLanguage", language)
        setMap.put("sCountry", country ?: "")
        set(setMap)
    }

    @Throws(RemoteException::class)
    fun deInitialize() {
        try {
            unregisterListenerAidl(m_AidlPayListener)
        } catch (e: Exception) {
            e.printStackTrace()
            println("$TAG deInit Exception e:$e")
        }

        mListenerList.clear()
        if (mWorkerHandler != null) {
            mWorkerHandler!!.removeCallbacksAndMessages(null)
        }
        if (m_WorkThreadAidl != null) {
            // quit stops the worker looper; mWorkerHandler keeps its reference, so AidlPayListener
            // still passes its null check afterwards.
            m_WorkThreadAidl!!.quit()
        }

        val iPay = payRemote
        if (iPay != null) {
            iPay.deInit()
        }
        mHandler.removeCallbacksAndMessages(null)
        if (m_context != null) {
            try {
                m_context!!.unbindService(serviceConnection)
            } catch (e: Exception) {
                println("$TAG deInit unbindService Exception e:$e")
            }
            // Rebind lambdas that are already queued or posted later check m_context, so clearing
            // it stops the reconnect cycle.
            m_context = null
        }
        mBinderPool = null
        mServiceConnect = false
    }


    inner class WorkThreadAidl(context: Context, threadName: String) : HandlerThread(threadName) {
        private val TAG: String = WorkThreadAidl::class.java.getSimpleName()

        /**
         * Runs on the new thread once its looper exists; it publishes the worker handler and then
         * makes the first bind. The connection callbacks themselves are delivered on the main
         * thread.
         */
        override fun onLooperPrepared() {
            super.onLooperPrepared()
            mWorkerHandler = Handler(getLooper())
            println("$TAG sjc------ WorkThreadAidl() onLooperPrepared name: " + getName())
            connectService()
        }
    }

    /**
     * Binds by explicit component, and BIND_AUTO_CREATE starts the service if it is not running.
     * m_context must be non-null; every caller in this class checks it or runs after initialize.
     */
    private fun connectService() {
        println("$TAG sjc---- connectService")
        val intent = Intent()
        intent.setComponent(ComponentName("com.ys.payserver", "com.ys.payserver.service.YsService"))
        m_context!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Asks the binder pool again on every access, so each request costs one extra IPC. It returns
     * null when the pool is missing, the query fails or the pool has no binder for m_binderCode.
     */
    private val payRemote: IPay?
        get() {
            val pIBinder = queryBinder(m_binderCode)
            return if(pIBinder!=null){
                IPay.Stub.asInterface(pIBinder)
            }else{
                println("$TAG getPayRemote()  detectBinder is null")
                null
            }
        }


    /**
     * A RemoteException from the pool is logged and turned into null, so callers only ever see
     * "not connected".
     */
    private fun queryBinder(binderCode: Int): IBinder? {
        try {
            if (mBinderPool != null) {
                return mBinderPool!!.queryBinder(binderCode)
            }
            println("$TAG queryBinder()  mBinderPool is null")
        } catch (e: RemoteException) {
            e.printStackTrace()
            println("$TAG queryBinder()  binderCode: $binderCode RemoteException e: $e")
        }
        return null
    }

    @Throws(RemoteException::class)
    private fun registerListenerAidl(aidlPayListener: AidlPayListener) {
        // Silently skipped when not connected; onServiceConnected registers the stub again on the
        // next connect.
        val iPay = payRemote ?: return
        iPay.registerListener(aidlPayListener)
    }

    @Throws(RemoteException::class)
    private fun unregisterListenerAidl(aidlPayListener: AidlPayListener) {
        val iPay = payRemote ?: return
        iPay.unregisterListener(aidlPayListener)
    }

    /**
     * Builds the local error reply that request methods hand to their listener when they cannot
     * reach the service or reject the parameters.
     */
    private fun getResultMapErr(iResultCode: Int, errCode: String, errMsg: String):Map<Any,Any?>{
        val map = mutableMapOf<Any,Any?>()
        map.put("iResultCode",iResultCode)
        map.put("sErrCode",errCode)
        map.put("sErrMsg",errMsg)
        return map
    }

    /**
     * Binder stub that the service calls with result maps. Each registered YsPayListener is called
     * in list order, and every non-null answer is stored under its list index as a string. With
     * three listeners where the second returns null, the reply holds keys "0" and "2". The service
     * gets an empty map while the worker handler is null, even if listeners are registered.
     */
    inner class AidlPayListener :  IOnPayListener.Stub(){

        override fun OnResult(
            map: MutableMap<Any, Any>?,
            listener: IOnResultListener?
        ): MutableMap<Any, Any> {
            println("$TAG AidlPayListener OnResult() m_binderCode:$m_binderCode map:$map")
            val listenerResultMap = mutableMapOf<Any, Any>()
            if (mWorkerHandler == null) {
                println("$TAG OnResult() mWorkerHandler is null,map:$map")
                return listenerResultMap
            }
            if (mWorkerHandler != null) {
                // The listeners run here on the calling binder thread, so their results are in the
                // map returned below when it goes back to the service.
                run {
                    for (i in 0 until mListenerList.size) {
                        val mResult = mListenerList[i].OnResult(map, listener)
                        mResult?.let { listenerResultMap[i.toString()] = it }
                    }
                }
            }
            return listenerResultMap

        }
    }

}
