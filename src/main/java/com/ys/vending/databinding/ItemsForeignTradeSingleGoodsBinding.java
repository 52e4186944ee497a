/*
 * Binds the items_foreign_trade_single_goods layout to fields typed for its views, matching the
 * code-item binding field for field. Both inflate overloads inflate the layout and pass the result
 * to bind. bind resolves the seven required children in a fixed order and either builds an
 * instance through the private constructor or throws naming the first id it could not find.
 * Callers holding an existing view may call bind themselves, but its root must be a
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

public final class ItemsForeignTradeSingleGoodsBinding implements ViewBinding {
  /**
   * Private so the root is only exposed through getRoot, as ViewBinding requires.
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

  private ItemsForeignTradeSingleGoodsBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemsForeignTradeSingleGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no
    // container-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsForeignTradeSingleGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root rather than parent; parent, when given,
    // is still used to generate the root's layout params before the manual addView below.
    View root = inflater.inflate(R.layout.items_foreign_trade_single_goods, parent, false);
    // A true flag with a null parent ends in a NullPointerException at addView, so callers must
    // pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsForeignTradeSingleGoodsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Each lookup stores its id before searching so that a break leaves id pointing at the
      // missing view; the order fixes which id is reported when more than one is absent.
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

      // Casting here means a non-ConstraintLayout root throws ClassCastException, even though
      // every child lookup succeeded.
      return new ItemsForeignTradeSingleGoodsBinding((ConstraintLayout) rootView, clItem, ivCar,
          ivGoods, tvGoodsName, tvPrice, tvStatus, tvTop);
    }
    // Only reached via break; the resource name, in package:id/name form, makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
