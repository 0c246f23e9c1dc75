/*
 * Binds and unbinds TabTaskFragment's views for ButterKnife. inject runs the parent fragment's
 * binding first, then looks up the task_container view and stores it as the recycler. reset clears
 * the parent's bindings, then the recycler reference.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;

public class TabTaskFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.fragment.TabTaskFragment target, Object source) {
    com.velvafen.mobile.android.fragment.BaseTaskRefreshFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.task_container, "field 'recyclerView'");
    target.recyclerView = (ModelRecyclerView) view;
  }

  public static void reset(com.velvafen.mobile.android.fragment.TabTaskFragment target) {
    com.velvafen.mobile.android.fragment.BaseTaskRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
  }
}
