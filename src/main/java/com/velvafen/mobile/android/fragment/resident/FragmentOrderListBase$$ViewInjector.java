/*
 * Binds the order-list fragment's views from source by id and wires the grid item click and the
 * pickup button click to the fragment's handlers. Each wired handler is wrapped in tracer enter
 * and exit calls. findRequiredView throws when an id is absent, so the layout must contain all
 * four ids. reset clears the same four fields so the fragment stops holding the views.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class FragmentOrderListBase$$ViewInjector {
  public FragmentOrderListBase$$ViewInjector() {
    // Hotpatch marker reference; never executed
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  /**
   * target is final so the anonymous listeners below can call back into it after inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentOrderListBase target, Object source) {
    View view = finder.findRequiredView(source, R.id.local_order_list, "field 'orderGrid' and method 'onItemClick'");
    target.orderGrid = (GridView) view;
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Enter and exit calls bracket the fragment handler so the tracer records the click around
        // it.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        target.onItemClick(adapterView, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
      }
    });
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.id_progress_bar, "field 'progressBar'");
    // view is reused for the pickup button, and the listener is set on the found View.
    view = finder.findRequiredView(source, R.id.pickup_tv, "field 'pickupTV' and method 'clickPickup'");
    target.pickupTV = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickPickup();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // android.R.id.empty is the platform id; the fragment later uses this view as the grid's empty
    // view.
    target.emptyTV = (TextView) finder.findRequiredView(source, android.R.id.empty, "field 'emptyTV'");
  }

  public static void reset(FragmentOrderListBase target) {
    target.orderGrid = null;
    target.progressBar = null;
    target.pickupTV = null;
    target.emptyTV = null;
  }
}
