/*
 * Renders a dialog that shows update progress: a bold title, a description, a progress bar and,
 * when known, the target version. Each text is looked up in the cached string map under a key
 * built from a prefix picked by update type, and falls back to a bundled string resource when the
 * key is missing.
 */
package com.ys.update.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.widget.LinearProgressBar
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap

@Composable
fun FirmwareUpdateProgressDialog(
    progress: Int, version: String, updateType: String,
    cachedStringsMap: State<ConcurrentHashMap<String, String>>
) {
    // 优先使用缓存文案，缺失时回退到本地字符串资源
    fun localizedStr(
        cachedStringsMap: State<Map<String, String>>,
        key: String,
        strId: Int
    ): String {
        // The map value is read through State during composition, so a refreshed cache recomposes
        // the dialog; the ConcurrentHashMap state fits this Map parameter because State is
        // covariant.
        return cachedStringsMap.value[key] ?: YsServiceManager.getInstance().getString(strId)
    }

    val designAdapter = DesignAdapter.localDesignAdapter.current
    val designDialog = DesignAdapter()
    // Matching is exact and case-sensitive, so any type other than "FIRMWARE" uses the "shop"
    // keys, for example "shop_drive_updating".
    val moduleName =
        if (updateType == "FIRMWARE") "bg_android_version" else "shop"      // 按更新类型选择文案前缀

    designDialog.DialogAdaptiveContent {
        BaseDialog {
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(start = dp(20.0F, designAdapter), end = dp(20.0F, designAdapter), top = dp(16.0F, designAdapter), bottom = dp(12.0F, designAdapter)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // The fallback resource is the bg_android_version string for both prefixes.
                BaseText(text = localizedStr(cachedStringsMap, "${moduleName}_drive_updating", R.string.bg_android_version_drive_updating), fontSize = 13.0F, weight = FontWeight.Bold)

                Spacer(Modifier.height(dp(8.0F, designAdapter)))
                // The number 20 is formatted into the description using the default locale; a text
                // without a format specifier simply ignores it.
                BaseText(text = String.format(localizedStr(cachedStringsMap, "${moduleName}_drive_updating_desc", R.string.bg_android_version_drive_updating_desc), 20), fontSize = 11.0F)

                Spacer(Modifier.height(dp(6.0F, designAdapter)))
                // 进度条
                LinearProgressBar(progress = progress.toFloat(), height = dp(5.0F, designAdapter), cornerRadius = dp(6.0F, designAdapter))

                Spacer(Modifier.height(dp(8.0F, designAdapter)))
                // The version line is left out entirely while the version string is empty.
                if (version.isNotEmpty()) {
                    BaseText(text = String.format(localizedStr(cachedStringsMap, "${moduleName}_update_version", R.string.bg_android_version_update_version), version), color = colorResource(R.color.color_9e9e9e), fontSize = 11.0F)
                }
            }
        }
    }
}
