/*
 * Binds the recyclerview_foreign_trade layout, whose LinearLayout root must contain an
 * AutoPollRecyclerView with id rl_goods. Both inflate overloads inflate the layout and pass its
 * root to bind, which finds that single child and builds the binding, or throws a
 * NullPointerException naming rl_goods when it is absent.
 */
package com.ys.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ys.vending.R;
import com.ys.vending.common.adapter.AutoPollRecyclerView;

public final class RecyclerviewForeignTradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoPollRecyclerView rlGoods;

  private RecyclerviewForeignTradeBinding(@NonNull LinearLayout rootView,
      @NonNull AutoPollRecyclerView rlGoods) {
    this.rootView = rootView;
    this.rlGoods = rlGoods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewForeignTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewForeignTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; when attachToParent is
    // true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.recyclerview_foreign_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewForeignTradeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.rl_goods;
      AutoPollRecyclerView rlGoods = ViewBindings.findChildViewById(rootView, id);
      if (rlGoods == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException here.
      return new RecyclerviewForeignTradeBinding((LinearLayout) rootView, rlGoods);
    }
    // id still holds rl_goods, the only lookup, so that is the name the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
