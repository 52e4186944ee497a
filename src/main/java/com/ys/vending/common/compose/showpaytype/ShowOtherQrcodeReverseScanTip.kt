/*
 * Shows a bold heading and a picture asking the customer to present a code, inside one lazy list
 * item, but only when the stored USB device type equals the third entry of LIST_USB_DEVICE_TYPE.
 * The heading comes from the view model's shop strings with a bundled fallback, and the picture is
 * loaded through Coil from a bundled mipmap using the given context. When the check fails the item
 * emits nothing.
 */
package com.ys.vending.common.compose.showpaytype

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.compose.base.BaseEllipsisText
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * 仅当 USB 设备类型为 LIST_USB_DEVICE_TYPE[2] 时展示提示文案和反扫图片。
 * 条件不成立时什么也不显示，不占布局。
 */
internal class ShowOtherQrcodeReverseScanTip(private val viewModel:ShopViewModel, private val context:Context) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // Indexing LIST_USB_DEVICE_TYPE at 2 assumes the list has at least three entries. The
        // device type is read directly, not from Compose state, so a change alone does not trigger
        // recomposition of this item.
        if (YsDataManager.USBDeviceType == YsCommon.LIST_USB_DEVICE_TYPE[2]) {
            // The column fills the row and centres both children horizontally, so the half-width
            // image sits in the middle.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The heading uses a fixed 30sp size instead of the view model's screen-based font
                // size. Its text is looked up again on each composition, so a newly loaded shop
                // language shows here only once this item recomposes.
                BaseEllipsisText(
                    text = viewModel.languageString("shop_show_code_below", R.string.shop_show_code_below),
                    modifier = Modifier.padding(top = 10.dp),
                    fontSize = 30.0f.sp,
                    colorRes = R.color.color_333333,
                    fontWeight = FontWeight.Bold
                )
                // Half the row width at a 2:1 ratio; on a 600dp-wide row the image box is 300dp by
                // 150dp, and Fit keeps the whole picture visible inside it.
                AsyncImage(
                    model = ImageRequest.Builder(context).data(R.mipmap.ic_usb_reverse_scan).build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(0.5f).aspectRatio(2.0f).align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }

}
