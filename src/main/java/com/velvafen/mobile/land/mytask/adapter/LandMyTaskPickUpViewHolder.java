/*
 * Shows one order card in the land-delivery "pickup" list, building on AbstractTransferItem. The
 * inherited fields order, actionType and listener, and the inherited openGuideIfNeeded, are used
 * here. update shows the pickup buttons unless a cancellation is pending, in which case it shows a
 * disabled warning instead. refreshUi picks the right-button label from a process number, and a
 * tap on that button forwards the order and action type after the guide check.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.land.R;

import app.page.adapter.ModelAdapter;
import app.delivery.transfer.item.AbstractTransferItem;

/**
 * 陆运－－待取
 */
public class LandMyTaskPickUpViewHolder extends AbstractTransferItem {
    @BindView(R.id.pickup_order_btn)
    public TextView pickupOrderBtn;
    @BindView(R.id.pickup_order_left_btn)
    public TextView pickupOrderLeftBtn;
    @BindView(R.id.pickup_order_ll)
    public View pickupOrderLayout;
    @BindView(R.id.warning_btn)
    public TextView warningBtn;

    @Override
    public void init(View convertView) {
        super.init(convertView);
    }

    @Override
    public RefreshListOrderItemView.OrderItemType getItemType() {
        return null;
    }

    @OnClick(R.id.pickup_order_btn)
    public void pickup() {
        // A false result from the inherited guide check stops the tap before the listener is
        // called.
        if (!openGuideIfNeeded()) return;
        listener.onStatusChanged(order, actionType);
    }

    @Override
    public void refreshUi(int newOrderStatus) {
        // The left button is hidden for every process number.
        pickupOrderLeftBtn.setVisibility(View.GONE);
        // Numbers not listed leave the label from the previous bind.
        switch (newOrderStatus) {
            case 3000:
                pickupOrderBtn.setText(R.string.fetch_by_take_receipt);
                break;
            case 3001:
            case 3021:
            case 3051:
            case 3060:
                pickupOrderBtn.setText(R.string.make_fetch);
                break;
            case 3010:
            case 3020:
                pickupOrderBtn.setText(R.string.fetch_by_scan);
                break;
            case 3050:
            case 3100:
            case 3130:
                pickupOrderBtn.setText(R.string.fetch_by_take_goods);
                break;
            case 3110:
                pickupOrderBtn.setText(R.string.take_photo_after_buy);
        }
    }

    @Override
    public void update(Order order, ModelAdapter<Order> adapter) {
        // The inherited update runs first; both views are then reset so a recycled card does not
        // keep the warning state.
        super.update(order, adapter);
        pickupOrderLayout.setVisibility(View.VISIBLE);
        warningBtn.setVisibility(View.GONE);
        // With cancel_process 1, the pickup buttons are replaced by a disabled warning with fixed
        // text.
        if (order.getCancel_process() == 1) {
            pickupOrderLayout.setVisibility(View.GONE);
            warningBtn.setVisibility(View.VISIBLE);
            warningBtn.setEnabled(false);
            warningBtn.setText("取消申请已提交，待商家确认");
        }

    }


}
