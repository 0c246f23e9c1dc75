/*
 * Shows the steps for handling an order that cannot be delivered and lets the courier start that
 * process. onCreate reads the order, process mode, reason list and jump type from the intent, then
 * inflates one of three view stubs according to the mode. Some step texts are rewritten for
 * particular jump types or fresh orders. Confirming either opens the fresh-order route or starts
 * ActivityCantDeliverReason with the reasons. The screen listens on the event bus and closes
 * itself when a DeliveryFailedEvent arrives.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.io.Serializable;
import java.util.List;

import app.navigation.RouteNavigator;
import app.common.permission.ContactDialogHelper;
import app.core.click.ClickGuard;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class ActivityNewConfirmApplyCantDeliver extends ImdadaActivity {

  @BindView(R.id.stub_reason1) public ViewStub stubReason1;
  @BindView(R.id.stub_reason2) public ViewStub stubReason2;
  @BindView(R.id.stub_empty) public ViewStub stubEmpty;

  /**
   * Must not be null. It is read in mode 3, in the mode 1 call handler and in onClickConfirm.
   */
  public Order order;
  public int processMode;
  public List<DeliveryFailedReason> failedReasons;

  public int jumpType;
  @Override public int getLayoutId() {
    return R.layout.activity_new_confirm_apply_cant_deliver;
  }

  /**
   * The cast needs the list's runtime class to be Serializable, otherwise it throws a
   * ClassCastException.
   */
  public static Intent newIntent(Activity from, Order order, int failedMode, List<DeliveryFailedReason> failedReasons, int jumpType) {
    Intent intent = new Intent(from, ActivityNewConfirmApplyCantDeliver.class);
    intent.putExtra("extra_order", order);
    intent.putExtra("processMode", failedMode);
    intent.putExtra("delivery_failed_reasons", (Serializable) failedReasons);
    intent.putExtra("actionmore_jumptype", jumpType);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivityComponent().openNewConfirmApplyCantDeliver(this);
    // Registered so that handleCantDeliveryEvent receives DeliveryFailedEvent posts.
    eventBus.register(this);
    setTitle(R.string.title_cant_delivery_process);
    order = (Order) getIntentExtras().getSerializable("extra_order");
    processMode = getIntentExtras().getInt("processMode");
    failedReasons = (List<DeliveryFailedReason>) getIntentExtras().getSerializable("delivery_failed_reasons");
    jumpType = getIntentExtras().getInt("actionmore_jumptype");
    inflateProcessStub();
  }

  /**
   * Modes 2 and 3 share stubReason1, and mode 3 also sets steps 3 and 4. Mode 1 uses stubReason2
   * with a call button, and any other mode shows the empty stub. A ViewStub can inflate only once,
   * so this runs once from onCreate.
   */
  public final void inflateProcessStub() {
    View processView;
    switch (processMode) {
      case 2: {
        processView = stubReason1.inflate();
        TextView tv_process_first = (TextView) processView.findViewById(R.id.tv_process_first);
        if (jumpType == 2 && tv_process_first != null) {
          tv_process_first.setText("1.选择再投时间和原因");
        }
        break;
      }
      case 3: {
        processView = stubReason1.inflate();
        TextView tv_process_first = (TextView) processView.findViewById(R.id.tv_process_first);
        if (jumpType == 2 && tv_process_first != null) {
          tv_process_first.setText("1.选择再投时间和原因");
        }
        // Cannot clash with the jump type 2 text above, because it requires jump type 1.
        if (order.getJd_fresh_type() == 1 && jumpType == 1 && tv_process_first != null) {
          tv_process_first.setText("1.选择无法送达原因并拍照");
        }
        // These views are used without a null check, so the stubReason1 layout must contain both
        // ids.
        TextView tvOrderBackDesc = (TextView) processView.findViewById(R.id.tv_process_third);
        tvOrderBackDesc.setText("3.站点确认送回");
        TextView tv_process_forth = (TextView) processView.findViewById(R.id.tv_process_forth);
        tv_process_forth.setText("4.订单结束");
        break;
      }
      case 1:
        processView = stubReason2.inflate();
        processView.findViewById(R.id.tv_process_call).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Repeated fast taps on the call button are ignored.
            if (ClickGuard.isFastViewClick(view)) {
              return;
            }
            ContactDialogHelper.showFinishContactFlow(false, getActivity(), 1,
                order);
          }
        });
        break;
      default:
        stubEmpty.inflate();
        break;
    }
  }

  @OnClick(R.id.tv_confirm_apply) public void onClickConfirm() {

    // The fresh-order route needs all three: fresh type 1, a fresh order present and jump type 1.
    // Otherwise the reason screen opens, with submitBackOrderTask true only when the finish
    // strategy is 0.
    if (order.getJd_fresh_type() == 1 && order.getJd_fresh_order() != null && jumpType == 1) {
      RouteNavigator.openFreshOrder(order);
    } else {
      boolean submitBackOrderTask = order.getOrder_delivery_failed_finish_strategy() == 0;
      try {
        startActivity(ActivityCantDeliverReason.newIntent(this, order.getId(), failedReasons, submitBackOrderTask, jumpType));
      } catch (Exception e) {

      }
    }
  }

  /**
   * Runs on the main thread. Any DeliveryFailedEvent closes this screen, without checking which
   * order it is for.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleCantDeliveryEvent(DeliveryFailedEvent event) {
    finish();
  }
}
