/*
 * Sets up a debug Application that initialises the shared ComponentPay with fixed package and
 * version values and registers one result callback. The callback logs each result map, returns
 * early when sMsgType is missing, and branches on the message type.
 */
package debug

import android.app.Application
import android.util.Log
import com.ys.pay.ComponentPay


class DebugPayApp : Application() {

    companion object {
        lateinit var instance: DebugPayApp
        val componentPay = ComponentPay()
    }


    override fun onCreate() {
        super.onCreate()
        // instance is assigned first so that later code can reach this application through the
        // companion.
        instance = this
        val appInfo = mutableMapOf<String, String>()
        appInfo["sPkgName"] = "testpay"
        appInfo["iVersionCode"] = "1"
        appInfo["sVersionName"] = "1"

        componentPay.init(this, appInfo)

        componentPay.register { intent ->

            Log.d(javaClass.simpleName, "OnResult map：$intent")

            val msgType = intent["sMsgType"].also {
                if (it == null) {
                    Log.e(javaClass.simpleName, "OnResult msgType is null")
                    return@register
                }
                Log.d(javaClass.simpleName, "OnResult msgType：$it")
            }

            when (msgType!!) {

                "init" -> {
                }

                "payConfig" -> {
                    intent["jsPayConfig"].also {
                        if (it != null) {

                        }

                    }

                }
            }
        }

    }

}
