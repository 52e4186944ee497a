/*
 * Open subclass of ComponentPayBase that adds nothing, inheriting every payment behaviour.
 */
package com.ys.pay

open class ComponentPay :ComponentPayBase() {

}
