/*
 * Wraps a lambda as a LiveData Observer that passes every changed value straight to it. Because it
 * also implements FunctionAdapter, a wrapper's identity comes from the lambda it holds rather than
 * from the wrapper object itself.
 */
package com.ys.background.screen

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class YsBkgHomeScreen2ObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {
    /**
     * Exposes the wrapped lambda so equals and hashCode can compare wrappers by it.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two adapters are equal when they wrap the same lambda, so removeObserver with a fresh
     * wrapper still finds the one that was added.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hash follows the wrapped lambda to stay consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
