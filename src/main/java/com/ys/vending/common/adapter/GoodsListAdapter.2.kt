package com.ys.vending.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.viewModelScope
import com.ys.db.entity.SlotInfo
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Left-pads with zeros to slotNoCount digits, e.g. 7 with count 3 gives "007"; a number already
 * that long or longer is returned unchanged.
 */
private fun formatSlotNumber(slotNo: Int, slotNoCount: Int): String {
    var x = slotNo.toString()
    if (x.length < slotNoCount) {
        val i = slotNoCount - x.length
        for (j in 0 until i) {
            x = "0$x"
        }
    }
    return x
}

/**
 * Returns "" when either argument is empty, the URL has no file name after its last '/', neither
 * location holds a readable file, or any exception occurs.
 */
private fun getRealListGoodsImageLocalPath(imgUrl: String?, sku: String?): String {
    if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(sku)) {
        return ""
    }
    return try {
        val imageName = imgUrl?.substring(imgUrl.lastIndexOf('/') + 1)
        if (TextUtils.isEmpty(imageName)) {
            return ""
        }
        val mainPath = "/mnt/sdcard/YsFolder/ImageGoods" + File.separator + imageName
        val subPath = "/mnt/sdcard/YsFolder/ImageGoods" + File.separator + "goods" + File.separator + imageName

        // 优先检查主目录，如果存在则直接使用主目录路径
        val mainFile = File(mainPath)
        // The top-level directory wins over the "goods" subdirectory when both hold the same file
        // name.
        if (mainFile.exists() && mainFile.canRead()) {
            println("GoodsAdapter:主目录图片存在: $mainPath")
            return mainPath
        }

        // 主目录不存在时，检查子目录
        val subFile = File(subPath)
        if (subFile.exists() && subFile.canRead()) {
            println("GoodsAdapter:子目录图片存在: $subPath")
            return subPath
        }

        // 都不存在时返回空字符串
        println("GoodsAdapter:主目录和子目录图片均不存在: $mainPath, $subPath")
        ""
    } catch (e: Exception) {
        println("GoodsAdapter:获取本地图片异常: ${e.message}")
        ""
    }
}

/**
 * Returns true only when every check passes; checks run in order and the first failing one shows
 * its message and stops, so a non-empty showMsg takes priority over all locks.
 */
private fun checkOrderStatus(context: Context, showMsg: String, slotInfo: SlotInfo?): Boolean {
    if (showMsg.isNotEmpty()) {
        YsUITools.showText(context, showMsg)
        // Speech runs on the IO dispatcher so the toast is not held up by it.
        ShopViewModel.getInstance().viewModelScope.launch(Dispatchers.IO) {
            ShopViewModel.getInstance().speak(showMsg)
        }
        return false
    }
    if (YsDataManager.isConsecutiveShipFailLock()) {
        val speakContent =
            ShopViewModel.getInstance().languageString("shop_locked", R.string.locked)
        YsUITools.showText(context, speakContent)
        ShopViewModel.getInstance().viewModelScope.launch(Dispatchers.IO) {
            ShopViewModel.getInstance().speak(speakContent)
        }
        return false
    }
    // 货道状态 4 且锁定模式为 2 时视为货道临时锁定
    if ((slotInfo != null) && (slotInfo.slotStatus == 4) && (ShopViewModel.getInstance().lockModeFlow.value) == 2) {
        val toast =
            ShopViewModel.getInstance().languageString("shop_slot_temp_lock", R.string.slot_temp_lock)
        YsUITools.showText(context, toast)
        return false
    }
    if (ShopViewModel.getInstance().stopSaleLockStatus.value) {
        YsUITools.showText(
            context,
            ShopViewModel.getInstance().languageString(
                "shop_status_stop_sale_tips",
                R.string.shop_status_stop_sale_tips
            )
        )
        return false
    }
    return true
}

/**
 * The timer is per view; every click resets it, even a suppressed one, so steady tapping faster
 * than debounceTime never fires after the first.
 */
fun View.setListDebouncedClickListener(
    debounceTime: Long = 1000L,
    action: (v: View) -> Unit
) {
    var lastClickTime: Long = 0
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= debounceTime) {
            action(it)
        }
        lastClickTime = currentTime
    }
}

/**
 * 最后点击时间
 */
var lastListClickTime: Long = 0

/**
 * Unlike the per-view debounce, this state is shared by all callers, and only accepted clicks
 * update it.
 */
fun isListFastClick(): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeInterval = currentTime - lastListClickTime
    // A gap of exactly 0 ms is not treated as fast, so two clicks in the same millisecond both
    // pass.
    if (timeInterval in 1..999) {
        return true
    }
    lastListClickTime = currentTime
    return false
}
