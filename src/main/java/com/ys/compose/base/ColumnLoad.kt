/*
 * Lays out the caller's content in a column. While isShowLoading is true, it also draws a rotating
 * loading image with a caption on top of that content in the same Box. A coroutine started once
 * per composition advances a shared angle, which the image's graphics layer reads as its rotation.
 */
package com.ys.compose.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ys.res.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun ColumnLoad(
  modifier: Modifier = Modifier
    .padding(vertical = 10.dp)
    .fillMaxWidth()
    .fillMaxHeight()
    .padding(10.dp),
  text: String = "",
  isShowLoading: MutableState<Boolean>, //是否显示加载中动画
  content: @Composable () -> Unit
) {
  val angle = remember {
    mutableStateOf(0f)
  }
  // Key true makes the loop start once when ColumnLoad enters composition and stop when it leaves;
  // adding 36 degrees every 100 ms gives one full turn per second.
  LaunchedEffect(true) {
    while (isActive) {
      angle.value += 36f
      delay(100L)
    }
  }

  //正在加载中动画
  Box(Modifier) {
    Column(
      modifier = modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      content()
    }
    // Declared after the content column inside the Box, so the overlay is drawn above the content.
    if (isShowLoading.value) {
      Column(
        modifier = Modifier
          .padding(60.dp),
          verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Image(
          painter = painterResource(R.mipmap.icon_loading),
          contentDescription = "",
          modifier = Modifier
            .size(80.dp)
            .graphicsLayer {
              // Reading the angle inside the layer block lets each update redraw only the layer
              // instead of recomposing the image.
              this.rotationZ = angle.value
            }
        )
        Spacer(modifier = Modifier.height(30.dp))
        BaseText(text = text, fontSize = 16f)
      }
    }
  }
}
