/*
 * Two dialogs let the user pick goods images from the files listed under
 * /mnt/sdcard/YsFolder/ImageGoods. One keeps a single choice as an index into that list, and the
 * other keeps a list of several chosen paths in the order they were tapped. Each dialog reads the
 * folder when it composes. It then passes the list and its remembered selection state to an inner
 * composable, which draws a four-column grid (or an empty-folder message) above a cancel/confirm
 * row. Neither dialog closes itself, so the caller must remove it when a confirm or cancel
 * callback runs.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import com.ys.background.multiLangUtils.LangUtils

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.FileUtils

/**
 * 商品图片选择
 */
@Composable
fun GoodsImageSelectDialog(
    selectPath: String,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {

    // The folder is read again on every recomposition, but the selection index below is computed
    // only once, from the list read on the first composition.
    val imageList = FileUtils.getFilesAllPath("/mnt/sdcard/YsFolder/ImageGoods")
    // indexOf gives -1 when selectPath is not in the folder or the folder is empty, and -1 means
    // nothing is selected. For example, with the list [a, b, c] and selectPath b, the start index
    // is 1.
    val selectPosition = remember { mutableIntStateOf(imageList.indexOf(selectPath)) }
    // Back press and outside taps cannot dismiss the dialog, and onDismissRequest does nothing, so
    // only the caller's reaction to onConfirm or onCancel ends it. Turning off
    // usePlatformDefaultWidth lets fillMaxWidth span the whole window.
    BasicAlertDialog(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White, RoundedCornerShape(5.dp))
            .padding(top = 80.dp, bottom = 80.dp),
        content = {

            GoodsImage(selectPosition, imageList, onConfirm, onCancel)
        },

        onDismissRequest = {

        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )

    )

}

/**
 * Lays out the single-choice grid and the button row; selectPosition is the state shared between
 * the grid items and the confirm button, so a tap in the grid updates the button's colour.
 */
@Composable
fun GoodsImage(
    selectPosition: MutableState<Int>,
    imageList: ArrayList<String>,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {


    Column(
        modifier = Modifier.padding(start = 60.dp, top = 40.dp, end = 60.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // When the folder holds no images, a message takes the same weighted space as the grid,
        // which keeps the buttons at the bottom.
        if (imageList.isNotEmpty()) {
            // weight(1f) gives the grid the Column height left over after the spacer and the
            // buttons, and the grid scrolls inside that space.
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                columns = GridCells.Fixed(4),
                state = rememberLazyGridState(),
                verticalArrangement = Arrangement.spacedBy(50.dp),
                horizontalArrangement = Arrangement.spacedBy(50.dp),
            ) {

                // GoodsImageSelectDialogImageItem is given the shared state and the list, and the
                // value it returns is called with the grid item scope and the cell index.
                items(
                    imageList.size,
                    itemContent = { index -> GoodsImageSelectDialogImageItem(selectPosition, imageList)(this, index) }
                )
            }
        } else {
            // This version reads the string straight from YsServiceManager, while the multi-select
            // version goes through the cached strings map.
            val emptyText = YsServiceManager.getInstance().getString(R.string.bg_replenish_goods_image_empty)
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f),
                text = emptyText
            )
        }
        Spacer(Modifier.size(30.dp))

        /**
         * 按钮
         */
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable { onCancel.invoke() }
                    .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance().getString(R.string.cancel),
                align = TextAlign.Center,
            )

            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable {
                        // The -1 "no selection" value is skipped, so the tap does nothing. With an
                        // index of 2, the path imageList[2] is handed to onConfirm.
                        if (selectPosition.value >= 0) {
                            val item = imageList[selectPosition.value]
                            onConfirm.invoke(item)
                        }
                    }
                    .padding(vertical = 20.dp),
                color = colorResource(
                    if (selectPosition.value >= 0) {
                        // The main colour shows that confirm will act, and the gray colour below
                        // marks the -1 case, where a tap is ignored.
                        R.color.background_main_color
                    } else {
                        R.color.background_gray_color
                    }
                ),
                text = YsServiceManager.getInstance().getString(R.string.confirm),
                align = TextAlign.Start,
            )

        }
    }
}

/**
 * 商品图片多选: the same picker as above, but up to [maxSelection] images can be ticked at once.
 * The images in [initialSelectedImages] start ticked (those still present in the folder); tapping a
 * ticked image unticks it, and tapping an unticked one adds it while fewer than [maxSelection] are
 * ticked. Confirm hands over the ticked paths in the order they were ticked (possibly none);
 * cancel calls [onDismiss].
 */
