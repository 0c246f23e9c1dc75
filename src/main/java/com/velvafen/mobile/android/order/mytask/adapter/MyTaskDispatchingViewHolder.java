/*
 * Renders one in-delivery order row and routes its buttons. update shows or hides the new-user
 * promotion banner. refreshUi picks labels for the main and left buttons from a process state,
 * then applies order-level overrides. The click handlers read the inherited order,
 * orderProcessNum, activity and orderAction to call the receiver, open a contact dialog or hand
 * the order to orderAction. Every handler except attractNewUser and the offline upload first
 * requires preOperation() to return true.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.common.utils.CallHelper;

@ItemLayout(layout = R.layout.item_list_order_dispatching_new)
public class MyTaskDispatchingViewHolder extends BaseOrderViewHolder {
    @BindView
    View finishOrderLl;
    @BindView
    TextView finishOrderBtn;
    @BindView
    TextView finishOrderLeftBtn;
    @BindView
    View llAttractNewUser;
    @BindView
    TextView tvAttractNewUser;

    /**
     * Filled by the view-holder component injection in init.
     */
    IDadaApiV1 dadaApiV1;

    @Override
    public void init(View convertView) {
        // After the base init, this holder's fields are injected through the application's
        // component; the cast requires the app context to be a DadaApplication.
        super.init(convertView);
        ((DadaApplication) convertView.getContext().getApplicationContext()).getAppComponent().getViewHolderComponent().inject(this);
    }

    @Override
    public void update(Order order, HolderAdapter<Order> orderListAdapter) {
        super.update(order, orderListAdapter);

        AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
        // The banner follows the order on every bind, so a recycled row that showed a banner hides
        // it again when the next order has none.
        if (attractNewUserInfo == null) {
            llAttractNewUser.setVisibility(View.GONE);
        } else {
            llAttractNewUser.setVisibility(View.VISIBLE);
            tvAttractNewUser.setText(attractNewUserInfo.getText());
        }
    }

    @OnClick
    void finishLeftOperation() {
        // When preOperation() returns false the click ends with no action.
        if (!preOperation()) {
            return;
        }
        // These are exactly the 17 codes for which refreshUi shows the left button; for them
        // CallHelper.callContact is called with type 2, and every other code does nothing.
        switch (orderProcessNum) {
            case 5000:
            case 5001:
            case 5011:
            case 5012:
            case 5020:
            case 5031:
            case 5040:
            case 5041:
            case 5051:
            case 5052:
            case 5060:
            case 11000:
            case 11001:
            case 11011:
            case 11012:
            case 11020:
            case 11031:
                CallHelper.callContact(activity, 2, order);
                break;
            default:
                break;
        }
    }

    @OnClick
    void finish() {
        // offline orders only upload their cached data
        if (order.getOfflineState() == 1) {
            // This check comes before preOperation(), so an offline order uploads even when
            // preOperation() would refuse.
            orderAction.processOrder(order, orderProcessNum);
            return;
        }

        if (!preOperation()) {
            return;
        }

        // Return statuses 1 and 3 both go to returnToShop before any state handling; status 2
        // falls through to the switch, but refreshUi disables the button for it.
        if (order.getReturn_arrive_shop_status() == 1) {
            orderAction.returnToShop(order);
            return;
        } else if (order.getReturn_arrive_shop_status() == 3) {
            orderAction.returnToShop(order);
            return;
        }
        switch (orderProcessNum) {
            // These are the states whose main button refreshUi labels as contact receiver, so they
            // open the contact dialog instead of advancing the order.
            case 5010:
            case 5030:
            case 5050:
            case 11010:
            case 11030:
                ContactSituationInfo contactSituationInfo = order.getContact_situation_info();
                CallHelper.showContactDialog(activity, contactSituationInfo, order, 2);
                return;
            case 5070:
                orderAction.handOverGoods(order.getId());
                break;

            // 6050 and 6060 both report shop arrival with components; the flag is true for 6050,
            // whose label is the scan variant, and false for 6060.
            case 6050:
                orderAction.arriveShopWithComponent(order, true);
                break;

            case 6060:
                orderAction.arriveShopWithComponent(order, false);
                break;

            default:
                // Any other state, including ones refreshUi leaves without a case, goes to
                // processOrder with the current process number.
                orderAction.processOrder(order, orderProcessNum);
                break;
        }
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
        // Reset first because rows are reused; without it a left button or disabled state from the
        // previous order would carry over.
        finishOrderLeftBtn.setVisibility(View.GONE);
        finishOrderBtn.setEnabled(true);
        // The switch sets the base labels, and the checks after it override them in order, so the
        // later one wins.
        switch (orderStatus) {
            case 5000:
            case 5011:
            case 11000:
            case 11011:
                finishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.input_receiving_code);
                break;
            case 5001:
            case 5012:
            case 5020:
            case 5031:
            case 5041:
            case 5052:
            case 11001:
            case 11012:
            case 11020:
            case 11031:
                finishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.order_finish);
                break;
            case 5010:
            case 5030:
            case 5050:
            case 11010:
            case 11030:
                finishOrderBtn.setText(R.string.contact_receiver);
                break;
            case 5040:
            case 5051:
                finishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.receive_payment);
                break;
            case 5060:
                finishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.input_receiving_code);
                break;
            case 5070:
                finishOrderBtn.setText(R.string.hand_over_goods);
                break;
            case 6000:
            case 6010:
                finishOrderBtn.setText(R.string.arrive_destination_with_face_order);
                break;
            case 6020:
                finishOrderBtn.setText(R.string.carload_transfer);
                break;
            case 6050:
                finishOrderBtn.setText(R.string.component_scan_arrive_shop);
                break;
            case 6060:
                finishOrderBtn.setText(R.string.component_arrive_shop);
                break;
            case 7000:
                finishOrderBtn.setText(R.string.arrive_destination_with_scan_position);
                break;
            case 8000:
                finishOrderBtn.setText(R.string.take_for_replenishment);
                break;
            default:
                break;
        }

        // Worked example: state 5040 gives receive payment with the contact-receiver left button;
        // if the return status is then 2, the left button is hidden, the label becomes
        // wait-for-shop-confirm and the button is disabled.
        if (order.getAbnormal_delivery() == 2) {
            finishOrderBtn.setText("异常妥投送达");
        }

        if (order.getOrder_status() == 9
                || order.getOrder_status() == 40) {
            finishOrderBtn.setText(R.string.confirm_mark_deliver);
        }

        if (order.getReturn_arrive_shop_status() != 0) {
            finishOrderLeftBtn.setVisibility(View.GONE);
            switch (order.getReturn_arrive_shop_status()) {
                case 1:
                    finishOrderBtn.setText(R.string.arrive_scan_to_shop);
                    break;
                case 2:
                    finishOrderBtn.setText(R.string.wait_for_shop_confirm);
                    finishOrderBtn.setEnabled(false);
                    break;
                case 3:
                    finishOrderBtn.setText(R.string.return_arrive_shop);
                    break;
                default:
                    break;
            }
        }

        // Checked last, so the offline upload text overrides every earlier label; it also forces
        // the button visible.
        if (order.getOfflineState() == 1) {
            finishOrderBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText("上传离线数据");
        }
    }
}
