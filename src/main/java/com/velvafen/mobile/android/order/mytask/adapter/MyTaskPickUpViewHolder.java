/*
 * Shows an order in the pickup stages of a task list and routes taps on its two buttons by process
 * code. update binds the order through the parent class, then chooses between the button row and a
 * disabled warning. refreshUi sets both buttons' labels and the left button's visibility for a
 * code, while pickup and pickUpLeftOperation switch on orderProcessNum over the same values, so
 * the label and the action for a code live in separate switches. Orders with offlineState 2 or 3
 * bypass both preOperation and the process switch in pickup, and they show an upload label
 * instead.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

@ItemLayout(layout = R.layout.item_list_order_pickup_new)
public class MyTaskPickUpViewHolder extends BaseOrderViewHolder {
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
    // Reset before the check so a holder last bound to an order with cancel_process 1 does not
    // keep showing the warning for the next order.
    pickupOrderLayout.setVisibility(android.view.View.VISIBLE);
    warningBtn.setVisibility(android.view.View.GONE);
    if (order.getCancel_process() == 1) {
      pickupOrderLayout.setVisibility(android.view.View.GONE);
      warningBtn.setVisibility(android.view.View.VISIBLE);
      warningBtn.setEnabled(false);
      warningBtn.setText("取消申请已提交，待商家确认");
    }
  }

  @OnClick(R.id.pickup_order_left_btn)
  void pickUpLeftOperation() {
    if (!preOperation()) {
      return;
    }
    // Only 2001, 2010 and 2021 have a contact action here, matching the codes for which refreshUi
    // makes the left button visible; any other code does nothing.
    switch (orderProcessNum) {
      case 2001:
      case 2010:
        //联系供应商
        CallHelper.callContact(activity, 1, order);
        break;
      case 2021:
        //联系顾客
        CallHelper.callContact(activity, 2, order);
        break;
    }
  }

  /**
   * The offline checks run before preOperation, so offline orders proceed even when preOperation
   * would refuse: state 2 goes straight to arrive, and state 3 goes to handleOfflineProcess with
   * the current process code.
   */
  @OnClick(R.id.pickup_order_btn)
  void pickup() {
    // 离线跑单
    if (order.getOfflineState() == 2) {
      orderAction.arrive(order);
      return;
    }
    if (order.getOfflineState() == 3) {
      orderAction.handleOfflineProcess(order, orderProcessNum);
      return;
    }
    if (!preOperation()) {
      return;
    }
    ContactSituationInfo contactSituationInfo;
    // Codes 2000 and 2020 open a contact dialog, passing 1 or 2 respectively, and only show a
    // toast when the order has no contact info. Codes 2001, 2010 and 2021 go through
    // checkArrivedDialog with different icons, and 2030 calls arrive directly. Every other code,
    // including all the 3xxx codes, goes to handleProcess.
    switch (orderProcessNum) {
      case 2000: {
        //联系方式
        if (order.getContact_situation_info() == null) {
          ToastUtils.show("未获取联系人信息");
        } else {
          contactSituationInfo = order.getContact_situation_info();
          CallHelper.showContactDialog(activity, contactSituationInfo, order, 1);
        }
        break;
      }
      case 2001:
      case 2010:
        checkArrivedDialog(R.drawable.arrive_dialog_image);
        break;
      case 2020:
        //联系方式
        if (order.getContact_situation_info() == null) {
          ToastUtils.show("未获取联系人信息");
        } else {
          contactSituationInfo = order.getContact_situation_info();
          CallHelper.showContactDialog(activity, contactSituationInfo, order, 2);
        }
        break;
      case 2021:
        checkArrivedDialog(R.drawable.icon_ask_for_invoice);

        break;
      case 2030: {
        orderAction.arrive(order);
      }
      break;
      default:
        orderAction.handleProcess(order, orderProcessNum);
    }
  }

  /**
   * Calls arrive at once when the order has no component alert. Otherwise it shows an alert marked
   * non-cancelable, built from the alert's title, description and button text, whose single button
   * calls arrive. icon only changes the picture; for example, codes 2001 and 2010 pass
   * arrive_dialog_image.
   */
  public void checkArrivedDialog(@DrawableRes int icon) {
    ComponentAlert comp_alert = order.getComponent_alert();
    if (comp_alert == null) {
      orderAction.arrive(order);
      return;
    }
    String title = comp_alert.getTitle();
    String msg = comp_alert.getDesc();
    String ready = comp_alert.getBtn_text();
    MultiDialogView multiDialogView =
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "arriveDialog").setTitle(title)
            .setMessage(msg)
            .setIcon(icon)
            .setButtons(new String[] { ready })
            .setOnItemClickListener(new DialogItemClickListener() {
              @Override
              public void onDialogItemClick(Object o, int which) {
                orderAction.arrive(order);
              }
            })
            .create()
            .setCancelable(false);
    multiDialogView.show();
  }

  @Override
  public void refreshUi(int processNum) {
    // Hidden first so only codes 2001, 2010 and 2021 end with a visible left button; codes missing
    // from the switch leave the main button's previous text in place.
    pickupOrderLeftBtn.setVisibility(View.GONE);
    switch (processNum) {
      case 2000:
        // 联系商家
        pickupOrderBtn.setText(R.string.contact_supplier);
        break;
      case 2001:
      case 2010:
        //联系商家 + 到达取货点
        pickupOrderLeftBtn.setText(R.string.contact_supplier);
        pickupOrderLeftBtn.setVisibility(View.VISIBLE);
        pickupOrderBtn.setText(R.string.arrive_pick_up_point);
        break;
      case 2021:
        //联系顾客 + 到达购买点
        pickupOrderLeftBtn.setText(R.string.contact_client);
        pickupOrderLeftBtn.setVisibility(View.VISIBLE);
        pickupOrderBtn.setText(R.string.arrive_at_the_point_of_purchase);
        break;
      case 2030:
        pickupOrderBtn.setText(R.string.arrive_scan_to_shop);
        break;
      case 2020:
        pickupOrderBtn.setText(R.string.contact_client);
        break;
      case 3000:
        pickupOrderBtn.setText(R.string.fetch_by_take_receipt);
        break;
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
      case 3160:
        pickupOrderBtn.setText(R.string.fetch_by_scan);
        break;
    }
    // 离线跑单
    if (order.getOfflineState() == 2) {
      // Applied after the switch so the offline upload label replaces any process label; for
      // example, code 2030 with offlineState 3 still ends with this text.
      pickupOrderBtn.setText("上传离线数据");
    } else if (order.getOfflineState() == 3) {
      pickupOrderBtn.setText("上传离线数据");
    }
  }
}
