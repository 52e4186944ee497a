/*
 * Renders one entry of the view model's server language list as a row: name and code stacked on
 * the left, and a download icon on the right that asks the view model to install that language.
 * The entry is read by index at composition time, so the row shows the list's current contents.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.composeClick

/**
 * One not-installed language: its name and code, and a button that installs it.
 */
class LanguageManagerServerLanguageItem(
    private val viewModel: LanguageManagerViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // getOrNull makes an index past the end of the current list, for example after the list
        // shrinks, draw an empty item instead of throwing.
        val language = viewModel.serverLanguageList.value.getOrNull(index) ?: return
        // The context is read during composition so the click handler, which runs outside
        // composition, can pass it on to downloadLanguage.
        val context = LocalContext.current
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weight 1 gives the text column all width left after the icon, which takes 60 dp with
            // its padding (40 dp plus 10 dp on each side). Long names are therefore cut at one
            // line instead of pushing the icon out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = language.languageName.toString(),
                    color = colorResource(R.color.background_text),
                    fontSize = 24.sp,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.size(10.dp))
                Text(
                    text = language.languageCode,
                    color = colorResource(R.color.background_text),
                    fontSize = 24.sp,
                    maxLines = 1
                )
            }
            // The handler given to clickable is whatever composeClick builds around the download
            // call, and it captures the language read at this composition.
            Icon(
                imageVector = Icons.Filled.Download,
                contentDescription = "Download",
                tint = colorResource(R.color.background_main_color),
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(40.dp)
                    .clickable(onClick = composeClick { viewModel.downloadLanguage(context, language) })
            )
        }
    }
}
