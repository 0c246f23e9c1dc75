/*
 * Wires and releases the image view of an ItemGalleryViewHolder: the constructor looks it up by id
 * in the row view, and unbind clears it again.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ItemGalleryViewHolder_ViewBinding implements Unbinder {
  private ItemGalleryViewHolder target;

  @UiThread
  public ItemGalleryViewHolder_ViewBinding(ItemGalleryViewHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup throw, naming the field in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_items, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemGalleryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a second unbind throw instead of silently repeating.
    this.target = null;

    target.imageView = null;
  }
}
