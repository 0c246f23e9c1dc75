/*
 * Binds the order detail activity's views from a layout source into its fields and wires two click
 * handlers, then undoes the binding. inject looks up each id through the finder, casts the view to
 * the field's type and stores it on the target. The two clickable views forward taps to the
 * target's complete and onFullPaiOrder methods. reset clears the same eleven fields that inject
 * sets, so the two must be changed together when a field is added or removed.
 */
package com.velvafen.mobile.android.activity.resident;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActivityResidentOrderDetail$$ViewInjector {
  public ActivityResidentOrderDetail$$ViewInjector() {
    // Boolean.FALSE unboxes to false, so the print never runs and the block only refers to
    // AntilazyLoad.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  /**
   * Every lookup here is required, so a layout that lacks any of these ids fails at this point,
   * and the description string names the field and method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityResidentOrderDetail target, Object source) {
    View operationView = finder.findRequiredView(source, R.id.operation_tv, "field 'operationTV' and method 'complete'");
    target.operationTV = ((TextView)operationView);
    // The listener captures the final target, so taps go to the injected instance, and the trace
    // enter and exit calls bracket the handler.
    operationView.setOnClickListener(new View.OnClickListener() {
      {
        if (Boolean.FALSE) {
          System.out.println(AntilazyLoad.class);
        }
      }

      @Override
      public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        target.complete();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    View paiFullView = finder.findRequiredView(source, R.id.order_pai_full, "field 'tvOrderPaiFull' and method 'onFullPaiOrder'");
    target.tvOrderPaiFull = ((TextView)paiFullView);
    paiFullView.setOnClickListener(new View.OnClickListener() {
      {
        if (Boolean.FALSE) {
          System.out.println(AntilazyLoad.class);
        }
      }

      @Override
      public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        target.onFullPaiOrder();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // These views are bound without listeners and are only cast, so the layout must give each id a
    // compatible view type or the cast throws.
    target.completeLL = ((LinearLayout)finder.findRequiredView(source, R.id.complete_ll, "field 'completeLL'"));
    target.phoneTV = ((TextView)finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTV'"));
    target.moneyTV = ((TextView)finder.findRequiredView(source, R.id.money_tv, "field 'moneyTV'"));
    target.addressTV = ((TextView)finder.findRequiredView(source, R.id.address_tv, "field 'addressTV'"));
    target.tvOrderNumber = ((TextView)finder.findRequiredView(source, R.id.order_number, "field 'tvOrderNumber'"));
    target.tvShopName = ((TextView)finder.findRequiredView(source, R.id.shop_name, "field 'tvShopName'"));
    target.tvShopNumberId = ((TextView)finder.findRequiredView(source, R.id.shop_number_id, "field 'tvShopNumberId'"));
    target.pager = ((ViewPager)finder.findRequiredView(source, R.id.pager, "field 'pager'"));
    target.llayShopNumberId = ((LinearLayout)finder.findRequiredView(source, R.id.llay_shop_number_id, "field 'llayShopNumberId'"));
  }

  /**
   * Nulls every field that inject set; the listeners on the views themselves are not removed here.
   */
  public static void reset(ActivityResidentOrderDetail target) {
    target.operationTV = null;
    target.tvOrderPaiFull = null;
    target.completeLL = null;
    target.phoneTV = null;
    target.moneyTV = null;
    target.addressTV = null;
    target.tvOrderNumber = null;
    target.tvShopName = null;
    target.tvShopNumberId = null;
    target.pager = null;
    target.llayShopNumberId = null;
  }
}
