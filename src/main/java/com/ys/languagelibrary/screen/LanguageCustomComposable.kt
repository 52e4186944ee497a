/*
 * Builds the Compose screen for browsing and editing translatable string fields held by a
 * LanguageManagerViewModel. The root column stacks a search field, two dropdown filters (language
 * and group) and a paged table of fields. Every label is looked up by key in the view model's
 * cachedStringsMap, with hard-coded fallback text when the key is absent. Choices go back through
 * switchLanguage, switchGroup, refreshFieldList and setPageData. Dropdown and dialog visibility
 * live in view-model state that these composables both read and write: a row's edit icon stores
 * its index in showEditPositionDialog, and the table reads the matching item from fieldPageList to
 * open the dialog.
 */
package com.ys.languagelibrary.screen

import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.composeClick
import com.ys.languagelibrary.entity.LanguageResources

/**
 * Collects cachedStringsMap as lifecycle-aware state, so the search hint recomposes when the
 * translated strings change.
 */
@Composable
fun LanguageCustomComposable(viewModel: LanguageManagerViewModel) {
    val cachedStringsMapState = viewModel.cachedStringsMap.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.menu_background))
            .fillMaxHeight()
            .padding(20.dp),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The hint text comes from the translated map, with a fixed fallback when the key is
        // missing; the typed text is held in the view model's searchFieldText.
        LanguageSearchComposable(
            searchTex = viewModel.searchFieldText,
            searchLanguage = cachedStringsMapState.value["bg_language_manager_enter_fields_translate"]?:"请输入要翻译的字段" ,
            backgroundColor = colorResource(R.color.white),
        )
        FilterComposable(viewModel)
        FieldDataComposable(viewModel)
    }
}




/**
 * Two equal-weight selector boxes sit side by side, each opening a DropdownMenu whose expanded
 * flag is a view-model field. The menus are sized from the measured width of their box.
 */
