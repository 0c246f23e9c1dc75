/*
 * Shows an order in a land-delivery pickup state and turns the main button into a pickup request.
 * update lets the parent class bind the order first, then shows either the pickup button row or a
 * disabled warning when the order's cancel_process is 1. refreshUi picks the main button's label
 * from the process code and always hides the left button. pickup runs preOperation before passing
 * the order and orderProcessNum to orderAction.pickUp.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.viewholder.MyTaskOrderViewHolder;

@ItemLayout(layout = R.layout.item_list_order_in_landdelivery_assign_pickup)
public class MyTaskLandDeliveryInAssignPickUpViewHolder extends MyTaskOrderViewHolder {
  @BindView(R.id.pickup_order_btn)
  TextView pickupOrderBtn;
  @BindView(R.id.pickup_order_left_btn)
  TextView pickupOrderLeftBtn;
  @BindView(R.id.pickup_order_ll)
  View pickupOrderLayout;
  @BindView(R.id.warning_btn)
  TextView warningBtn;

  @Override
  public void init(View view) {
    super.init(view);
  }

  @Override
  public void update(Order order, HolderAdapter<Order> adapter) {
    super.update(order, adapter);
    // Both views are reset before the check so the state set by an earlier update call is undone;
    // for example cancel_process 0 after 1 brings the pickup row back and hides the warning.
    pickupOrderLayout.setVisibility(android.view.View.VISIBLE);
    warningBtn.setVisibility(android.view.View.GONE);
    if (order.getCancel_process() == 1) {
      pickupOrderLayout.setVisibility(android.view.View.GONE);
      warningBtn.setVisibility(android.view.View.VISIBLE);
      warningBtn.setEnabled(false);
      warningBtn.setText("取消申请已提交，待商家确认");
    }
  }

  @OnClick(R.id.pickup_order_btn)
  void pickup() {
    if (!preOperation()) {
      return;
    }
    orderAction.pickUp(order, orderProcessNum);
  }

  @Override
  public void refreshUi(int processNum) {
    pickupOrderLeftBtn.setVisibility(View.GONE);
    // Codes not listed here, such as 3160, leave the main button's text as it was before this
    // call.
    switch (processNum) {
      case 3001:
      case 3021:
      case 3032:
      case 3051:
      case 3060:
      case 3071: {
        pickupOrderBtn.setText(R.string.make_fetch);
        break;
      }
      case 3010:
      case 3020:
      case 3030:
      case 3080: {
        pickupOrderBtn.setText(R.string.fetch_by_scan);
        break;
      }
      case 3000: {
        pickupOrderBtn.setText(R.string.fetch_by_take_receipt);
        break;
      }
      case 3050:
      case 3070:
      case 3100:
      case 3130: {
        pickupOrderBtn.setText(R.string.fetch_by_take_goods);
        break;
      }
      case 3110: {
        pickupOrderBtn.setText(R.string.take_photo_after_buy);
        break;
      }
      case 3120: {
        pickupOrderBtn.setText(R.string.luggage_by_scan);
        break;
      }
      case 3090: {
        pickupOrderBtn.setText(R.string.fetch_by_city_express_package);
        break;
      }
    }
  }
}
