/*
 * Base pay listener stub whose default OnResult ignores its input and returns a new empty map.
 */
package com.ys.payserver

abstract class YsPayListener : IOnPayListener.Stub() {

    open override fun OnResult(map: MutableMap<Any, Any>?, listener: IOnResultListener?): MutableMap<Any, Any>? {
        return mutableMapOf<Any,Any>()
    }
}
