/*
 * Wires an OrderDescItemBtn to its layout. inject finds the required R.id.btn view, stores it as a
 * Button and makes its click call the target's callPhone. reset only sets the field back to null.
 */
package com.velvafen.mobile.android.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OrderDescItemBtn$$ViewInjector {
  public OrderDescItemBtn$$ViewInjector() {
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  public static void inject(ButterKnife.Finder finder, final OrderDescItemBtn target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'callPhone'");
    target.btn = (Button) view;
    // The anonymous listener keeps the final target, so a click reaches the view passed to inject.
    // Each click is bracketed by NBSEventTraceEngine enter and exit calls around callPhone.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.callPhone();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
  }

  public static void reset(OrderDescItemBtn target) {
    target.btn = null;
  }
}
