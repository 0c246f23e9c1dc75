/*
 * Connects BaseBatchCollectActivity's annotated fields and click handlers to the views under a
 * source view. Each view is looked up by ID and cast to the field's type. The four clickable views
 * get listeners that call selectAllClick, batchEdit, selectAllLayoutClick and collectClick on the
 * activity. unbind clears those fields and listeners and may run only once.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvafen.mobile.land.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseBatchCollectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  public BaseBatchCollectActivity target;

  /**
   * The clickable views are kept in fields so unbind can remove their listeners.
   */
  public View selectAllView;

  public View bulkEditView;

  public View selectAllLayoutView;

  public View collectButtonView;

  public BaseBatchCollectActivity_ViewBinding(final BaseBatchCollectActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.batch_collect_order_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mMustEditTipsView = Utils.findRequiredViewAsType(source, R.id.batch_collect_must_write_package_info, "field 'mMustEditTipsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_select_all, "field 'mSelectAllView' and method 'selectAllClick'");
    target.mSelectAllView = Utils.castView(view, R.id.icon_select_all, "field 'mSelectAllView'", ImageView.class);
    selectAllView = view;
    // The debouncing listener drops further clicks until the main thread's next frame. batchEdit
    // and collectClick also apply the activity's own 2000 ms gate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllClick();
      }
    });
    target.mSelectANumberView = Utils.findRequiredViewAsType(source, R.id.batch_collect_selected_num, "field 'mSelectANumberView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.batch_collect_bulk_edit, "field 'mBulkEditView' and method 'batchEdit'");
    target.mBulkEditView = Utils.castView(view, R.id.batch_collect_bulk_edit, "field 'mBulkEditView'", TextView.class);
    bulkEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchEdit();
      }
    });
    target.mCollectView = Utils.findRequiredViewAsType(source, R.id.batch_collect_collect_orders, "field 'mCollectView'", TextView.class);
    // This view and the collect button have no activity field; only the stored view keeps them
    // reachable for unbind.
    view = Utils.findRequiredView(source, R.id.batch_collect_select_all_layout, "method 'selectAllLayoutClick'");
    selectAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.batch_collect_collect_button, "method 'collectClick'");
    collectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseBatchCollectActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMustEditTipsView = null;
    target.mSelectAllView = null;
    target.mSelectANumberView = null;
    target.mBulkEditView = null;
    target.mCollectView = null;

    // Removing listeners stops the views from calling back into the released activity.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    bulkEditView.setOnClickListener(null);
    bulkEditView = null;
    selectAllLayoutView.setOnClickListener(null);
    selectAllLayoutView = null;
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
  }
}
