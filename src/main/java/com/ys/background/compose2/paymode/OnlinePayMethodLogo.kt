/*
 * Draws one payment-method logo as a LazyRow item. An entry with a non-empty logoUrl loads that
 * URL through Coil's AsyncImage and shows the image_fail resource if loading fails. An entry
 * without a URL shows the same resource drawn locally on a white rounded square. An index with no
 * entry yields an empty box. The object holds the whole config list and picks its entry by index
 * on each call, so the caller passes the item's scope and index when it calls it.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import coil3.compose.AsyncImage

import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.OnlinePayConfig
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Item content for a lazy list, one call per index; each index looks up its own entry in
 * realConfigs.
 */
internal class OnlinePayMethodLogo(
    private val realConfigs: List<OnlinePayConfig>,
    private val designAdapter: DesignAdapter,
    private val tag: String
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // getOrNull rather than get: an index past the end of realConfigs yields null instead of
        // throwing, so the list count may exceed the config count.
        val item = realConfigs.getOrNull(index)
        if (item != null) {
            // Logs the raw value, including null or empty, before the branch that decides which
            // image to show.
            YsLog.getInstance().i(tag, "logoUrl: ${item.logoUrl}")
            // Both null and empty logoUrl take the fallback branch, so AsyncImage is only given a
            // non-empty model.
            if (!item.logoUrl.isNullOrEmpty()) {
                val logoUrl = item.logoUrl
                val payMethodName = item.payMethodName
                // Size is applied before padding, so the 8 top padding comes out of the 30 box and
                // leaves a 22-high image area.
                val imageModifier = Modifier
                    .size(dp(30f, designAdapter))
                    .padding(top = dp(8f, designAdapter))
                // Fit scales the logo to lie wholly inside the 30-wide, 22-high area without
                // cropping, keeping its aspect ratio.
                val contentScale = ContentScale.Fit
                // error is only used when the load fails. No placeholder is given, so the area
                // stays blank while the URL is still loading.
                AsyncImage(
                    model = logoUrl,
                    contentDescription = payMethodName,
                    modifier = imageModifier,
                    error = painterResource(R.mipmap.image_fail),
                    contentScale = contentScale
                )
            } else {
                // No logo configured: show the fallback icon on a rounded white background
                Image(
                    painter = painterResource(R.mipmap.image_fail),
                    contentDescription = item.payMethodName,
                    modifier = Modifier.size(
                        dp(
                            15f,
                            designAdapter
                        )
                    )
                        .background(
                            color = colorResource(R.color.white),
                            shape = RoundedCornerShape(
                                dp(
                                    8f,
                                    designAdapter
                                )
                            )
                        )
                        .padding(dp(8f, designAdapter))
                )
            }
        }
        // A missing config still emits a zero-sized Box, so every index produces exactly one
        // composable node.
        if (item == null) {
            // dp(0f) gives a zero size, so an index without a config takes no width in the row.
            Box(
                modifier = Modifier.size(dp(0f, designAdapter))
            )
        }
    }
}
