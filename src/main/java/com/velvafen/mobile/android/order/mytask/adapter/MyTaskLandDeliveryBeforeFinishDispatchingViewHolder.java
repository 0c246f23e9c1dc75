/*
 * Renders a delivery-order row where the receiver is called before finishing. update shows the
 * promotion banner and chooses card backgrounds from the delivery contact type. refreshUi labels
 * the buttons only for states 5020, 5040 and 5041, then refreshes the call-status mark. The left
 * button places a virtual call whose callback updates the order's tel flag and the mark. The main
 * button sends every state to orderAction.finish once preOperation() passes, using the inherited
 * order, activity, orderProcessNum and orderAction.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.android.pojo.v2.DeliveryContact;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.viewholder.MyTaskOrderViewHolder;
import app.common.permission.ContactDialogHelper;
import com.pelbeza.commons.tools.ViewUtils;

@ItemLayout(layout = R.layout.item_list_order_dispatching_call_before_finish)
public class MyTaskLandDeliveryBeforeFinishDispatchingViewHolder extends MyTaskOrderViewHolder {
    @BindView(R.id.finish_order_left_btn)
    View finishOrderLeftBtn;
    @BindView(R.id.finish_order_ll)
    View finishOrderLl;
    @BindView(R.id.finish_order_btn)
    TextView finishOrderBtn;
    @BindView(R.id.tv_finish_order_left_btn)
    TextView tvFinishOrderLeftBtn;
    @BindView(R.id.gc_attract_new_user)
    View llAttractNewUser;
    @BindView(R.id.tv_attract_new_user)
    TextView tvAttractNewUser;
    /**
     * Call-status mark, shown only while the order's tel flag is 2.
     */
    @BindView(R.id.tv_tel_status)
    TextView tvTelStatus;

    @Override
    public void update(Order order, HolderAdapter<Order> orderListAdapter) {
        super.update(order, orderListAdapter);
        AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
        if (attractNewUserInfo == null) {
            llAttractNewUser.setVisibility(View.GONE);
        } else {
            llAttractNewUser.setVisibility(View.VISIBLE);
            tvAttractNewUser.setText(attractNewUserInfo.getText());
        }

        DeliveryContact deliveryContact = order.getDelivery_contact();
        // Without a delivery contact, the reused view gets the default white backgrounds.
        String deliveryContactType = deliveryContact == null ? null : deliveryContact.getDelivery_contact_type();
        // Calling equals on the literal lets a null type, from a missing contact, reach the else
        // branch without a separate null check.
        if ("1".equals(deliveryContactType)) {
            // For types 1 and 2 the inner card, detail block and order view backgrounds are
            // cleared with resource 0, so the drawable set on convertView shows through: the
            // warning card for 1, the common card for 2.
            orderView.findViewById(R.id.layout_card_root).setBackgroundResource(0);
            orderView.findViewById(R.id.layout_order_detail).setBackgroundResource(0);
            orderView.setBackgroundResource(0);
            convertView.setBackgroundResource(R.drawable.bg_order_card_warning);
        } else if ("2".equals(deliveryContactType)) {
            orderView.findViewById(R.id.layout_card_root).setBackgroundResource(0);
            orderView.findViewById(R.id.layout_order_detail).setBackgroundResource(0);
            orderView.setBackgroundResource(0);
            convertView.setBackgroundResource(R.drawable.bg_order_card_common);
        } else {
            orderView.findViewById(R.id.layout_card_root).setBackgroundResource(R.drawable.selector_item_white);
            orderView.findViewById(R.id.layout_order_detail).setBackgroundResource(R.color.white);
            orderView.setBackgroundResource(R.color.white);
            convertView.setBackgroundResource(R.color.white);
        }
    }

    @OnClick
    void finishLeftOperation() {
        if (!preOperation()) {
            return;
        }
        // Only 5020, 5040 and 5041 place the call, the same states for which refreshUi shows the
        // left button.
        switch (orderProcessNum) {
            case 5020:
            case 5040:
            case 5041:

                // ContactDialogHelper runs this callback; it records tel flag 1 on the order and
                // re-evaluates the mark at once, without waiting for a rebind.
                ContactDialogHelper.callVirtualPhone(activity, order.getId(), 2, 1, true, () -> {
                    order.setTel_flag(1);
                    handlePhoneCallMark();
                });
                break;
            default:
                break;
        }
    }

    @OnClick
    void finish() {
        if (!preOperation()) {
            return;
        }
        // No offline or return-to-shop branching here; every state is passed straight to
        // finish.
        orderAction.finish(order, orderProcessNum);
    }

    @OnClick
    void attractNewUser() {
        AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
        if (attractNewUserInfo == null) {
            return;
        }
        activity.startActivity(ActivityWebView.createIntent(activity, attractNewUserInfo.getLink_url()));
    }

    @Override
    public void refreshUi(int orderStatus) {
        // Reset for reused rows, so states other than the three below end with the left button
        // hidden and the main button enabled.
        finishOrderLeftBtn.setVisibility(View.GONE);
        finishOrderBtn.setEnabled(true);
        switch (orderStatus) {
            case 5020:
                // fallthrough intentionally
            case 5041: {
                tvFinishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.order_finish);
                break;
            }
            case 5040: {
                tvFinishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.receive_payment);
                break;
            }
        }
        // Overrides are applied after the switch, so the later check wins: a 5040 order with order
        // status 9 shows confirm-mark-deliver instead of receive-payment.
        if (order.getAbnormal_delivery() == 2) {
            finishOrderBtn.setText("异常妥投送达");
        }


        if (order.getOrder_status() == 9
                || order.getOrder_status() == 40) {
            finishOrderBtn.setText(R.string.confirm_mark_deliver);
        }

        // Runs on every refresh, so the mark tracks the tel flag of the order now bound.
        handlePhoneCallMark();
    }

    private void handlePhoneCallMark() {
        if (order.getTel_flag() == 2) {
            ViewUtils.show(tvTelStatus);
        } else {
            ViewUtils.hide(tvTelStatus);
        }
    }

}
