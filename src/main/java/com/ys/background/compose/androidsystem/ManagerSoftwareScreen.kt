/*
 * Builds a software-management screen that, as written, shows a title bar over a faint divider,
 * plus a row composable for one installed package. TitleBar pairs a tappable back area, which pops
 * the navigation stack, with a bold heading. ItemApp draws a package's icon, label, and open and
 * uninstall buttons. The buttons report only the row's position, so the caller must map it back to
 * its own package list. Visible strings come from YsServiceManager.getInstance().getString rather
 * than from the composable's context.
 */
package com.ys.background.compose.androidsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.background.viewmodel.ManagerSoftwareViewModel
import com.ys.service.common.Screen
import android.content.pm.PackageInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Navigation screen whose view model defaults to the shared ManagerSoftwareViewModel.instance
 * unless another one is passed in.
 */
class ManagerSoftwareScreen(
    val viewModel: ManagerSoftwareViewModel = ManagerSoftwareViewModel.instance
) : Screen {
    /**
     * Fixed route string under which this screen is registered with the navigation graph.
     */
    override val route: String
        get() = "ManagerSoftwareScreen"

    @Composable
    override fun Content(navController: NavController, entry: NavBackStackEntry?) {
        val context = LocalContext.current
        val showLoading = remember { mutableStateOf(true) }
        // The Box aligns its content to the top start, so the title column sits in the upper-left
        // corner.
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                TitleBar(navController)
                // The divider uses the theme's onSurface color at 12% alpha, so it follows light
                // and dark themes.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                )
            }
        }
    }
}

/**
 * Renders one horizontal package row; the position is handed back unchanged through both click
 * callbacks.
 */
@Composable
fun ItemApp(
    packageInfo: PackageInfo,
    position: Int,
    onOpenClick: (Int) -> Unit,
    onUninstallClick: (Int) -> Unit,
) {

    val context = LocalContext.current

    Row(
        modifier = Modifier.padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // applicationInfo is nullable, so the icon may be null and the label falls back to the
        // package name.
        val appInfo = packageInfo.applicationInfo
        val iconData = appInfo?.loadIcon(context.packageManager)
        // loadLabel yields a CharSequence, which is why the text below calls toString.
        val name = appInfo?.loadLabel(context.packageManager) ?: packageInfo.packageName

        // The loaded Drawable is the image model, and the launcher icon serves as both placeholder
        // and error image, so a missing icon looks the same as one still loading.
        AsyncImage(
            model = iconData,
            contentDescription = "",
            modifier = Modifier.size(80.dp),
            placeholder = painterResource(R.mipmap.ic_launcher),
            error = painterResource(R.mipmap.ic_launcher),
            contentScale = ContentScale.FillWidth
        )

        // Weight 1f gives the label all width the buttons leave free, pushing both buttons to the
        // row's end.
        BaseText(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f), text = name.toString(), align = TextAlign.Start
        )

        // The callback receives the position, not the PackageInfo.
        BaseButton(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 0.dp)
                .background(
                    color = colorResource(R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                ),
            text = YsServiceManager.getInstance().getString(R.string.open),
            fontColor = colorResource(R.color.white),
            onClick = { onOpenClick(position) },
        )

        // Red is set both as the background and as the button's own color, so both layers match.
        BaseButton(
            modifier = Modifier.background(
                color = colorResource(R.color.red),
                shape = RoundedCornerShape(10.dp)
            ),
            text = YsServiceManager.getInstance().getString(R.string.uninstall),
            fontColor = colorResource(R.color.white),
            color = colorResource(R.color.red),
            onClick = { onUninstallClick(position) },
        )

        // A Spacer with 10dp padding on every side adds about 20dp of empty width after the
        // uninstall button.
        Spacer(
            modifier = Modifier
                .padding(10.dp)
        )
    }
}

@Composable
fun TitleBar(navController: NavController) {
    // The back area comes first and the heading fills the remaining width.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // clickable comes before padding, so the 30dp padding is inside the tap target and makes
        // it larger.
        Row(
            modifier = Modifier
                .clickable { navController.popBackStack() }
                .padding(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // SrcIn tinting keeps the icon's shape and repaints its pixels in the main background
            // color.
            Image(
                painter = painterResource(id = R.mipmap.ic_back_white),
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                colorFilter = ColorFilter.tint(
                    color = colorResource(R.color.background_main_color),
                    blendMode = BlendMode.SrcIn
                )
            )
            BaseText(
                text = YsServiceManager.getInstance().getString(R.string.back),
                color = colorResource(R.color.background_main_color),
            )
        }
        BaseText(
            modifier = Modifier
                .fillMaxWidth(),
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_android_title_woftware),
            fontSize = 40f,
            weight = FontWeight.Bold
        )
    }
}
