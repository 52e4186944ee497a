/*
 * Debug entry activity whose behaviour all comes from MainActCommon.
 */
package debug

import com.ys.vending.common.MainActCommon

class MainActDebug : MainActCommon() {

}
