/*
 * Binds vending items into a RecyclerView from one of two sources: a slot list, used whenever it
 * is non-empty, or otherwise a commodity list. For each position, onBindViewHolder gathers the
 * name, price, stock, image and status from the chosen source, asks ShopViewModel for a status
 * message and fills the holder. That message also serves as an availability flag. The cart icon
 * and item clicks pass it to checkListOrderStatus and call the addCarClick or itemClick callback
 * only when that returns true.
 */
package com.ys.vending.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import coil3.load
import coil3.request.error
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.vending.R
import com.ys.vending.common.compose.goodItem.getGoodsImageLocalPath
import com.ys.vending.common.viewmodel.ShopViewModel

class GoodsAdapter(
    val context: Context,
    val slotList: List<SlotInfo>?,
    val commodityList: List<CommoditySlots>?,
    val showCart: Boolean = false,
    val unit: String = "",
    val unitIsLast: Boolean = true,
    val slotNoCount: Int = 1,
    val itemClick: (item: SlotInfo?, commoditySlots: CommoditySlots?) -> Unit,
    val addCarClick: (item: SlotInfo?, commoditySlots: CommoditySlots?) -> Unit
) : RecyclerView.Adapter<GoodsAdapter.PageHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        // The layout depends on the total item count, not the position, so a one-item list gets
        // the single-goods layout and every other list gets the grid item layout.
        val mView: View = if (itemCount == 1) {
            LayoutInflater.from(context)
                .inflate(R.layout.items_foreign_trade_single_goods, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.items_foreign_trade_code, parent, false)
        }

        return PageHolder(mView)
    }


    override fun getItemCount(): Int {

        // A non-empty slotList always wins, commodityList is shown only when slotList is null or
        // empty, and when both are empty the list has zero rows.
        return if (slotList != null && slotList.isNotEmpty()) {
            slotList.size
        } else if (commodityList != null && commodityList.isNotEmpty()) {
            commodityList.size
        } else {
            0
        }

    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {

        var showMsg = ""
        var goodsName: String? = ""
        var img: String? = ""
        var skuCode: String? = ""
        var price: String? = ""
        var slotInfo: SlotInfo? = null
        var commoditySlots: CommoditySlots? = null
        var stock = -1
        var topShow = ""
        var slotStatus = -1

        var errorCode: String? = ""
        var slotNo = ""
        var commodityStatus: String? = ""

        if (slotList != null && slotList.isNotEmpty()) {

            slotInfo = slotList[position]

            goodsName = slotInfo.goodsName
            slotNo = slotInfo.slotNo.toString()

            // Left-pads the slot number with zeros to slotNoCount digits, e.g. slot 5 with
            // slotNoCount 3 becomes "005"; numbers already that long stay unchanged.
            if (slotNo.length < slotNoCount) {
                val needAdd = slotNoCount - slotNo.length
                for (i in 0 until needAdd) {
                    slotNo = "0$slotNo"
                }
            }
            topShow = slotNo

            img = slotInfo.imgUrl
            skuCode = slotInfo.sku
            slotStatus = slotInfo.slotStatus
            errorCode = slotInfo.errCode
            stock = slotInfo.stock
            price = slotInfo.price

        } else if (commodityList != null && commodityList.isNotEmpty()) {
            commoditySlots = commodityList[position]
            // Commodity rows carry no slot status, so the -1 default is set explicitly.
            slotStatus = -1
            goodsName = commoditySlots.goodsName
            stock = commoditySlots.stock
            // With fewer than 10 items the top label reads the stock string followed by the count;
            // larger lists show only the count, e.g. "7".
            if (itemCount < 10) {
                topShow = YsServiceManager.getInstance().getString(com.ys.res.R.string.stock)
            }
            topShow += commoditySlots.stock.toString()
            price = commoditySlots.price
            img = commoditySlots.imgUrl
            skuCode = commoditySlots.sku
            commodityStatus = commoditySlots.status
        }


        img = getGoodsImageLocalPath(img, skuCode)


        // An empty result means the item can be sold; the boolean tells the view model which
        // source the fields came from.
        showMsg = ShopViewModel.getInstance().getSlotStatusString(
            slotStatus,
            errorCode,
            stock,
            slotList != null && slotList.isNotEmpty(),
            commodityStatus
        )


        holder.goodsName.setText(goodsName)
        holder.topShow.setText(topShow)


        // If loading fails, the default goods image is shown instead.
        holder.ivGoods.load(img) {
            error(com.ys.res.R.mipmap.ic_def_goods_soda1)
        }

        if (TextUtils.isEmpty(showMsg)) {
            holder.status.visibility = View.GONE
        } else {
            holder.status.visibility = View.VISIBLE
            holder.status.setText(showMsg)
        }

        if (showCart) {
            holder.ivCar.visibility = View.VISIBLE
            //加入购物车点击事件
            holder.ivCar.setOnClickListener {

                // showMsg and slotInfo are captured at bind time, so the check uses the state the
                // row showed when it was last bound.
                if (!checkListOrderStatus(context, showMsg, slotInfo)) {
                    return@setOnClickListener
                }

                YsLog.getInstance().i("ui", "addCarClick $goodsName")
                addCarClick(slotInfo, commoditySlots)
            }
        } else {
            holder.ivCar.visibility = View.GONE
        }

        val randF = ConvertUtils.showPrice(price, ShopViewModel.getInstance().separator)
        // unitIsLast chooses suffix or prefix: with unit "USD", false gives "USD" followed by the
        // formatted price.
        val showPrice = if (unitIsLast) {
            randF + unit
        } else {
            unit + randF
        }

        holder.tvPrice.setText(showPrice)


        //商品点击
        // Clicking the item runs the same checkListOrderStatus gate as the cart button before calling
        // itemClick.
        holder.clItem.setOnClickListener {

            if (!checkListOrderStatus(context, showMsg, slotInfo)) {
                return@setOnClickListener
            }

            YsLog.getInstance().i("ui", "itemClick $goodsName")
            itemClick(slotInfo, commoditySlots)
        }


    }


    /**
     * Looks up the seven child views once per inflated row; the !! means both item layouts must
     * contain every one of these ids, or holder creation throws.
     */
    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var clItem: ConstraintLayout
        var goodsName: TextView
        var topShow: TextView
        var ivGoods: ImageView
        var status: TextView
        var ivCar: ImageView
        var tvPrice: TextView


        init {
            clItem = itemView.findViewById<ConstraintLayout>(R.id.cl_item)!!
            goodsName = itemView.findViewById<TextView>(R.id.tv_goods_name)!!
            topShow = itemView.findViewById<TextView>(R.id.tv_top)!!
            ivGoods = itemView.findViewById<ImageView>(R.id.iv_goods)!!
            status = itemView.findViewById<TextView>(R.id.tv_status)!!
            ivCar = itemView.findViewById<ImageView>(R.id.iv_car)!!
            tvPrice = itemView.findViewById<TextView>(R.id.tv_price)!!
        }
    }


}
