/*
 * Subclasses ParseCmd without adding or overriding anything.
 */
package com.ys.driver.machine.common

import com.ys.driver.common.protocol.ParseCmd

class YsParseCmd : ParseCmd() {



}
