/*
 * Binds the activity's RecyclerView and LinearLayout fields from a source view when constructed,
 * and nulls them in unbind, which can succeed only once per binding.
 */
package com.velvafen.mobile.delivery.notice;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class NoticeCategoryActivity_ViewBinding implements Unbinder {
  private NoticeCategoryActivity target;

  @UiThread
  public NoticeCategoryActivity_ViewBinding(NoticeCategoryActivity target, View source) {
    this.target = target;

    target.rvCategory = Utils.b(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.contentLl = Utils.b(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeCategoryActivity target = this.target;
    // target is cleared by the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means this binding no longer holds the
    // activity, even though the activity keeps its own fields until the next lines run.
    this.target = null;

    target.rvCategory = null;
    target.contentLl = null;
  }
}
