/*
 * Binds an order in a delivery stage to a list item and maps its status codes to the finish
 * buttons. update fills the shared order fields through the parent class and then shows or hides
 * the promotion row. refreshUi picks the button labels and the left button's visibility for a
 * status code, and three click handlers act on the bound order. Both button handlers return early
 * when preOperation() returns false, then branch on orderProcessNum: listed codes start a contact
 * call through CallHelper, and the main button falls back to orderAction.finish for every other
 * code. Views are bound by the paired _ViewBinding class, and init injects the holder from the app
 * component.
 */
package com.velvafen.mobile.android.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.android.pojo.v2.Order;

@ItemLayout(value = R.layout.item_list_order_dispatching_new)
public class MyTaskDispatchingViewHolder extends MyTaskOrderViewHolder {

    @BindView(R.id.finish_order_ll)
    View finishOrderLl;
    @BindView(R.id.finish_order_btn)
    TextView finishOrderBtn;
    @BindView(R.id.finish_order_left_btn)
    TextView finishOrderLeftBtn;
    @BindView(R.id.gc_attract_new_user)
    View llAttractNewUser;
    @BindView(R.id.tv_attract_new_user)
    TextView tvAttractNewUser;

    IDadaApiV1 dadaApiV1;

    @Override
    public void init(View view) {
        // Runs the parent initialisation first, then injects this holder from the subcomponent
        // returned by plus(new ViewModule()); the application context must be a DadaApplication or
        // the cast throws ClassCastException.
        super.init(view);

        ((DadaApplication) view.getContext().getApplicationContext()).getAppComponent().plus(new ViewModule())
                .inject(this);
    }

    @Override
    public void update(Order order, HolderAdapter<Order> orderHolderAdapter) {
        super.update(order, orderHolderAdapter);
        AttractNewUserInfo info = order.getAttract_new_user_info();
        // Visibility is set in both branches, so the row never keeps a state left by an earlier
        // update on the same views.
        if (info == null) {
            llAttractNewUser.setVisibility(View.GONE);
        } else {
            llAttractNewUser.setVisibility(View.VISIBLE);
            tvAttractNewUser.setText(info.getText());
        }
    }

    /**
     * Left button handler: the listed codes call CallHelper.callContact with the integer 2, and
     * any other code does nothing. All cases share one body, so the missing break after the last
     * call has no effect.
     */
    @OnClick(R.id.finish_order_left_btn)
    void finishLeftOperation() {
        if (!preOperation())
            return;
        switch (orderProcessNum) {
        case 5000:
        case 5001:
        case 5012:
        case 5011:
        case 5020:
        case 5031:
        case 5041:
        case 5040:
        case 5052:
        case 5051:
        case 5060:
        case 11000:
        case 11001:
        case 11012:
        case 11011:
        case 11020:
        case 11031:
            CallHelper.callContact(activity, 2, order);
        }
    }

    /**
     * Main button handler: for 5010, 5030, 5050, 11010 and 11030 it hands the order's contact
     * situation info to CallHelper instead of finishing. Every other code goes to
     * orderAction.finish with the current orderProcessNum, including codes that the left button
     * also handles, such as 5020.
     */
    @OnClick(R.id.finish_order_btn)
    void finish() {
        if (!preOperation())
            return;
        switch (orderProcessNum) {
        case 5010:
        case 5030:
        case 5050:
        case 11030:
        case 11010:
            ContactSituationInfo situationInfo = order.getContact_situation_info();
            CallHelper.callContact(activity, situationInfo, order, 2);
            break;
        default:
            // orderProcessNum is passed along, so orderAction can branch on the same code this
            // switch used.
            orderAction.finish(order, orderProcessNum);
            break;
        }
    }

    @OnClick(R.id.gc_attract_new_user)
    void attractNewUser() {
        // The link comes from the same AttractNewUserInfo that update checks, so a click does
        // nothing exactly when update has hidden the row for a null info.
        AttractNewUserInfo info = order.getAttract_new_user_info();
        if (info != null) {
            activity.startActivity(ActivityWebView.createIntent(activity, info.getLink_url()));
        }
    }

    /**
     * Sets labels for orderStatus only; a status with no case leaves finishOrderBtn's text as it
     * was, while the left button stays hidden from the reset above the switch.
     */
    @Override
    public void refreshUi(int orderStatus) {
        // Hidden up front, so only the cases that set VISIBLE show the left button, and any other
        // status keeps it gone.
        finishOrderLeftBtn.setVisibility(View.GONE);
        switch (orderStatus) {
        case 5010:
        case 5030:
        case 11010:
        case 11030:
        case 5050:
            finishOrderBtn.setText(R.string.contact_receiver);
            break;
        case 5020:
        case 11020:
        case 5031:
        case 11031:
            finishOrderLeftBtn.setText(R.string.contact_receiver);
            finishOrderLeftBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText(R.string.order_finish);
            break;
        case 6000:
        case 6010:
            finishOrderBtn.setText(R.string.arrive_destination_with_face_order);
            break;
        case 6020:
            finishOrderBtn.setText(R.string.carload_transfer);
            break;
        case 7000:
            finishOrderBtn.setText(R.string.arrive_destination_with_scan_position);
            break;
        case 5040:
        case 5051:
            finishOrderLeftBtn.setText(R.string.contact_receiver);
            finishOrderLeftBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText(R.string.receive_payment);
            break;
        case 8000:
            finishOrderBtn.setText(R.string.take_for_replenishment);
            break;
        case 5000:
        case 5011:
        case 11000:
        case 11011:
            finishOrderLeftBtn.setText(R.string.contact_receiver);
            finishOrderLeftBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText(R.string.input_receiving_code);
            break;
        case 5060:
            finishOrderLeftBtn.setText(R.string.contact_receiver);
            finishOrderLeftBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText(R.string.input_receiving_code);
            break;
        case 5001:
        case 5012:
        case 5041:
        case 5052:
        case 11001:
        case 11012:
            finishOrderLeftBtn.setText(R.string.contact_receiver);
            finishOrderLeftBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText(R.string.order_finish);
            break;
        }

        // These two checks run after the switch and read the bound order rather than orderStatus,
        // so they override any label set above. The order_status check runs last and wins: for
        // example, status 5020 with abnormal_delivery 2 and order_status 40 shows the
        // contact_receiver left button, and the main button ends as confirm_mark_deliver.
        if (order.getAbnormal_delivery() == 2) {
            finishOrderBtn.setText("异常妥投送达");
        }

        if (order.getOrder_status() == 9 || order.getOrder_status() == 40) {
            finishOrderBtn.setText(R.string.confirm_mark_deliver);
        }

    }

}
