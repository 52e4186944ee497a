package com.ys.background.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

object ComposableSingletonsManagerSoftwareActKt {
  // Title shown in the top bar of the software management screen
  @JvmField
  var title: @Composable () -> Unit = {
    Text(text = "软件管理", fontSize = 40.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
  }

  // Navigation icon of the top bar
  @JvmField
  var navigationIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back")
  }
}
