/*
 * Binds the views and click handlers of ActivityQuickOrder. The constructor looks up each required
 * view in the source by id, casts it into the matching field of the target, and attaches
 * debouncing click listeners that call scanCode and clearSearch. The two clickable views are kept
 * in fields so unbind can remove their listeners later. unbind nulls the target's view fields and
 * may run once; a second call throws IllegalStateException.
 */
package com.velvafen.mobile.resident.order.quick;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.resident.R;

public class ActivityQuickOrder_ViewBinding implements Unbinder {
  public ActivityQuickOrder target;

  public View scanCodeView;

  public View clearSearchView;

  public ActivityQuickOrder_ViewBinding(final ActivityQuickOrder target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and goes into the exception message when
    // the view is not found in the source.
    view = Utils.findRequiredView(source, R.id.iv_scan_code, "field 'ivScanCode' and method 'scanCode'");
    target.ivScanCode = Utils.castView(view, R.id.iv_scan_code, "field 'ivScanCode'", ImageView.class);
    this.scanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "field 'ivClearSearch' and method 'clearSearch'");
    target.ivClearSearch = Utils.castView(view, R.id.iv_clear_search, "field 'ivClearSearch'", ImageView.class);
    this.clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    target.etSearchOrder = Utils.findRequiredViewAsType(source, R.id.et_search_order, "field 'etSearchOrder'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvRdtEmpty = Utils.findRequiredViewAsType(source, R.id.tv_rdt_empty, "field 'tvRdtEmpty'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ActivityQuickOrder target = this.target;
    // target is nulled just below, so a second unbind reaches this check and throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScanCode = null;
    target.ivClearSearch = null;
    target.etSearchOrder = null;
    target.recyclerView = null;
    target.tvRdtEmpty = null;

    // The listeners capture target, so they are removed to keep the views from holding on to the
    // activity.
    this.scanCodeView.setOnClickListener(null);
    this.scanCodeView = null;
    this.clearSearchView.setOnClickListener(null);
    this.clearSearchView = null;
  }
}
