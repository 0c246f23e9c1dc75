/*
 * Opened with an order, a processMode and a list of failure reasons, it picks one of three step
 * layouts by processMode and hands off to ActivityCantDeliverReason on confirm. The stubs are
 * inflated once, in onCreate. The reason list travels as a Serializable extra and is passed on
 * unchanged to the reason picker.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityCantDeliverReason;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;
import com.velvafen.mobile.android.pojo.v2.Order;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Explains the steps of a can't-deliver request, based on processMode, and opens the reason
 * picker. It closes itself when a DeliveryFailedEvent arrives.
 */
public class ActivityNewConfirmApplyCantDeliver extends ImdadaActivity {

    @BindView(R.id.stub_reason1)
    ViewStub stubReason1;
    @BindView(R.id.stub_reason2)
    ViewStub stubReason2;
    @BindView(R.id.stub_empty)
    ViewStub stubEmpty;
    private Order order;
    private int processMode;
    private List<DeliveryFailedReason> failedReasons;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_confirm_apply_cant_deliver;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle(R.string.title_cant_delivery_process);
        order = (Order) getIntentExtras().getSerializable("extra_order");
        processMode = getIntentExtras().getInt("processMode");
        // Unchecked cast; the extra is the list stored by createIntent.
        failedReasons = (List<DeliveryFailedReason>)getIntentExtras().getSerializable("delivery_failed_reasons");
        showReasonStub();
    }

    public static Intent createIntent(Activity activity, Order order, int processMode,
                                      List<DeliveryFailedReason> failedReasons) {
        Intent intent = new Intent(activity, ActivityNewConfirmApplyCantDeliver.class);
        intent.putExtra("extra_order", order);
        intent.putExtra("processMode", processMode);
        // The cast needs a List implementation that is Serializable, such as ArrayList; otherwise
        // it throws ClassCastException here.
        intent.putExtra("delivery_failed_reasons",(Serializable) failedReasons);
        return intent;
    }

    /**
     * A ViewStub can be inflated only once, and this runs once from onCreate. Mode 1 uses the
     * second layout with a call button; modes 2 and 3 share the first, mode 3 replacing the third
     * and fourth step labels; any other value, including a missing extra read as 0, shows the
     * empty layout.
     */
    private void showReasonStub() {
        switch (processMode){
            case 1:
                View viewStub2 = stubReason2.inflate();
                View tvProcessCall=viewStub2.findViewById(R.id.tv_process_call);
                tvProcessCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a call through CallHelper with the argument 1 and the current
                        // order.
                        CallHelper.callContact(getActivity(),1,order);
                    }
                });
                break;
            case 2:
                stubReason1.inflate();
                break;
            case 3:
                View viewStub = stubReason1.inflate();
                ((TextView)viewStub.findViewById(R.id.tv_process_third)).setText("3.站点确认送回");
                ((TextView)viewStub.findViewById(R.id.tv_process_forth)).setText("4.订单结束");
                break;
            default:
                stubEmpty.inflate();
                break;
        }
    }

    @OnClick(R.id.tv_confirm_apply)
    public void onClickConfirm(){
        // isContinue is true only when the order's finish strategy is 0, and it is forwarded to
        // the reason picker.
        boolean isContinue=order.getOrder_delivery_failed_finish_strategy()==0;
        // Any exception while building or starting the intent is swallowed, so the tap then has no
        // visible effect.
        try {
            startActivity(ActivityCantDeliverReason.newIntent(this, order.getId(), failedReasons, isContinue));
        } catch (Exception e) {
            // Ignore
        }
    }


    /**
     * Delivered on the main thread, so finish runs on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCantDeliveryEvent(DeliveryFailedEvent event) {
        finish();
    }

}