@Composable
private fun FilterComposable(viewModel: LanguageManagerViewModel) {
    val fieldList = viewModel.useLanguageList.collectAsStateWithLifecycle()
    val groupList = viewModel.groupList.collectAsStateWithLifecycle()
    // These hold Dp values despite their names. They start at 0.dp, so a menu opened before the
    // first layout pass would be given zero width.
    val widthPx = remember { mutableStateOf(0.dp) }
    val widthPx2 = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    val stringMap = viewModel.cachedStringsMap.collectAsStateWithLifecycle()

    Row(
        Modifier.padding(vertical = 20.dp),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The callback sets the menu width to the measured box width minus 10.dp. For example, a
        // box measured at 300dp gives a 290dp menu.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 10.dp)
                .wrapContentHeight()
                .weight(1f)
                .onGloballyPositioned { coordinates ->
                    // dropdown follows the measured selector width
                    widthPx.value =
                        with(density) { coordinates.size.width.toDp() } - 10.dp
                }
                .padding(end = 10.dp)
        ) {
            // Clicking anywhere on the selector only sets showCountryDropdown to true; the menu
            // below does the actual switching.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
                    .clickable(onClick = composeClick { viewModel.showCountryDropdown.value = true })
                    .padding(horizontal = 10.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top

            ) {
                // Shows the selected language's name; the weight lets it fill the row up to the
                // 20dp arrow icon.
                LanguageBaseText(
                    viewModel.selectedLanguage.value?.languageName.toString(),
                    txtColor = colorResource(R.color.background_text),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                Image(
                    painter = painterResource(id = R.mipmap.icon_pay_down),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )

            }
            // The menu closes both on dismiss and after a pick, because both paths reset the same
            // view-model flag. Its height is kept between 30dp and 500dp.
            DropdownMenu(
                expanded = viewModel.showCountryDropdown.value,
                onDismissRequest = {
                    viewModel.showCountryDropdown.value = false
                },
                modifier = Modifier
                    .width(widthPx.value)
                    .heightIn(30.dp, 500.dp)
                    .background(colorResource(R.color.white))
            ) {
                // One entry per item of useLanguageList. A pick calls switchLanguage first and
                // then closes the menu.
                fieldList.value.forEach { language ->
                    DropdownMenuItem(
                        text = { LanguageCustomFilterLanguageName(language)() },
                        onClick = {
                            viewModel.switchLanguage(language)
                            viewModel
                                .showCountryDropdown
                                .value = false
                        }
                    )
                }
            }
        }
        // The group selector mirrors the language selector, with start padding in place of end
        // padding and its own width state and expanded flag.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 10.dp)
                .weight(1f)
                .onGloballyPositioned { coordinates ->
                    widthPx2.value =
                        with(density) { coordinates.size.width.toDp() } - 10.dp
                }
                .padding(end = 10.dp)
        ) {
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
                    .clickable(onClick = composeClick { viewModel.showFieldDropdown.value = true })
                    .padding(horizontal = 10.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Falls back to an empty label when no group is selected.
                LanguageBaseText(
                    viewModel.selectedGroup.value?.groupName ?: "",
                    txtColor = colorResource(R.color.background_text),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                Image(
                    painter = painterResource(id = R.mipmap.icon_pay_down),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
            }
            // Same pattern as the language menu, but with a 100dp minimum height.
            DropdownMenu(
                expanded = viewModel.showFieldDropdown.value,
                onDismissRequest = {
                    viewModel.showFieldDropdown.value = false
                },
                modifier = Modifier
                    .width(widthPx2.value)
                    .heightIn(100.dp, 500.dp)
                    .background(colorResource(R.color.white))
            ) {
                // One entry per group; a pick calls switchGroup and then closes the menu.
                groupList.value.forEach { group ->
                    DropdownMenuItem(
                        text = { LanguageCustomFilterGroupName(group)() },
                        onClick = {
                            println("LanguageManagerViewModel----    groupName=" + group.groupName)
                            viewModel.switchGroup(group)
                            viewModel.showFieldDropdown.value = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * Whether rows exist is decided from the full fieldList, but the rows themselves come from
 * fieldPageList, the current page. The edit dialog is drawn over the table when
 * showEditPositionDialog holds a row index.
 */
@Composable
private fun FieldDataComposable(viewModel: LanguageManagerViewModel) {
    val fieldList = viewModel.fieldList.collectAsStateWithLifecycle()
    val fieldPageList = viewModel.fieldPageList.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(R.color.white), RoundedCornerShape(10.dp))
            .padding(10.dp)
    ) {
        if (fieldList.value.isEmpty()) {
            EmptyDataComposable(viewModel)
        } else {
            Column(modifier = Modifier.fillMaxHeight()) {
                // header row
                FieldItem(-1, null)
                // weight(1f, true) gives the list all the height left between the header and the
                // page control, so the control stays pinned at the bottom.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f, true),
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // The item count is the current page's size. Each row is built by invoking the
                    // lambda that LanguageCustomFieldItem returns, with this item scope and the
                    // index.
                    items(
                        fieldPageList.value.size,
                        itemContent = { index -> LanguageCustomFieldItem(fieldPageList)(this, index) }
                    )
                }
                FieldPageControl(viewModel)
            }
        }
        // -1 means the dialog is closed. Any value from 0 up is used directly as an index into
        // fieldPageList, so it has to point at a row of the page currently shown.
        if (viewModel.showEditPositionDialog.intValue >= 0) {
            val item = fieldPageList.value[viewModel.showEditPositionDialog.intValue]
            val cachedStringsMap = viewModel.cachedStringsMap.collectAsStateWithLifecycle()
            // The dialog starts from modifyValue when it is non-empty, otherwise from originValue.
            // For example, modifyValue "" with originValue "Save" pre-fills "Save".
            FieldModifyDialog(
                cachedStringsMap,
                item.fieldId ?: "",
                item.groupName ?: "",
                item.originValue ?: "",
                if (TextUtils.isEmpty(item.modifyValue)) item.originValue ?: "" else item.modifyValue ?: "",
                {
                    // Cancelling only resets the index to -1, which hides the dialog on the next
                    // recomposition.
                    viewModel.showEditPositionDialog.intValue = -1
                },
                { modifiedValue ->
                    if (modifiedValue.isNotBlank()) {
                        // Only non-blank input is applied; blank input closes the dialog without
                        // calling refreshFieldList.
                        viewModel.refreshFieldList(item, modifiedValue)
                    }
                    // The reset runs for both outcomes, so the dialog always closes after a
                    // confirm.
                    viewModel.showEditPositionDialog.intValue = -1
                }
            )
        }
    }
}

/**
 * With null resources (the table passes position -1) this renders the header row from translated
 * labels. Otherwise it renders one data row, whose position is the index the edit icon publishes.
 * The default viewModel comes from getInstance.
 */
@Composable
internal fun FieldItem(
    position: Int,
    resources: LanguageResources?,
    viewModel: LanguageManagerViewModel = LanguageManagerViewModel.getInstance()
) {
    val cachedStringsMap = viewModel.cachedStringsMap.collectAsStateWithLifecycle()
    // Data rows show their own fieldId; the header shows the translated column title, or the
    // fallback.
    val fieldId = resources?.fieldId
        ?: cachedStringsMap.value["bg_language_manager_fieldId"]
        ?: "字段ID"
    // Data rows show the language name and the group name on two lines, which matches maxLines = 2
    // below.
    val belongs = if (resources == null) {
        cachedStringsMap.value["bg_language_manager_belongs"] ?: "所属接口"
    } else {
        resources.languageName + "\n" + resources.groupName
    }
    // A non-null, non-empty modifyValue wins over originValue. Null or "" falls back to
    // originValue, so "" and "Hello" shows "Hello".
    val translate = if (resources == null) {
        cachedStringsMap.value["bg_language_manager_translate"] ?: "字段翻译"
    } else if (resources.modifyValue != null) {
        // isEmpty() != true is true only when modifyValue is non-empty.
        if (resources.modifyValue?.isEmpty() != true) resources.modifyValue else resources.originValue
    } else {
        resources.originValue
    }
    val operation = cachedStringsMap.value["bg_language_manager_operation"] ?: "操作"
    // the header row (no resources) uses the highlight colours
    val textColorId = if (resources == null) R.color.background_main_color else R.color.background_text

    // Only the header row gets the list background colour; data rows keep a plain Modifier before
    // the shared vertical padding.
    Row(
        modifier = (if (resources == null) {
            Modifier.background(colorResource(R.color.background_list_bg))
        } else {
            Modifier
        }).padding(vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LanguageBaseText(
            fieldId.toString(),
            txtColor = colorResource(textColorId),
            modifier = Modifier.width(100.dp)
        )
        Text(
            text = belongs,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            color = colorResource(textColorId),
            fontSize = 24.sp,
            maxLines = 2
        )
        Text(
            text = translate.toString(),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            color = colorResource(textColorId),
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
        // The header puts the operation title in the last column. Data rows get edit and refresh
        // icons in its place.
        if (resources == null) {
            LanguageBaseText(
                operation,
                txtColor = colorResource(R.color.background_main_color),
                modifier = Modifier.width(100.dp)
            )
        } else {
            Image(
                painter = painterResource(id = R.mipmap.icon_language_edit),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(30.dp)
                    .clickable {
                        Log.i("LanguageManagerViewModel", "FieldItem: position=$position")
                        // Publishing the position opens FieldModifyDialog for
                        // fieldPageList[position] in FieldDataComposable.
                        viewModel.showEditPositionDialog.intValue = position
                    }
            )
            Image(
                painter = painterResource(id = R.mipmap.icon_language_refresh),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(30.dp)
                    .clickable {
                        // Calls refreshFieldList with an empty string, a value the edit dialog
                        // itself never passes, since it skips blank input.
                        viewModel.refreshFieldList(resources, "")
                    }
            )
        }
    }
}

/**
 * Pages are 1-based. The left arrow acts only while curPage > 1 and the right arrow only while
 * curPage < totalPage, and the same tests pick each arrow's tint. For example, on page 1 of 3 the
 * left arrow is greyed and inert while the right arrow loads page 2.
 */
@Composable
private fun FieldPageControl(viewModel: LanguageManagerViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.mipmap.icon_direction_left),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 20.dp)
                .clickable {
                    // The click repeats the tint test, so a greyed arrow never calls setPageData.
                    if (viewModel.curPage.intValue > 1) {
                        viewModel.setPageData(viewModel.curPage.intValue - 1)
                    }
                }
                .size(40.dp),
            colorFilter = ColorFilter.tint(
                colorResource(
                    if (viewModel.curPage.intValue > 1) R.color.background_main_color
                    else R.color.background_text_hide
                )
            )
        )
        Text(
            text = viewModel.curPage.intValue.toString(),
            color = colorResource(R.color.background_main_color),
            fontSize = 20.sp
        )
        // Drawn right after the current page, so page 2 of 5 reads "2/5".
        Text(
            text = "/" + viewModel.totalPage.intValue,
            color = colorResource(R.color.background_text_hide),
            fontSize = 20.sp
        )
        Image(
            painter = painterResource(id = R.mipmap.icon_direction_right),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 20.dp)
                .clickable {
                    if (viewModel.curPage.intValue < viewModel.totalPage.intValue) {
                        viewModel.setPageData(viewModel.curPage.intValue + 1)
                    }
                }
                .size(40.dp),
            colorFilter = ColorFilter.tint(
                colorResource(
                    if (viewModel.curPage.intValue < viewModel.totalPage.intValue) R.color.background_main_color
                    else R.color.background_text_hide
                )
            )
        )
    }
}

/**
 * Shown in place of the table when fieldList is empty: an image plus a translated "no records"
 * message with fallback text.
 */
@Composable
private fun EmptyDataComposable(viewModel: LanguageManagerViewModel = LanguageManagerViewModel.getInstance()) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.mipmap.icon_language_empty),
            contentDescription = ""
        )
        // Reads cachedStringsMap.value directly rather than collecting it as state like the other
        // composables do.
        Text(
            text = viewModel.cachedStringsMap.value["bg_language_manager_search_null"] ?: "暂无搜索记录",
            color = colorResource(R.color.background_text_hide),
            fontSize = 18.sp
        )
    }
}
