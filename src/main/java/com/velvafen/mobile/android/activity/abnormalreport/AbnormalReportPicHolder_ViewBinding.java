/*
 * Connects AbnormalReportPicHolder to its row view by looking up the add-cell container, the
 * picture and the delete icon by id. It sends taps on the delete icon to deleteImg and taps on the
 * goods_fl frame to itemClick. unbind nulls the fields, detaches both listeners and can run only
 * once.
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

public class AbnormalReportPicHolder_ViewBinding implements Unbinder {
  private AbnormalReportPicHolder target;

  /**
   * The clicked views are kept here because goods_fl has no field on the holder, and unbind still
   * has to remove its listener.
   */
  private View ivDeleteView;
  private View goodsFlView;

  @UiThread
  public AbnormalReportPicHolder_ViewBinding(final AbnormalReportPicHolder target, View source) {
    this.target = target;

    View view;
    target.addGoods = Utils.findRequiredView(source, R.id.ly_add_goods, "field 'addGoods'");
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'deleteImg'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so a fast double tap posts one delete event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_fl, "method 'itemClick'");
    goodsFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbnormalReportPicHolder target = this.target;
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
