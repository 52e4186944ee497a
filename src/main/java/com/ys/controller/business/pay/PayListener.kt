/*
 * Final payment listener that inherits all IListener handling from PayListenerBase.
 */
package com.ys.controller.business.pay

class PayListener : PayListenerBase() {
}
