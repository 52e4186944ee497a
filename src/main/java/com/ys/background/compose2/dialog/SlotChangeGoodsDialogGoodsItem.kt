/*
 * Renders one card of the goods grid. It reads the product at the given index from the shared list
 * state, formats its price, and shows image, name and price in a white rounded column whose tap
 * reports that product. The image height comes from a MutableState supplied by the caller, which
 * each card reads before layout and writes after it. As a result the image box becomes square once
 * its width is known, and cards built with the same state share one height. Before the first
 * measurement the height is whatever value the caller put into that state.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.em
import coil3.compose.AsyncImage
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.res.R
import com.ys.tools.utils.ConvertUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 商品网格列表组件
 *
 * 该类定义了商品列表项的UI组件，用于在网格布局中显示商品信息，
 * 包括商品图片、名称和价格。
 */
internal class SlotChangeGoodsDialogGoodsItem(
    private val productList: State<List<ProductManagementInfo>>,
    private val separator: String,
    private val unitIsLast: Boolean,
    private val priceUnit: String,
    private val designAdapter: DesignAdapter,
    private val onSelected: (ProductManagementInfo) -> Unit,
    private val height: MutableState<Dp>,
) {
    /**
     * 核心渲染逻辑
     *
     * @param index 商品在网格列表中的索引
     */
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int
    ) {
        // The index comes from the grid's item count, so it must stay below the current list size;
        // a list that shrinks between the count and this read would throw.
        val item = productList.value[index]
        // The price is formatted by ConvertUtils with the configured separator, and the unit is
        // attached afterwards, so the separator never touches the unit text.
        val price = ConvertUtils.showPrice(item.price, separator)
        // 根据配置决定货币单位放在价格前面还是后面
        val priceText = if (unitIsLast) price + priceUnit else priceUnit + price
        // The whole card is clickable and reports the item captured for this index to onSelected;
        // the padding comes after clickable, so taps on the padded border also count.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.white),
                    RoundedCornerShape(dp(5.0f, designAdapter))
                )
                .clickable { onSelected(item) }
                .padding(dp(5.0f, designAdapter)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 商品图片，高度跟随图片宽度变化
            val density = LocalDensity.current
            // The width comes from fillMaxWidth and the height from the shared state.
            // onSizeChanged then writes the measured pixel width back as dp. For example, a 120 px
            // width at density 2 stores 60 dp, and the next composition gives the image a 60 dp
            // high, square box. Every card writes the same state, so the last measured width sets
            // the height for all of them. ContentScale.Fit keeps the whole picture inside that
            // box. A failed load shows the built-in goods placeholder instead.
            AsyncImage(
                model = item.imgUrl,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height.value)
                    .onSizeChanged { height.value = with(density) { it.width.toDp() } },
                error = painterResource(R.mipmap.ic_def_goods_soda1),
                contentScale = ContentScale.Fit
            )
            // 商品名称
            Box(
                modifier = Modifier.height(dp(25.0f, designAdapter)),
                contentAlignment = Alignment.Center
            ) {
                // The fixed 25-unit box holds at most two 1.2em lines of 10sp text, and longer
                // names end in an ellipsis. A null goodsName prints as the text "null".
                Text(
                    text = item.goodsName.toString(),
                    color = colorResource(R.color.background_bg_text),
                    fontSize = sp(10.0f, designAdapter),
                    lineHeight = 1.2.em,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // 商品价格
            Text(
                text = priceText,
                color = colorResource(R.color.background_bg_goods_price),
                fontSize = sp(10.0f, designAdapter),
                maxLines = 1
            )
        }
    }
}
