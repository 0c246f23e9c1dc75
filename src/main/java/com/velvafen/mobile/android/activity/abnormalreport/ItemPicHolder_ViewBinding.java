/*
 * Butter Knife binding for ItemPicHolder. The constructor finds three views in the item layout and
 * assigns them to the holder's fields. It attaches debouncing click listeners to the delete view
 * and to the goods frame, which call deleteImg and itemClick. unbind reverses this by clearing the
 * holder's fields and both listeners, and it throws if called a second time.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ItemPicHolder_ViewBinding implements Unbinder {
  private ItemPicHolder target;

  private View ivDeleteView;

  private View goodsFlView;

  @UiThread
  public ItemPicHolder_ViewBinding(final ItemPicHolder target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent; the description string names the field in that
    // error.
    target.addGoods = Utils.findRequiredView(source, R.id.ly_add_goods, "field 'addGoods'");
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'deleteImg'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // The delete view is kept so unbind can remove its listener.
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_fl, "method 'itemClick'");
    // The goods frame has no holder field, so this reference is the only way unbind can reach it.
    goodsFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPicHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addGoods = null;
    target.ivGoods = null;
    target.ivDelete = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    goodsFlView.setOnClickListener(null);
    goodsFlView = null;
  }
}
