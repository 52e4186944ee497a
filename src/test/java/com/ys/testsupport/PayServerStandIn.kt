package com.ys.testsupport

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import android.os.Looper
import android.util.Base64
import com.ys.payserver.IBinderPool
import com.ys.payserver.IOnPayListener
import com.ys.payserver.IOnResultListener
import com.ys.payserver.IPay
import com.ys.payserver.YsPayIF
import com.ys.payserver.constant.YsPayResultCode
import com.ys.tools.utils.QrCode
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for the pay server app, a separate host app on the machine: the service
 * com.ys.payserver.service.YsService that YsPayIF binds. Its binder is an IBinderPool handing out an IPay for
 * binder code 20. Every answer carries the keys the callers read (iResultCode, sErrCode/sErrMsg, iType with
 * sQrCode or iPayResult, the request's returnAsIsMap handed back). It answers UNPAID: an order is paid only
 * after the test's own call [payNext]. Not a pay server: no money, no payment methods, no timeouts.
 */
object PayServerStandIn {
    /**
     * install registers the pool only for an intent naming exactly this component.
     */
    val COMPONENT = ComponentName("com.ys.payserver", "com.ys.payserver.service.YsService")
    const val PAY_BINDER_CODE = 20

    /** Every request map that reached the server, in order (copies). */
    val requests = CopyOnWriteArrayList<Map<Any?, Any?>>()
    /** The pay listeners the client registered (YsPayIF's AidlPayListener). */
    val payListeners = CopyOnWriteArrayList<IOnPayListener>()
    /** false: the pool holds no binder for code 20 (the server's pay part is not up). */
    @Volatile var holdsPayBinder = true
    /** What getPayFunConfig answers (empty unless a test sets it). */
    @Volatile var payFunConfig: Map<Any, Any> = emptyMap()
    /** true: the QR code is answered as a base64 PNG image of the code (sStrDataFormat "base64") instead of its text. */
    @Volatile var qrAsBase64Image = false
    /**
     * Synchronized because binder calls and the test thread both change it.
     */
    private val paidOrders = java.util.Collections.synchronizedSet(mutableSetOf<String>())

    /** The customer has paid [orderNo]: from now on the server answers it as paid. */
    fun payNext(orderNo: String) { paidOrders += orderNo }

    /**
     * The registered pay listeners are not cleared here; only deInit clears them.
     */
    fun reset() { requests.clear(); paidOrders.clear(); holdsPayBinder = true; payFunConfig = emptyMap(); qrAsBase64Image = false }

    /** Installs the server on this test's device: binding its component yields the pool. */
    fun install(app: Application) {
        // Robolectric hands [pool] to the client's onServiceConnected when it binds an intent
        // matching COMPONENT.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(COMPONENT), COMPONENT, pool)
    }

    /** Runs the main looper (bounded, ~3 s) until YsPayIF is bound and its init was answered. */
    fun awaitConnected(): Boolean {
        val end = System.currentTimeMillis() + 3000
        // Each round moves the main looper 150 ms, so bind callbacks and the init answer posted
        // there run. The sleep lets binder-side threads proceed. The limit is about 3 s of real
        // time.
        while (!YsPayIF.getInstance().isConnectedAndInitSuccess() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
            Thread.sleep(10)
        }
        return YsPayIF.getInstance().isConnectedAndInitSuccess()
    }

    /** Installs the server when an app is created, before its onCreate binds (for apps that bind at start). */
    @Implements(Application::class)
    class InstalledWithApp : ShadowApplication() {
        @RealObject lateinit var app: Application

        @Implementation
        protected fun onCreate() { install(app) }
    }

    private fun answer(request: Map<*, *>?, vararg entries: Pair<String, Any>): MutableMap<Any, Any> {
        val map = HashMap<Any, Any>()
        // Echoes the request keys the caller matches answers by. Keys missing from the request
        // stay missing. entries come after, so they can override these; for example init sets
        // sMsgType to "init".
        for (key in listOf("sMsgType", "sOrderNo", "sPayMethod", "returnAsIsMap")) request?.get(key)?.let { map[key] = it }
        // Success unless entries override it: error passes 1.
        map["iResultCode"] = 0
        entries.forEach { map[it.first] = it.second }
        return map
    }

    private fun error(request: Map<*, *>?, code: String, msg: String) =
        answer(request, "iResultCode" to 1, "sErrCode" to code, "sErrMsg" to msg)

    /**
     * A copy, so later changes to the client's map leave the record as it was. A null map is
     * recorded as empty.
     */
    private fun record(map: Map<*, *>?) { requests += HashMap<Any?, Any?>(map ?: emptyMap<Any?, Any?>()) }

    /**
     * A null order number is never paid.
     */
    private fun isPaid(orderNo: Any?) = orderNo != null && orderNo in paidOrders

    private fun status(request: Map<*, *>?) = answer(request, "iType" to 1,
        "iPayResult" to if (isPaid(request?.get("sOrderNo"))) YsPayResultCode.PAY_CODE_SUCCESS else YsPayResultCode.PAY_CODE_NOT_PAID)

    private fun pngBase64(code: String): String = java.io.ByteArrayOutputStream().also {
        // A 100 px code. PNG ignores the quality value. NO_WRAP keeps the base64 on one line.
        QrCode.createQR(code, 100).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray().let { Base64.encodeToString(it, Base64.NO_WRAP) }

    private val pay = object : IPay.Stub() {
        override fun init(map: Map<*, *>?, listener: IOnResultListener?) {
            record(map)
            listener?.OnResult(answer(map, "sMsgType" to "init", "bAuthorized" to true))
        }

        // Drops every listener, not only the caller's.
        override fun deInit() { payListeners.clear() }
        override fun registerListener(listener: IOnPayListener?) { listener?.let { payListeners += it } }
        override fun unregisterListener(listener: IOnPayListener?) { payListeners.remove(listener) }
        // A copy, so the caller cannot change the test's map.
        override fun getPayFunConfig(payMethod: String?): MutableMap<Any, Any> = HashMap(payFunConfig)

        override fun reqAdvancePayment(map: Map<*, *>?, listener: IOnResultListener?) {
            // Advance payment is always refused with S240.
            record(map); listener?.OnResult(error(map, "S240", "not support"))
        }

        /** Unpaid: the QR code to show (iType 0). Paid: the pay result (iType 1, iPayResult 1). */
        override fun reqPay(map: Map<*, *>?, listener: IOnResultListener?) {
            record(map)
            val orderNo = map?.get("sOrderNo")
            // Paid is checked first: a paid order gets its status (iType 1) even when
            // qrAsBase64Image is set.
            listener?.OnResult(if (isPaid(orderNo)) status(map)
                else if (qrAsBase64Image) answer(map, "iType" to 0, "sQrCode" to pngBase64("standin-pay://$orderNo"), "sStrDataFormat" to "base64")
                else answer(map, "iType" to 0, "sQrCode" to "standin-pay://$orderNo", "sStrDataFormat" to "text"))
        }

        // Querying never changes an order's state.
        override fun query(map: Map<*, *>?, listener: IOnResultListener?) { record(map); listener?.OnResult(status(map)) }

        override fun closePay(payMethod: String?, orderNo: String?, map: Map<*, *>?, listener: IOnResultListener?) {
            // Closing does not clear the paid state of an order.
            record(map); listener?.OnResult(answer(map))
        }

        /** Only a paid order is refunded; the refund leaves it unpaid. */
        override fun refund(payMethod: String?, orderNo: String?, amount: String?, map: Map<*, *>?, listener: IOnResultListener?) {
            record(map)
            // remove is true only for a paid order, so a second refund of the same order fails
            // with S242. The orderNo argument counts here, not the map's.
            listener?.OnResult(if (orderNo != null && paidOrders.remove(orderNo)) answer(map) else error(map, "S242", "order not paid"))
        }

        override fun doSomething(map: Map<*, *>?, listener: IOnResultListener?) {
            record(map); listener?.OnResult(error(map, "S240", "not support"))
        }

        override fun sendMessage(map: Map<*, *>?): Int { record(map); return 0 }
        override fun sendResult(map: Map<*, *>?): Int { record(map); return 0 }
        // Not recorded. It always answers not paid, whatever payNext marked.
        override fun get(map: Map<*, *>?): MutableMap<Any, Any> =
            hashMapOf<Any, Any>("iPayResult" to YsPayResultCode.PAY_CODE_NOT_PAID)
        override fun set(map: Map<*, *>?): Boolean { record(map); return true }
    }

    private val pool = object : IBinderPool.Stub() {
        override fun queryBinder(binderCode: Int): IBinder? =
            if (binderCode == PAY_BINDER_CODE && holdsPayBinder) pay.asBinder() else null
    }
}
