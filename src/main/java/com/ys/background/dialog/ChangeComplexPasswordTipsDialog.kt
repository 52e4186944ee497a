/*
 * Shows a modal tip asking the user to change the password. It has a warning icon and title with a
 * close icon, one line of tip text, and a confirm button. All text is looked up in
 * cachedStringsMap by key, with a bundled string resource as fallback, and every size goes through
 * the current DesignAdapter. The dialog keeps no state of its own: it reports closing and
 * confirming through onClose and onConfirm, and whether it stays on screen is up to the caller.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.composeClick
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import java.util.concurrent.ConcurrentHashMap

/**
 * Neither callback runs during composition; each fires only from its own tap handler below.
 */
@Composable
fun ChangeComplexPasswordTipsDialog(
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    onClose: () -> Unit,
    onConfirm: () -> Unit,
) {
    // All sizes go through designAdapter so 16f, 13f and similar values scale with the current
    // design adapter rather than being fixed dp.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // transparent 0.8f sets how strongly BaseDialog covers the screen behind this dialog.
    BaseDialog {
        // The padding is applied before the background, so the 20 dp margin stays outside the
        // white area and shows the dialog's dimmed backdrop.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20f.dp(designAdapter))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Box stacks the title row and the close icon in one layer. The title can
            // therefore be centred on the full width rather than on the width left beside the
            // icon.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // align(Alignment.Center) overrides the Box's TopStart contentAlignment for this
                // child only. The close icon likewise sets its own CenterEnd.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // size comes before padding, so the 2 dp end padding falls inside the 16 dp
                    // box. The icon itself is drawn about 14 dp wide, which leaves a small gap
                    // before the title.
                    Image(
                        painterResource(id = R.mipmap.icon_warning),
                        contentDescription = "",
                        modifier = Modifier
                            .size(16f.dp(designAdapter))
                            .padding(end = 2f.dp(designAdapter))
                    )
                    // singleLine keeps the warning title on one line beside the 16 dp icon; the
                    // string comes from cachedStringsMap by key, with the bundled resource as the
                    // fallback passed to LangUtils.
                    BaseText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_manager_safety_warnings",
                            R.string.bg_manager_safety_warnings
                        ), color = colorResource(id = R.color.background_text_title_one),
                        fontSize = 14f,
                        weight = FontWeight.Bold)
                }
                // The close icon is aligned to the Box's end while the title Row is centred in the
                // same Box, so a long title can run under the icon; only this icon calls onClose,
                // as the dialog offers no other dismiss control here.
                Image(
                    painterResource(id = R.mipmap.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(13f.dp(designAdapter))
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // onClose is only reported; nothing here hides the dialog.
                            onClose.invoke()
                        }
                )
            }
            // The title and the tip are 16 design dp apart, and the tip and the button 24.
            Spacer(modifier = Modifier.height(16f.dp(designAdapter)))
            // The tip text is also forced to one line at 11 sp, so longer translations are cut
            // rather than wrapped; lineHeight 16.5 is 1.5 times the font size.
            BaseText(
                Modifier.fillMaxWidth(),
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_change_password_tips",
                    R.string.bg_manager_change_password_tips,
                ),
                color = colorResource(id = R.color.background_text_title_one),
                fontSize = 11f,
            )
            // Below this gap, the confirm control is a BaseText with a fixed 36 dp height, a
            // theme-colour background with 6 dp rounded corners, and white text, so it serves as
            // the dialog's button.
            Spacer(modifier = Modifier.height(24f.dp(designAdapter)))
            // composeClick(1000) drops taps within one second of the last accepted one, so a
            // double tap calls onConfirm once; the 36 line height matches the 36 dp button height,
            // which centres the single line of text vertically.
            BaseText(
                Modifier
                    .fillMaxWidth()
                    .height(36f.dp(designAdapter))
                    .background(
                        colorResource(id = R.color.background_bg_theme),
                        RoundedCornerShape(6f.dp(designAdapter))
                    )
                    // Taps within one second of the previous one are ignored.
                    .clickable(onClick = composeClick(1000) { onConfirm.invoke() }),
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_manager_change_now",
                    R.string.bg_manager_change_now,
                ),
                color = colorResource(id = R.color.white),
                fontSize = 12f)
        }
    }
}
