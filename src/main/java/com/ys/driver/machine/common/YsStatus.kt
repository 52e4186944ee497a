/*
 * Subclasses Status with an empty body.
 */
package com.ys.driver.machine.common

import com.ys.driver.common.protocol.Status

class YsStatus : Status() {

}
