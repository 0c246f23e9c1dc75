/*
 * Binds the fragment's layout views to its fields and routes list-item and button clicks to its
 * handlers. inject must run against the inflated layout before the fragment touches these fields,
 * and reset nulls them again. Each click listener wraps the fragment call in NBSEventTraceEngine
 * enter and exit calls.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.view.View;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class FragmentOrderListPai$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.velvafen.mobile.android.fragment.resident.FragmentOrderListPai target, Object source) {
    View view;
    // findRequiredView gets a description naming the field and handler, which the Finder uses in
    // its error if the id is missing from source.
    view = finder.findRequiredView(source, R.id.local_order_pai, "field 'listView' and method 'onItemClick'");
    target.listView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          NBSEventTraceEngine.onItemClickEnter(p1, p2, this);
          target.onItemClick(p0, p1, p2, p3);
          NBSEventTraceEngine.onItemClickExit();

        }
      });
    view = finder.findRequiredView(source, R.id.id_progress_bar, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.pickup_tv, "field 'btnPickup' and method 'markPick'");
    target.btnPickup = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.markPick();
          NBSEventTraceEngine.onClickEventExit();

        }
      });
    // android.R.id.empty is the platform id that the fragment's initView later passes to
    // ListView.setEmptyView.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyTV'");
    target.emptyTV = (android.widget.TextView) view;
  }

  /**
   * Nulling the fields lets the fragment notice a released view, as the null check on progressBar
   * in setVisible does.
   */
  public static void reset(com.velvafen.mobile.android.fragment.resident.FragmentOrderListPai target) {
    target.listView = null;
    target.progressBar = null;
    target.btnPickup = null;
    target.emptyTV = null;
  }
}
