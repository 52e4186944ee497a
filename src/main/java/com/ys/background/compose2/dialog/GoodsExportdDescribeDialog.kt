/*
 * Builds the goods export dialog. The local YSConfig/Goods folder is always offered, and a USB
 * flash drive option is offered only when a USB path is found. The chosen destination and a
 * loading flag live in remembered state, and both are passed to the dialog content. While the flag
 * is true, a loading overlay is drawn over the dialog.
 */
package com.ys.background.compose2.dialog

import android.text.TextUtils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.tools.utils.UsbUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.DesignAdapter.Companion.LocalDesignAdapter

@Composable
fun GoodsExportdDescribeDialog(
    cachedStringsMap: State<Map<String, String>>,
    onDismissRequest: () -> Unit
) {
    val adapterContent = LocalDesignAdapter.current
    val context = LocalContext.current
    // The state object itself goes to the content so the content can switch the overlay, while the
    // delegate below reads it here.
    val showDownLoadingState = remember { mutableStateOf(false) }
    val showDownLoading by showDownLoadingState
    val download_to = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_downloadto",R.string.bg_replenish_goods_downloadto)
    val local = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_local",R.string.bg_replenish_goods_local)
    // The list is rebuilt on every recomposition, and its first entry is always the local folder.
    val pathList = if (!TextUtils.isEmpty(UsbUtils.getUsbPath(context))){
        arrayListOf(local + "（YSConfig/Goods）","USB Flash Drive")
    }else{
        arrayListOf(local + "（YSConfig/Goods）")
    }
    // With no key, remember keeps the first entry from the first composition even if the USB
    // option later appears.
    val selectedPath = remember {
        mutableStateOf(pathList[0])
    }
    DesignAdapter().DialogAdaptiveContent {
        BaseDialog(
            content = { GoodsExportdDescribeDialogContent(
                adapterContent,
                cachedStringsMap,
                selectedPath,
                download_to,
                pathList,
                onDismissRequest,
                context,
                showDownLoadingState
            )() }
        )
        if (showDownLoading){
            LoadingDialog(loadTip = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_downloading",R.string.loading))
        }
    }

}
