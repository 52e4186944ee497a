/*
 * Handles the init reply once the pay service connects: it records authorization on payIf,
 * forwards the map to payIf's AIDL pay listener, then marks connection and init as done, and only
 * logs any exception.
 */
package com.ys.payserver

class YsPayIFServiceConnectionOnServiceConnectedClosure1x2x1(val payIf: YsPayIF) : YsResultListener() {
    override fun OnResult(map: MutableMap<Any, Any>?) {
        println("${payIf.TAG} sjc----  onServiceConnected init OnResult map: $map")
        try{
            map?.let {
                // A missing or non-Boolean value throws here, which skips both the forward and the
                // init flag.
                if(it["bAuthorized"] as Boolean)
                {
                    payIf.m_isAuthSuccess = true
                }
                println("${payIf.TAG} onServiceConnected init OnResult m_isAuthSuccess ${payIf.m_isAuthSuccess}")
                payIf.m_AidlPayListener.OnResult(it, null)
                payIf.m_isConnectedAndInitSuccess = true
            }
        }catch (e: Exception)
        {
            println("${payIf.TAG} onServiceConnected init OnResult Exception e:$e")
        }
    }
}
