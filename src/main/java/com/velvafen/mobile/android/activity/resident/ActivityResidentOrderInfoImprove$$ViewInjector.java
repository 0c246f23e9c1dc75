/*
 * Binds the order-info activity's seven text-view fields and its nine clickable views from a
 * layout source, and wires each click to a handler on the activity. The phone, price and address
 * views come in pairs: the display view and its edit view both call the same handler. The ok and
 * cancel views get listeners but no fields. inject must run once the views exist in the source,
 * and reset clears only the field references; the click listeners stay attached to the views.
 */
package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActivityResidentOrderInfoImprove$$ViewInjector
{
  public ActivityResidentOrderInfoImprove$$ViewInjector()
  {
    // The branch never runs; it only keeps a reference to AntilazyLoad inside this class.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  /**
   * Each lookup goes through findRequiredView, which fails with an error naming the field and
   * method in the description string if the id is absent. A lookup, cast and listener registration
   * run for each view.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityResidentOrderInfoImprove target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTV' and method 'clickPhone'");
    target.phoneTV = ((TextView)view);
    // Each listener wraps the handler call in enter and exit calls to the trace engine, so the
    // click is recorded around the handler.
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickPhone();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // The edit view is cast into its own field but opens the same phone input as phoneTV.
    view = finder.findRequiredView(source, R.id.phone_edit_tv, "field 'phoneEditTV' and method 'clickPhone'");
    target.phoneEditTV = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickPhone();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTV' and method 'clickPrice'");
    target.priceTV = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickPrice();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.price_edit_tv, "field 'priceEditTV' and method 'clickPrice'");
    target.priceEditTV = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickPrice();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTV' and method 'clickAddress'");
    target.addressTV = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickAddress();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.address_edit_tv, "field 'addressEditTV' and method 'clickAddress'");
    target.addressEditTV = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickAddress();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.address_detail_tv, "field 'addressDetailTV' and method 'clickAddressDetail'");
    target.addressDetailTV = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickAddressDetail();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // The ok and cancel views are only needed for their listeners, so they are not cast or stored.
    finder.findRequiredView(source, R.id.ok_tv, "method 'clickOk'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickOk();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    finder.findRequiredView(source, R.id.cancel_tv, "method 'clickCancel'").setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        target.clickCancel();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }

  /**
   * Only the seven view references are nulled. The listeners from inject remain on the views and
   * still hold the target.
   */
  public static void reset(ActivityResidentOrderInfoImprove target)
  {
    target.phoneTV = null;
    target.phoneEditTV = null;
    target.priceTV = null;
    target.priceEditTV = null;
    target.addressTV = null;
    target.addressEditTV = null;
    target.addressDetailTV = null;
  }
}
