/*
 * Holds one shipped sub-order's slot, image, error code and name, and turns it into a display
 * label: the slot number when it is zero or above, otherwise the name or an empty string.
 */
package com.ys.vending.common.bean

import com.ys.res.R
import com.ys.service.YsServiceManager

class SlotShipStatus(
    var subOrderNo:String ="",
    var slotNo:Int? = null,
    var imgUrl:String? = null,
    var errCode:String? = "",
    var name:String?=null
) {
    fun showText() : String {
        return if (slotNo != null && slotNo!! > -1){
           // The prefix comes from the bg_cargo_lanes string resource, so slot 5 shows that text
           // followed by ":5"; a null or negative slot falls through to the name.
           YsServiceManager.getInstance().getString(R.string.bg_cargo_lanes)+ ":${slotNo}"
        }else{
          name?:"";
        }
    }

    /** Like [showText], with [slotTip] (the shop-language "slot" label) before the slot number. */
    fun showText(slotTip: String): String {
        return if (slotNo != null && slotNo!! > -1) {
            "$slotTip:${slotNo}"
        } else {
            name ?: ""
        }
    }
}
