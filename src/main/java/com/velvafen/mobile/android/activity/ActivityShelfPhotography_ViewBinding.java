/*
 * Finds the shelf photography activity's fetch button and recycler view in its layout, assigns
 * them to its fields and sends taps on the button to onFetchClick. Binding must happen on the UI
 * thread after the layout is set; unbind reverses each assignment and may run once only.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityShelfPhotography_ViewBinding implements Unbinder {
  private ActivityShelfPhotography target;

  private View btnShelfPhotographyFetchView;

  @UiThread
  public ActivityShelfPhotography_ViewBinding(ActivityShelfPhotography target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityShelfPhotography_ViewBinding(final ActivityShelfPhotography target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, and the quoted description only feeds that
    // exception's message.
    view = Utils.findRequiredView(source, R.id.btn_shelf_photography_fetch, "field 'btnShelfPhotographyFetch' and method 'onFetchClick'");
    target.btnShelfPhotographyFetch = Utils.castView(view, R.id.btn_shelf_photography_fetch, "field 'btnShelfPhotographyFetch'", TextView.class);
    btnShelfPhotographyFetchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFetchClick();
      }
    });
    target.rvShelfPhotography = Utils.findRequiredViewAsType(source, R.id.rv_shelf_photography, "field 'rvShelfPhotography'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShelfPhotography target = this.target;
    // Clearing target first means a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShelfPhotographyFetch = null;
    target.rvShelfPhotography = null;

    btnShelfPhotographyFetchView.setOnClickListener(null);
    btnShelfPhotographyFetchView = null;
  }
}
