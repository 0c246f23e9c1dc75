/*
 * Shows the steps for handling an order that cannot be delivered and lets the courier start that
 * flow. createIntent packs the order, a process mode, the failure reasons and a jump type into
 * extras, and onCreate reads them back. onCloseClicked then inflates one of the ViewStubs chosen
 * by the process mode. A confirm tap either hands off to AppNavigator.openJdFreshCantDeliver or
 * opens ActivityCantDeliverReason with the reasons. A DeliveryFailedEvent received on the main
 * thread finishes this screen.
 */
package com.velvafen.mobile.android.order.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.common.utils.CallHelper;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityNewConfirmApplyCantDeliver extends ImdadaActivity {

    /**
     * The stubs are filled by the binding class. Each onCreate inflates exactly one of them,
     * chosen by processMode.
     */
    @BindView(R.id.stub_reason1)
    ViewStub stubReason1;
    @BindView(R.id.stub_reason2)
    ViewStub stubReason2;
    @BindView(R.id.stub_empty)
    ViewStub stubEmpty;

    private Order order;
    private int processMode;
    private List<DeliveryFailedReason> deliveryFailedReasons;

    /**
     * Compared with 1 both when the steps are set up and in onClickConfirm, and forwarded
     * unchanged to ActivityCantDeliverReason.
     */
    private int actionMoreJumpType;

    /**
     * The extra keys must match those read in onCreate. The reasons list is cast to Serializable,
     * so a list type that does not implement it fails here with ClassCastException.
     */
    public static Intent createIntent(Activity activity, Order order, int processMode, List<DeliveryFailedReason> deliveryFailedReasons, int actionMoreJumpType) {
        Intent intent = new Intent(activity, ActivityNewConfirmApplyCantDeliver.class);
        intent.putExtra("extra_order", order);
        intent.putExtra("processMode", processMode);
        intent.putExtra("delivery_failed_reasons", (Serializable) deliveryFailedReasons);
        intent.putExtra("actionmore_jumptype", actionMoreJumpType);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_confirm_apply_cant_deliver;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // Registers for DeliveryFailedEvent so this screen closes once the follow-up flow reports
        // completion.
        eventBus.register(this);

        setTitle(R.string.title_cant_delivery_process);

        // Missing int extras read as 0. A missing processMode therefore falls to the switch's
        // default branch.
        order = (Order) getIntentExtras().getSerializable("extra_order");
        processMode = getIntentExtras().getInt("processMode");
        deliveryFailedReasons = (List<DeliveryFailedReason>) getIntentExtras().getSerializable
                ("delivery_failed_reasons");
        actionMoreJumpType = getIntentExtras().getInt("actionmore_jumptype");
        // Must run after the extras are read, because the switch depends on processMode and order.
        onCloseClicked();

    }

    // Inflates the process steps that belong to the current process mode
    private void onCloseClicked()  {

        // Mode 1 shows the second stub with a call action. Modes 2 and 3 share the first stub, and
        // mode 3 rewrites its later steps. Any other value, including 0, shows the empty stub.
        switch (processMode) {
            case 1:
                View viewTwo = stubReason2.inflate();
                viewTwo.findViewById(R.id.tv_process_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallHelper.callContact(getActivity(), 1, order);
                    }
                });
                break;
            case 2:
                stubReason1.inflate();
                break;
            case 3:
                View viewOne = stubReason1.inflate();
                // The first step's text is replaced only when the order's fresh type and the jump
                // type are both 1.
                if (order.getJd_fresh_type() == 1 && actionMoreJumpType == 1) {
                    TextView tv = viewOne.findViewById(R.id.tv_process_first);
                    tv.setText("1.选择无法送达原因并拍照");
                }

                TextView tvThird = viewOne.findViewById(R.id.tv_process_third);
                tvThird.setText("3.站点确认送回");

                TextView tvForth = viewOne.findViewById(R.id.tv_process_forth);
                tvForth.setText("4.订单结束");

                break;

            default:
                stubEmpty.inflate();
                break;

        }

    }

    @OnClick
    public void onClickConfirm() {

        // A non-null fresh order is also required. This case leaves through AppNavigator and never
        // opens the reason screen.
        if (order.getJd_fresh_type() == 1 && order.getJd_fresh_order() != null && actionMoreJumpType == 1) {
            AppNavigator.openJdFreshCantDeliver(order);
            return;
        }

        // A finish strategy of 0 becomes true; any other value becomes false.
        boolean isLastDeliverOrder = order.getOrder_delivery_failed_finish_strategy() == 0;

        try {
            startActivity(ActivityCantDeliverReason.createIntent(this, order.getId(), deliveryFailedReasons, isLastDeliverOrder, actionMoreJumpType));
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread, so finish() is called on the UI thread. Any DeliveryFailedEvent
     * closes the screen, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCantDeliveryEvent(DeliveryFailedEvent event) {
        finish();
    }

}
