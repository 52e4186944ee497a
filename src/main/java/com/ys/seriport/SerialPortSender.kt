/*
 * Base serial sender whose constructor stores each new instance, so getRegisteredInstance returns
 * the one built last; the default send does nothing and cashSwitchStatus returns false.
 */
package com.ys.seriport

open class SerialPortSender {
    init {
        instanceHolder = this
    }

    open fun send(byteArray: String, callBack: IResultListener) {

    }

    open fun  cashSwitchStatus():Boolean
    {
        return false;
    }

    companion object {
        private var instanceHolder: SerialPortSender? = null
        fun getRegisteredInstance(): SerialPortSender? {
            return instanceHolder
        }
    }
}
