package com.ys.background.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.common.Screen
import com.ys.tools.utils.YsUITools

class YsChangeLoginScreen :Screen{

    /**
     * This string must match the route other screens navigate to; renaming it breaks those links.
     */
    override val route: String
        get() = "BkgLoginChangeScreen"

    @Composable
    override fun Content(navController: NavController, entry: NavBackStackEntry?) {
        // Captured here because the success callback runs outside composition, where LocalContext
        // cannot be read.
        val context = LocalContext.current
        // Padding comes after background, so the colour fills the padded 50dp margin too;
        // reordering would leave that margin uncoloured.
        val tolistScreenModifier = Modifier
            .background(colorResource(R.color.background_login_timer))
            .padding(50.dp)
            .fillMaxWidth()
            .fillMaxHeight()
        Column(
            modifier = tolistScreenModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopTile(navController)
            LoginContent(
                onSuccess = {
                    //密码修改成功
                    YsUITools.showText(
                        context,
                        YsServiceManager.getInstance().getString(R.string.password_change_success)
                    )
                    //返回上一页
                    navController.popBackStack()
                }
            )
        }
    }
}
