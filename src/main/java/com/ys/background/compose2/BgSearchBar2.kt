/*
 * Draws a search bar whose two modes are switched by the view model's showSearchMenu flag. When
 * the flag is off, it shows a search icon and a tappable prompt. When it is on, it shows a back
 * arrow, a text field and a clear icon. The typed query lives only in local remembered state. In
 * active mode, a list below the bar shows the entries of viewModel.subAllList whose titles contain
 * the query. Every label is looked up through LangUtils.localizedStr with the view model's cached
 * strings map, falling back to a string resource, and all sizes are scaled through dp/sp with the
 * current DesignAdapter.
 */
package com.ys.background.compose2

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.db.bean.MenuSubBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
fun BgSearchBar2(viewModel: YsBkgHomeViewModel) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The query survives recomposition but is plain remember state, so it is not saved across
    // configuration changes; the back arrow and the clear icon both reset it to "".
    val searchMenuText = remember {
        mutableStateOf("")
    }
    // Collected with the lifecycle so that every localized label recomposes when the cached map
    // changes; the State itself, not its value, is passed to localizedStr.
    val cachedStringsMap = viewModel.cachedManageStringsMap.collectAsStateWithLifecycle()
    // Read on each recomposition; the result filter below always runs over whatever this holds at
    // that moment.
    val subAllList = viewModel.subAllList
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Row(
        Modifier
            .padding(dp(12f, designAdapter))
        , horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,) {
        // The back arrow exists only in active mode; it sits to the left of the pill-shaped field
        // row.
        if (viewModel.showSearchMenu.value){
            Icon(
                painter = painterResource(id = R.mipmap.ic_back_white),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = dp(10f, designAdapter))
                    .size(dp(13f, designAdapter))
                    .align(alignment = Alignment.CenterVertically)
                    .clickable {
                        // Leaving search mode: dropping the flag removes the text field and the
                        // result list.
                        viewModel.showSearchMenu.value = false
                        // Clearing the query makes the next activation start empty and show the
                        // whole list.
                        searchMenuText.value = ""
                        // Focus is cleared and the keyboard hidden because the focused field is
                        // about to leave composition; keyboardController can be null, hence the
                        // safe call.
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    },
                colorResource(id = R.color.background_bg_theme),
            )
        }
        // A 30dp white capsule with 10dp padding on the left and 4dp on the other sides; it holds
        // either the field or the prompt, then the optional clear icon and the search button.
        Row(
            Modifier
                .height(dp(30f, designAdapter))
                .fillMaxWidth()
                .background(colorResource(id = R.color.white), CircleShape)
                .padding(
                    dp(10f, designAdapter),
                    dp(4f, designAdapter),
                    dp(4f, designAdapter),
                    dp(4f, designAdapter)
                )
            , horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ){
            if (viewModel.showSearchMenu.value){
                var textFieldFocusRequester = FocusRequester()
                // Weight 1f lets the field take only the width left over, so the clear icon and
                // the search button keep their own sizes.
                BasicTextField(
                    value = searchMenuText.value,
                    onValueChange = {
                        searchMenuText.value = it
                                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(textFieldFocusRequester)
                        .weight(weight = 1f)
                    ,
                    textStyle = TextStyle(
                        fontSize = sp(11f, designAdapter)
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.TopStart) {
                            // The placeholder is drawn under the input only while the query is
                            // empty; as soon as one character is typed it disappears.
                            if (searchMenuText.value.isEmpty()) {
                                Text(
                                    text = com.ys.background.multiLangUtils.LangUtils.localizedStr(cachedStringsMap, "bg_manager_click_search_function_name", R.string.bg_search_function_name),
                                    color = colorResource(id = R.color.background_gray_color),
                                    fontSize = sp(11f, designAdapter),
                                )
                            }
                            innerTextField() // 输入部分始终显示
                        }
                    }
                )
            }else{
                // Collapsed mode: a static search icon, then the prompt text that fills the
                // remaining width.
                Image(painter = painterResource(id = R.drawable.ic_search), contentDescription = "",
                    modifier = Modifier
                        .size(dp(13f, designAdapter))
                        .align(alignment = Alignment.CenterVertically)
                )
                Text(
                    text = com.ys.background.multiLangUtils.LangUtils.localizedStr(cachedStringsMap, "bg_manager_click_search_function", R.string.bg_search_function_name_click),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(start = dp(6f, designAdapter))
                        .clickable(
                            MutableInteractionSource(),
                            indication = null
                        ) {
                            viewModel.showSearchMenu.value = true

                        },
                    color = colorResource(id = R.color.background_bg_edit_hint),
                    fontSize = sp(11f, designAdapter),
                    textAlign = TextAlign.Start
                )
            }
            // Shown whenever the query is non-empty; tapping it empties the query, which also
            // brings back the placeholder and the unfiltered list.
            if (searchMenuText.value.isNotEmpty()){
                Icon(imageVector = Icons.Filled.Clear, contentDescription = null, modifier = Modifier
                    .padding(horizontal = dp(10f, designAdapter))
                    .size(dp(15f, designAdapter))
                    .clickable { searchMenuText.value = "" })
            }
            // A theme-coloured capsule filling the row's height at the right end of the bar.
            Box(modifier = Modifier
                .fillMaxHeight()
                .background(colorResource(id = R.color.background_bg_theme), CircleShape)
                .clickable { }
                .padding(horizontal = dp(10f,  designAdapter))
                , contentAlignment = Alignment.Center
            ){
                Text(text = com.ys.background.multiLangUtils.LangUtils.localizedStr(cachedStringsMap, "bg_manager_search", R.string.bg_search,),
                    color = colorResource(id = R.color.white),
                    fontSize = sp(12f, designAdapter),
                )
            }
        }
    }

    // The result list is placed after the bar and is composed only in active mode, so it appears
    // and disappears together with the text field.
    if (viewModel.showSearchMenu.value){
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = dp(10f, designAdapter),
                    end = dp(10f, designAdapter)
                )
        ) {
            // The list is rebuilt on every pass of the LazyColumn content; entries keep their
            // original order.
            val filterList = subAllList
            val filterButton = mutableListOf<MenuSubBean>()
            if (searchMenuText.value.isNotEmpty()){
                for (item1 in filterList) {
                    // The match is a case-sensitive substring test, so a query of "Set" keeps a
                    // title "Settings" but drops "settings".
                    if (item1.title.contains(searchMenuText.value)) {
                        filterButton.add(item1)
                    }
                }
            }else{
                // With an empty query, nothing is filtered out and every entry is listed.
                filterButton.addAll(filterList)
            }
            // The item count and BgSearchBar2ResultItem both take the same filtered list, so each
            // index given to an item refers to an entry of that list.
            items(filterButton.size, itemContent = BgSearchBar2ResultItem(filterButton, designAdapter, viewModel = viewModel))
        }
    }
}
