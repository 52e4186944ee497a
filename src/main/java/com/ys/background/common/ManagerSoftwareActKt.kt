/*
 * Composables for a screen that lists installed apps. ItemApp draws one row per PackageInfo with
 * its icon, label and open and uninstall buttons, and TitleBar draws a back control over a title.
 * Neither keeps state: ItemApp hands its position back through both callbacks so the caller can
 * map a click to its own list, and TitleBar calls onFinish when the back control is tapped.
 */
package com.ys.background.common

import android.content.pm.PackageInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.res.R

@Composable
fun ItemApp(packageInfo: PackageInfo, position: Int, onOpenClick: (Int) -> Unit, onUninstallClick: (Int) -> Unit) {
    val context = LocalContext.current
    Row(modifier = Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
        // applicationInfo is nullable, so drawable is null when it is missing.
        val drawable = packageInfo.applicationInfo?.loadIcon(context.packageManager)
        // Fall back to the package name when the app has no label
        val name = packageInfo.applicationInfo?.loadLabel(context.packageManager) ?: packageInfo.packageName
        // placeholder and error both use the launcher icon, so a null or failed icon still shows
        // an image while loading and after.
        AsyncImage(
            model = drawable,
            contentDescription = "",
            modifier = Modifier.size(80.dp),
            placeholder = painterResource(id = R.mipmap.ic_launcher),
            error = painterResource(id = R.mipmap.ic_launcher),
            contentScale = ContentScale.FillWidth
        )
        // weight(1F) gives the label whatever width the icon, buttons and spacer leave, which
        // keeps the buttons at the row's end however long the name is.
        BaseText(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            text = name.toString(),
            align = TextAlign.Start,
        )
        BaseButton(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .background(colorResource(id = R.color.background_main_color), RoundedCornerShape(10.dp)),
            text = stringResource(id = R.string.open),
            fontColor = colorResource(id = R.color.white),
        ) {
            onOpenClick(position)
        }
        // Unlike the open button, this one also passes a red color to BaseButton.
        BaseButton(
            modifier = Modifier.background(colorResource(id = R.color.red), RoundedCornerShape(10.dp)),
            text = stringResource(id = R.string.uninstall),
            fontColor = colorResource(id = R.color.white),
            color = colorResource(id = R.color.red),
        ) {
            onUninstallClick(position)
        }
        // Padding of 10.dp on every side gives this empty spacer a 20dp by 20dp size, leaving a
        // gap after the last button.
        Spacer(modifier = Modifier.padding(10.dp))
    }
}

@Composable
fun TitleBar(onFinish: () -> Unit) {
    // The back row and the title are stacked in one Box, and the full-width title is drawn after
    // the row, so both share the same area.
    Box (contentAlignment = Alignment.CenterStart) {
        // clickable comes before padding, so the 30dp padding is part of the tap area.
        Row (modifier = Modifier
            .clickable { onFinish() }
            .padding(30.dp),
            verticalAlignment = Alignment.Top, ) {
            Image(
                painter = painterResource(id = R.mipmap.ic_back_white),
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                colorFilter = ColorFilter.tint(colorResource(id = R.color.background_main_color))
            )
            BaseText(
                text = stringResource(id = R.string.back),
                color = colorResource(id = R.color.background_main_color)
            )
        }
        BaseText(
            modifier = Modifier.fillMaxWidth(),
            text = "软件管理",
            fontSize = 40F, weight = FontWeight.Bold,
        )
    }
}
