/*
 * Gives typed access to the views of the items_foreign_trade_code layout. Either inflate overload
 * creates the layout and hands its root to bind. bind looks up seven child views by id and passes
 * them, with the root, to the private constructor, so a returned instance holds every view
 * non-null. Code that already has an inflated view can call bind directly, provided its root is a
 * ConstraintLayout.
 */
package com.ys.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ys.vending.R;
import com.ys.vending.common.view.MarqueeTextView;

public final class ItemsForeignTradeCodeBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final MarqueeTextView tvGoodsName;

  @NonNull
  public final MarqueeTextView tvPrice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTop;

  private ItemsForeignTradeCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivCar, @NonNull ImageView ivGoods,
      @NonNull MarqueeTextView tvGoodsName, @NonNull MarqueeTextView tvPrice,
      @NonNull TextView tvStatus, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivCar = ivCar;
    this.ivGoods = ivGoods;
    this.tvGoodsName = tvGoodsName;
    this.tvPrice = tvPrice;
    this.tvStatus = tvStatus;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsForeignTradeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsForeignTradeCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while a
    // non-null parent still supplies the root's layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.items_foreign_trade_code, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsForeignTradeCodeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // The lookups run in this fixed order, so if several views are missing, only the first in
      // this sequence (cl_item, then iv_car, and so on) is named in the exception.
      id = R.id.cl_item;
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.iv_car;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      ImageView ivGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      MarqueeTextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      MarqueeTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root type fails here
      // with ClassCastException even after all seven children were found.
      return new ItemsForeignTradeCodeBinding((ConstraintLayout) rootView, clItem, ivCar, ivGoods,
          tvGoodsName, tvPrice, tvStatus, tvTop);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into the package:id/name form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
