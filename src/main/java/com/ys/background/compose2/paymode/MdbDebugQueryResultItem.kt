/*
 * Shows the latest MDB query result as a rounded card with a localized bold heading above the
 * result text. The caller owns queryResult, and the card reads its value during composition.
 * Writing a new string into that MutableState makes the card recompose with the new text. The
 * heading comes from LangUtils.localizedStr using the shared cached string map.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseText
import com.ys.res.R

import java.util.concurrent.ConcurrentHashMap

/**
 * 查询结果显示组件
 */
 internal class MdbDebugQueryResultItem (private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,private val queryResult: MutableState<String>) {
     /**
      * Called like a function from inside a lazy list item. It emits a 16dp spacer and the card as
      * siblings into the caller's layout.
      */
     @Composable
     operator fun invoke(
         itemScope: LazyItemScope
     ) {
         // 顶部边距
         Spacer(modifier = Modifier.height(16.dp))

         // 数据显示
         Column(
             modifier = Modifier
                 .fillMaxWidth()
                 .background(
                     colorResource(id = R.color.menu_background),
                     RoundedCornerShape(10.dp)
                 )
                 .padding(horizontal = 20.dp, vertical = 20.dp)
                 .padding(20.dp),
             verticalArrangement = Arrangement.Top,
             horizontalAlignment = Alignment.Start
         ) {

             // The lookup key "bg_pay_often_query_result" is paired with the resource
             // R.string.bg_query_result, so the key and the resource name differ here. Keep both
             // arguments in mind when renaming either one.
             BaseText(
                 text = LangUtils.localizedStr(
                     cachedStringsMap, "bg_pay_often_query_result",
                     R.string.bg_query_result
                 ),
                 color = colorResource(id = R.color.background_text),
                 fontSize = 30f,
                 weight = FontWeight.Bold
             )
             // 间距
             Spacer(modifier = Modifier.height(8.dp))
             // Reading queryResult.value here subscribes the card to that state. The text is shown
             // as is with no truncation, so long results make the card grow taller. The two
             // chained paddings add up to a 40dp inset on every side (20 + 20), and the rounded
             // background is drawn behind that inset.
             Text(
                 text = queryResult.value,
                 color = colorResource(id = R.color.background_text),
                 fontSize = 24.sp
             )
         }
     }
 }
