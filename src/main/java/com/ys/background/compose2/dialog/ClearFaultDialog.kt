/*
 * Shows a fault-clearing confirmation dialog by wrapping ClearFaultDialogBody in adaptive dialog
 * content. It passes along the caller's text, icon, button labels and callbacks, plus a reset flag
 * that it holds itself.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter

import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter

/**
 * The default button labels are looked up through YsServiceManager string resources each time a
 * caller omits them.
 */
@Composable
fun ClearFaultDialog(
    /// 标题
    text: String,
    /// 图标
    image: Painter,
    /// 取消文字
    cancelText: String = YsServiceManager.getInstance().getString(R.string.cancel),
    /// 确认文字
    confirmText: String = YsServiceManager.getInstance().getString(R.string.confirm),
    /// 复位通道提示文字
    resetSlotTipText: String,
    /// 槽位
    slot: Int,
    onDismissRequest: () -> Unit,
    onOkClick: (Boolean) -> Unit,
) {
    val localDesignAdapter = DesignAdapter.LocalDesignAdapter.current
    // Remembered across recompositions and false whenever the dialog enters composition; the body
    // receives the MutableState itself, so it can both read and change it.
    val openLight = remember {
        mutableStateOf(false)
    }

    // This wrapper uses a newly constructed DesignAdapter, while the body gets the adapter read
    // from the composition local.
    DesignAdapter().DialogAdaptiveContent {
        ClearFaultDialogBody(
            designAdapter = localDesignAdapter,
            image = image,
            text = text,
            isResetSlot = openLight,
            endButtonColor = R.color.background_bg_theme,
            resetSlotTipText = resetSlotTipText,
            onDismissRequest = onDismissRequest,
            startButtonAccount = cancelText,
            onOkClick = onOkClick,
            endButtonAccount = confirmText
        )
    }
}
