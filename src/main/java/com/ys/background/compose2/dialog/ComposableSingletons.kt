/*
 * Holds ready-made composable lambdas as fields of nested objects, grouped by the dialog that uses
 * them. Each lambda is created once and can be passed wherever a @Composable () -> Unit is
 * expected. The two delete icons draw the same mipmap image. The category icons draw Material
 * outlined vectors with fixed tints, and the remaining lambda draws nothing.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ys.res.R

internal object ComposableSingletons {

    /**
     * Uses the same drawable and description as EditGoodsDialogKt.deleteIcon. A change to one
     * usually needs the same change in the other.
     */
    object AddGoodsDialogKt {
        // AddGoodsDialog 的删除图标
        internal val deleteIcon: @Composable () -> Unit = {
            Image(
                painter = painterResource(id = R.mipmap.icon_replenish_goods_delete),
                contentDescription = "删除图片"
            )
        }
    }

    /**
     * The tints are fixed ARGB literals rather than theme or resource colours, so these icons keep
     * the same colours regardless of theme.
     */
    object CategoryDialogKt {
        // 「更多选项」图标
        internal val moreOptionsIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Menu,
                contentDescription = "More options",
                tint = Color(0xFFD8D8D8)
            )
        }

        // 「添加分类」图标
        internal val addCategoryIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Add,
                contentDescription = "Add Category",
                tint = Color(0xFF04C360)
            )
        }
    }

    object EditGoodsDialogKt {
        // EditGoodsDialog 的删除图标（与 AddGoodsDialogKt 的删除图标一致）
        internal val deleteIcon: @Composable () -> Unit = {
            Image(
                painter = painterResource(id = R.mipmap.icon_replenish_goods_delete),
                contentDescription = "删除图片"
            )
        }
    }

    /**
     * Calling this emits no UI. Passing it to a composable slot leaves that slot empty.
     */
    object SlotChangeGoodsDialogLambdas {
        // 空内容
        internal val empty: @Composable () -> Unit = {
        }
    }
}
