/*
 * Full-screen map shown when an arrival check fails. It lets the user close it or confirm a
 * store-arrival report from an action sheet. Confirming hands the order to the shared
 * OrderOperation. A successful OrderOperationEvent received on the event bus then closes the
 * screen. Coordinates, order and codes are packed into the intent by the base class's
 * getLaunchIntent.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseOrderMapActivity;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

import org.greenrobot.eventbus.Subscribe;

public class ActivityArriveOrderMap extends BaseOrderMapActivity {

  public static Intent getLaunchIntent(Context context, double lat, double lng,
      Order order, String forceCode, String finishCode, Float offset, String futurePrompt) {
    return getLaunchIntent(context, ActivityArriveOrderMap.class, lat, lng, order,
        forceCode, finishCode, offset, futurePrompt);
  }

  @Override
  protected int contentView() {
    return R.layout.activity_arrive_order_map;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to run before register, because eventBus stays null until the injector sets it
    // from EventBus.getDefault().
    ActivityArriveOrderMap_MembersInjector.create(org.greenrobot.eventbus.EventBus::getDefault).injectMembers(this);
    eventBus.register(this);

    init();

    setTitle("到店异常");

    map.getUiSettings().setZoomControlsEnabled(false);
  }

  @OnClick void onCertainClick() {
    finish();
  }

  /**
   * The action sheet has a single option, so position 0 is the only case handled.
   */
  @OnClick void reportError() {
    new MultiDialogView("reportError",
        getString(R.string.confirm_mark_to_store),
        getString(R.string.confirm_mark_to_store_message),
        getString(R.string.cancel), null,
        new String[] {
            getString(R.string.confirm_mark)
        }, this, MultiDialogView.Style.ActionSheet,
        new DialogItemClickListener() {

          @Override public void onDialogItemClick(Object obj, int position) {

            switch (position) {
              case 0:
                OrderOperation.getInstance()
                    .arrive(getActivity(), false, order, forceCode, false);
                // The arrive request is sent first with the current forceCode. Only then, if a
                // location fix exists (dadaLatLng not null), does "318" become "319", so only a
                // later report from this screen uses the new code.
                if (dadaLatLng != null) {
                  if ("318".equals(forceCode)) forceCode = "319";
                }
                break;
            }
          }
        }).setCancelable(true).show();
  }

  /**
   * Any successful order operation event closes the screen; a failed one leaves it open so the
   * user can try again.
   */
  @Subscribe public void onHandleOrderOperationEvent(OrderOperationEvent event) {
    if (event.isSuccess()) {
      finish();
    }
  }
}
