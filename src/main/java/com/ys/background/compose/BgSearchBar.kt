/*
 * Draws a search bar that switches between a collapsed prompt and an editable field, and below it
 * a list of matching entries from the shared SdViewModel. Two remembered states drive everything:
 * showSearchMenu chooses the mode, and searchText holds the query. Tapping the prompt sets
 * showSearchMenu, which swaps in the text field, the back icon and the result list in one
 * recomposition. Each keystroke updates searchText, which re-filters subAllList by title. The back
 * icon resets both states and dismisses focus and the keyboard, so the next opening starts with an
 * empty query.
 */
package com.ys.background.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.background.SdViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun BgSearchBar() {
    // The focus manager and the keyboard controller are read here for the back icon. The keyboard
    // controller can be null, which is why it is later called with a safe call.
    val mLocalFocus = LocalFocusManager.current
    val mLocalSoftKeyboard = LocalSoftwareKeyboardController.current
    val mFocusRequester = remember {
        FocusRequester()
    }
    // True while the editable field and the result list are shown, and false while only the
    // tappable prompt is shown. Being remembered, it survives recomposition but starts false on
    // each fresh entry into the composition.
    val showSearchMenu = remember {
        mutableStateOf(false)
    }
    // Current query text, shared by the text field, the hint overlay, the clear icon and the list
    // filter.
    val searchText = remember {
        mutableStateOf("")
    }
    // subAllList is the source list for filtering below.
    val mModel = SdViewModel.getInstance()
    val mSubAllList = mModel.subAllList
    val curLanguage = mModel.curLanguage.value
    // Passing curLanguage to a zero-height BaseText keeps the language value in the composition
    // without taking visible space, while the visible strings come from YsServiceManager.
    BaseText(text = curLanguage, modifier = Modifier.height(0.dp))

    Row(
        modifier = Modifier.padding(start = 30.dp, top = 10.dp, end = 30.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The back icon exists only in search mode, so in collapsed mode the bordered bar starts
        // at the Row's left padding.
        if (showSearchMenu.value) {
            Icon(painter = painterResource(R.mipmap.ic_back_white),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        // Hiding the menu and emptying the query together means the clear icon and
                        // the filtered list both disappear, and the next tap opens an unfiltered
                        // list.
                        showSearchMenu.value = false
                        searchText.value = ""
                        mLocalFocus.clearFocus()
                        mLocalSoftKeyboard?.hide()
                    },
                tint = colorResource(id = R.color.background_main_color))
        }

        Row(
            Modifier
                .height(70.dp)
                .fillMaxWidth()
                .border(
                    2.dp,
                    colorResource(id = R.color.background_main_color),
                    shape = CircleShape
                )
                .padding(start = 30.dp, top = 5.dp, end = 5.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 搜索框及提示
            if (showSearchMenu.value) {
                val mTextStyle = TextStyle(fontSize = 30.sp)
                // weight(1f) lets the field take whatever width the clear icon and the search
                // button leave in the Row.
                BasicTextField(
                    value = searchText.value,
                    onValueChange = { searchText.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(mFocusRequester)
                        .weight(1f),
                    textStyle = mTextStyle,
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.TopStart) {
                            // 优先显示提示语句
                            if (searchText.value.isEmpty()) {
                                // The hint shows only while the query is empty and sits under
                                // innerTextField in the same TopStart Box, so the first typed
                                // character replaces it.
                                Text(
                                    text = YsServiceManager.getInstance()
                                        .getString(R.string.bg_search_function_name),
                                    color = colorResource(id = R.color.background_gray_color),
                                    fontSize = 28.sp
                                )
                            }
                            innerTextField()
                        }
                    }
                )
            } else {
                // Collapsed mode shows a different prompt string that acts as the entry point into
                // search mode.
                val mSearchStr =
                    YsServiceManager.getInstance()
                        .getString(R.string.bg_search_function_name_click)
                // indication = null removes the ripple, so tapping the prompt gives no visual
                // press feedback.
                val mInteractionSource = MutableInteractionSource()
                Text(
                    text = mSearchStr,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clickable(
                            interactionSource = mInteractionSource,
                            indication = null
                        ) {
                            // Only the mode flips here, and searchText is left as it is.
                            showSearchMenu.value = true
                        },
                    color = colorResource(id = R.color.background_gray_color),
                    fontSize = 28.sp,
                    textAlign = TextAlign.Start
                )
            }

            // 搜索框清除图标
            if (searchText.value.isNotEmpty()) {
                // The clear icon appears only for a non-empty query and empties it without leaving
                // search mode, so the list returns to the full subAllList.
                Icon(
                    imageVector = Icons.Filled.Clear,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .size(30.dp)
                        .clickable {
                            searchText.value = ""
                        }
                )
            }

            // 搜索
            Box(modifier = Modifier
                .fillMaxHeight()
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(48.dp)
                )
                .clickable {
                }
                .padding(horizontal = 60.dp),
                contentAlignment = Alignment.Center) {
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.bg_search),
                    color = colorResource(id = R.color.white),
                    fontSize = 28.sp)
            }
        }
    }

    // The result list is composed only in search mode and is placed after the bar Row.
    if (showSearchMenu.value) {
        // Matching is a case-sensitive substring test on title. For example, the query "Wi" keeps
        // "Wifi" and drops "wifi", and an empty query keeps every entry.
        val list = if (searchText.value.isNotEmpty()) {
            mSubAllList.filter { it.title.contains(searchText.value) }.toMutableList()
        } else {
            mSubAllList.toMutableList()
        }

        // The list takes the full width and height and has a white background.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(
                color = colorResource(id = R.color.white)
            )
            .padding(start = 30.dp, top = 0.dp, end = 30.dp, bottom = 20.dp),
        ) {
            items(list.size) {
                // Each row draws the entry at its index of the filtered list.
                BgSearchBarResultItem(list, mModel, showSearchMenu)(this, it)
            }
        }
    }
}
