/*
 * Shows a help dialog that pairs a caller-supplied title with a guide image chosen from the given
 * GuideHelpType. The type is mapped to a mipmap resource first, then the layout is built inside
 * BaseDialog. A header row holds the centred title and a close icon, and the square image sits
 * below it. Sizes pass through DesignAdapter scaling. The dialog keeps no visibility state of its
 * own, so closing it relies on the caller handling onDismissRequest.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.constant.GuideHelpType
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

@Composable
fun GuideHelpDialog(
    guideHelpType: GuideHelpType,
    title: String,
    onDismissRequest: () -> Unit
) {
    // The adapter taken from the composition local scales every dp and sp value below, so sizes
    // follow the current design scale rather than raw units.
    val designAdapter = DesignAdapter.localDesignAdapter.current
    val context = LocalContext.current
    // Each listed type gets its own image. Any type not listed falls to the else branch and shows
    // the same image as GUIDE_ADVERT_TIP. For example, GUIDE_SERVER_QRCODE maps to
    // icon_guide_qrcode.
    val imageRes = when (guideHelpType) {
        GuideHelpType.GUIDE_REPLENISH_SHOP -> R.mipmap.icon_guide_flashes_time
        GuideHelpType.GUIDE_ADVERT_TIP -> R.mipmap.icon_guide_advert_tip
        GuideHelpType.GUIDE_ADVERT_PLAY_TIME -> R.mipmap.icon_guide_play_time
        GuideHelpType.GUIDE_ADVERT_PLAY_POSITION -> R.mipmap.icon_guide_play_position
        GuideHelpType.GUIDE_BASEINFO_PAY_TIME -> R.mipmap.icon_guide_pay_time
        GuideHelpType.GUIDE_BASEINFO_EMPTY_TIP -> R.mipmap.icon_guide_empty_tip
        GuideHelpType.GUIDE_BASEINFO_KEYBOARD_TIP -> R.mipmap.icon_guide_keybord_tip
        GuideHelpType.GUIDE_BASEINFO_PHONE -> R.mipmap.icon_guide_phone
        GuideHelpType.GUIDE_SERVER_QRCODE -> R.mipmap.icon_guide_qrcode
        else -> R.mipmap.icon_guide_advert_tip
    }
    LaunchedEffect(Unit) {

    }

    DesignAdapter().DialogAdaptiveContent {
        BaseDialog {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dp(20f, designAdapter)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The Box lets the title centre across the full width while the close icon is
                // pinned to the end. The title's 30-unit horizontal padding keeps its text clear
                // of the 12-unit icon.
                Box(modifier = Modifier.fillMaxWidth()) {
                    BaseEllipsisText(
                        text = title,
                        modifier = Modifier
                            .padding(horizontal = dp(30f, designAdapter))
                            .align(Alignment.Center),
                        fontSize = sp(13f, designAdapter),
                        colorRes = R.color.background_text_title_one
                    )
                    // A tap only invokes onDismissRequest. The dialog disappears only if the
                    // caller stops composing it.
                    Image(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { onDismissRequest() }
                            .size(dp(12f, designAdapter))
                            .align(Alignment.CenterEnd)
                    )
                }
                // Coil loads the local resource id with a crossfade. aspectRatio(1f) makes the
                // image as tall as the column's inner width, which is the full width minus 20
                // units of padding on each side.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageRes)
                        .crossfade(true)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = dp(12f, designAdapter))
                        .fillMaxWidth()
                        .aspectRatio(1f)
                )

            }
        }
    }
}