@Composable
fun GoodsImageSelectDialog(
    cachedStringsMap: State<Map<String, String>>,
    initialSelectedImages: List<String>,
    maxSelection: Int,
    onImagesSelected: (List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    // This is the same folder as the single-choice dialog, and it is likewise read on each
    // recomposition.
    val imageList = FileUtils.getFilesAllPath("/mnt/sdcard/YsFolder/ImageGoods")
    // The selection is built only once, when first composed. Later changes to
    // initialSelectedImages or maxSelection do not reset it.
    val selected = remember {
        mutableStateListOf<String>().apply {
            // Paths missing from the folder are dropped first, then duplicates, then everything
            // past the limit. For example, [x, a, a, b, c] with a folder holding a, b and c and
            // maxSelection 2 gives [a, b].
            addAll(initialSelectedImages.filter { imageList.contains(it) }.distinct().take(maxSelection))
        }
    }
    // The dialog properties are the same as the single-choice dialog, so again only the caller
    // closes it.
    BasicAlertDialog(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White, RoundedCornerShape(5.dp))
            .padding(top = 80.dp, bottom = 80.dp),
        content = {
            GoodsImageMulti(cachedStringsMap, selected, maxSelection, imageList, onImagesSelected, onDismiss)
        },
        onDismissRequest = {
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    )
}

/**
 * Draws the multi-select grid and buttons. selected is the one source of truth: cells read it to
 * draw ticks and change it on tap, and confirm copies it.
 */
@Composable
private fun GoodsImageMulti(
    cachedStringsMap: State<Map<String, String>>,
    selected: SnapshotStateList<String>,
    maxSelection: Int,
    imageList: ArrayList<String>,
    onImagesSelected: (List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.padding(start = 60.dp, top = 40.dp, end = 60.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (imageList.isNotEmpty()) {
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                columns = GridCells.Fixed(4),
                state = rememberLazyGridState(),
                verticalArrangement = Arrangement.spacedBy(50.dp),
                horizontalArrangement = Arrangement.spacedBy(50.dp),
            ) {
                // Each cell maps to one path. Its tick state comes from membership in selected,
                // not from its index, so reordering the folder list does not move ticks.
                items(imageList.size) { index ->
                    val path = imageList[index]
                    // Reading the snapshot list during composition makes the cell recompose when
                    // the list changes.
                    val isSelected = selected.contains(path)
                    Box(
                        modifier = Modifier.clickable {
                            // A tap removes the path if it is ticked, or appends it if there is
                            // room; when the list is full, tapping an unticked image does nothing.
                            // For example, with max 3 and [a, b, c], tapping d changes nothing;
                            // tapping b gives [a, c], and then d gives [a, c, d].
                            if (selected.contains(path)) {
                                selected.remove(path)
                            } else if (selected.size < maxSelection) {
                                selected.add(path)
                            }
                        },
                        contentAlignment = Alignment.TopEnd,
                    ) {
                        // Coil loads the file path. If loading fails, the default goods picture is
                        // shown, and the background tint marks a ticked image.
                        AsyncImage(
                            model = path,
                            contentDescription = "",
                            modifier = Modifier
                                .border(1.dp, colorResource(R.color.background_border_line), RoundedCornerShape(10.dp))
                                .background(
                                    colorResource(if (isSelected) R.color.selected_shadow else R.color.transparent),
                                    RoundedCornerShape(10.dp),
                                ),
                            error = painterResource(R.mipmap.ic_def_goods_soda1),
                            contentScale = ContentScale.Crop,
                        )
                        // Because of the Box's TopEnd alignment, the check mark sits in the
                        // image's top-right corner.
                        if (isSelected) {
                            Image(
                                painter = painterResource(R.mipmap.ic_payment_method_checked),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(top = 10.dp, end = 10.dp)
                                    .size(20.dp),
                            )
                        }
                    }
                }
            }
        } else {
            // Text comes from LangUtils.localizedStr, using the cached strings map, a string key
            // and the matching resource id.
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f),
                text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_image_empty", R.string.bg_replenish_goods_image_empty)
            )
        }
        Spacer(Modifier.size(30.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable { onDismiss.invoke() }
                    .padding(vertical = 20.dp),
                text = LangUtils.localizedStr(cachedStringsMap, "cancel", R.string.cancel),
                align = TextAlign.Center,
            )
            // Confirm is always enabled, even with nothing ticked. toList hands over a separate
            // copy in tap order, and the label shows the count, for example "(2/5)".
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable { onImagesSelected.invoke(selected.toList()) }
                    .padding(vertical = 20.dp),
                color = colorResource(R.color.background_main_color),
                text = LangUtils.localizedStr(cachedStringsMap, "confirm", R.string.confirm) + " (${selected.size}/$maxSelection)",
                align = TextAlign.Start,
            )
        }
    }
}
