/*
 * Binds one order in a multi-order delivering task to a list row, and handles that row's buttons.
 * update accepts the order directly or takes it from a ZalnoDorOrder, fills the order view, and
 * registers the holder with DeliveryProcessManager to get a process number. refreshUi sets button
 * text and visibility, either from the order's self-finish state or from that process number. The
 * click handlers read the same order and process number, and forward actions to the host activity
 * through ExtendedOrderListener. Each click first passes preOperation, which can stop it to show a
 * guide page instead.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.SelfFinishOrder;
import com.velvafen.mobile.delivery.pojo.landdelivery.ZalnoDorOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.view.Land3TongRefreshListOrderItemView;
import com.pelbeza.commons.view.DDToast;

import app.util3.SharedPrefs;
import app.util3.ViewUtils;
import app.task.view.ExtendedOrderListener;
import app.delivery.process.DeliveryProcessManager;
import app.delivery.process.RefreshCallback;
import app.marker.TrackedAction;
import app.common.permission.ContactDialogHelper;
import app.land.task.list.TaskListAdapter;

/**
 * The holder is reused across rows, so order and orderProcessNum always describe the row bound
 * most recently.
 */
@TrackedAction
public class LandMyTaskDelivering3TongChildViewHolder extends TaskListAdapter.TaskViewHolder<IBaseOrder> implements RefreshCallback {
    @BindView(R.id.tv_item_land_delivering_3tong_num)
    public TextView tv3TongNum;
    @BindView(R.id.finish_order_btn)
    public TextView finishOrderBtn;
    @BindView(R.id.tv_finish_order_left_btn)
    public TextView tvFinishOrderLeftBtn;
    @BindView(R.id.finish_order_left_btn)
    public View finishOrderLeftBtn;
    @BindView(R.id.finish_order_ll)
    public View finishOrderLl;
    @BindView(R.id.gc_attract_new_user)
    public View llAttractNewUser;
    @BindView(R.id.tv_attract_new_user)
    public TextView tvAttractNewUser;
    @BindView(R.id.tv_tel_status)
    public TextView tvTelStatus;
    /**
     * This is the context of the row's root view, cast to Activity in init. It launches screens
     * and is checked for the listener and ImdadaActivity types.
     */
    private Activity activity;
    private Land3TongRefreshListOrderItemView orderView;
    private Order order;

    /**
     * This is set by update from DeliveryProcessManager. Later clicks use it to choose what the
     * left and finish buttons do.
     */
    private int orderProcessNum;
    /**
     * This stays null when the host activity does not implement ExtendedOrderListener. In that
     * case, finish and the self-finish handlers do nothing for normal orders.
     */
    private ExtendedOrderListener orderAction;

    /**
     * init must run before update, because update writes to orderView.
     */
    @Override public void init(View root) {
        super.init(root);
        activity = (Activity) root.getContext();
        if (activity instanceof ExtendedOrderListener) {
            orderAction = (ExtendedOrderListener) activity;
        }

        orderView = root.findViewById(R.id.order_view_land_delivering_3tong);
    }

    /**
     * The left button is hidden and the finish button re-enabled first, so a reused row starts
     * clean before the branch below sets the buttons for this order.
     */
    @Override public void refreshUi(int orderProcessNum) {
        finishOrderLeftBtn.setVisibility(View.GONE);
        finishOrderBtn.setEnabled(true);

        // The self-finish path needs valid self-finish info and order status 3. finish() checks
        // the same condition, so the click action matches the label set here.
        SelfFinishOrder selfFinishOrder = order.getSelf_finish_order();
        if (selfFinishOrder != null && selfFinishOrder.hasValidInfo() && order.getOrder_status() == 3) {
            handleSelfFinishOrderButtons(selfFinishOrder);
        } else {
            handleNormalOrderButtons(orderProcessNum);
            // These overrides run after handleNormalOrderButtons, so they win. Status 9 or 40 is
            // applied last and also replaces the abnormal-delivery text when both hold.
            if (order.getAbnormal_delivery() == 2) {
                finishOrderBtn.setText("异常妥投送达");
                finishOrderBtn.setVisibility(View.VISIBLE);
            }

            if (order.getOrder_status() == 9 || order.getOrder_status() == 40) {
                finishOrderBtn.setText(R.string.confirm_mark_deliver);
                finishOrderBtn.setVisibility(View.VISIBLE);
            }
        }

        handlePhoneCallMark();
    }

    /**
     * Accepts an Order directly, or the first entry of a ZalnoDorOrder. If that list is empty or
     * missing, or the data is of another type, it returns with the row unbound.
     */
    @Override public void update(IBaseOrder data, int position, TaskListAdapter<IBaseOrder> adapter) {
        if (data instanceof Order) {
            order = (Order) data;
        } else if (data instanceof ZalnoDorOrder) {
            try {
                // An empty or null order list throws here. The catch clears order and hides the
                // attract-new-user block, leaving the rest of the row as the previous binding left
                // it.
                order = ((ZalnoDorOrder) data).getOrder_list().get(0);
            } catch (Exception e) {
                e.printStackTrace();
                order = null;
                llAttractNewUser.setVisibility(View.GONE);
                return;
            }
        } else {
            return;
        }
        // Rows are numbered from 1, so position 0 shows as the first order.
        tv3TongNum.setText("订单" + (position + 1));

        OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
        orderTaskInfo.setOrder(order);
        orderView.setOrderTaskInfo(orderTaskInfo);

        // Passing this registers the holder as the RefreshCallback for the order id. The returned
        // process number drives the buttons and clicks.
        orderProcessNum = DeliveryProcessManager.getInstance()
                .resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());

        AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
        if (attractNewUserInfo == null) {
            llAttractNewUser.setVisibility(View.GONE);
        } else {
            llAttractNewUser.setVisibility(View.VISIBLE);
            tvAttractNewUser.setText(attractNewUserInfo.getText());
        }
    }

    /**
     * This gate runs before every button action. It returns false with a toast when no order is
     * bound. It also returns false after opening the guide banner, when a guide URL and process
     * info exist, getGuideShown returns true for the current action, and the host is an
     * ImdadaActivity. Otherwise it returns true and the click goes ahead.
     */
    private boolean preOperation() {
        if (order == null) {
            DDToast.show("程序出错了,请退出后重试。");
            return false;
        }

        String orderGuideUrl = order.getOrder_guide_url();
        OrderProcessInfo processInfo = order.getOrder_process_info();
        if (processInfo != null && !TextUtils.isEmpty(orderGuideUrl)
                && SharedPrefs.getInstance().getGuideShown(order.getId(), processInfo.getCurrent_action())) {
            if (activity instanceof ImdadaActivity) {
                ImdadaActivity.startActivityWithAnimation(
                        activity,
                        ActivityBanner.newIntent(activity,
                                orderGuideUrl,
                                order.getId(),
                                order.getOrder_process_info().getCurrent_action()),
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
                return false;
            }
        }
        return true;
    }

    /**
     * This does nothing when the order has no attract-new-user info. Otherwise it opens that
     * info's link in a web view.
     */
    @OnClick(R.id.gc_attract_new_user)
    public void attractNewUser() {
        AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
        if (attractNewUserInfo == null)
            return;

        activity.startActivity(ActivityWebView.createIntent(activity, attractNewUserInfo.getLink_url()));
    }

    @OnClick(R.id.finish_order_btn)
    public void finish() {
        if (!preOperation()) {
            return;
        }

        SelfFinishOrder selfFinishOrder = order.getSelf_finish_order();
        if (selfFinishOrder != null && selfFinishOrder.hasValidInfo() && order.getOrder_status() == 3) {
            handleSelfFinishOrderClick(selfFinishOrder);
        } else if (orderAction != null) {
            orderAction.onPickupConfirmed(order, orderProcessNum);
        }
    }

    /**
     * A station order shows the confirm text when shelved and the reject text when recycled. For a
     * self-pickup box, shelved hides the finish button and recycled shows the reject text. Any
     * other state leaves the finish button as refreshUi reset it.
     */
    private void handleSelfFinishOrderButtons(SelfFinishOrder selfFinishOrder) {
        tvFinishOrderLeftBtn.setText(R.string.contact_receiver);
        finishOrderLeftBtn.setVisibility(View.VISIBLE);

        if (selfFinishOrder.isStation()) {
            if (selfFinishOrder.isShelved()) {
                finishOrderBtn.setText(R.string.self_finish_order_recycle_confirm);
                finishOrderBtn.setVisibility(View.VISIBLE);
            } else if (selfFinishOrder.isRecycled()) {
                finishOrderBtn.setText(R.string.self_finish_order_recycle_reject);
                finishOrderBtn.setVisibility(View.VISIBLE);
            }
        } else if (selfFinishOrder.isSelfPickupBox()) {
            if (selfFinishOrder.isShelved()) {
                finishOrderBtn.setVisibility(View.GONE);
            } else if (selfFinishOrder.isRecycled()) {
                finishOrderBtn.setText(R.string.self_finish_order_recycle_reject);
                finishOrderBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A shelved station order calls onCallCustomer. A recycled station or self-pickup-box order
     * calls onNavigate. A shelved self-pickup box matches neither case, so a click does nothing.
     */
    private void handleSelfFinishOrderClick(SelfFinishOrder selfFinishOrder) {
        if (selfFinishOrder.isStation() && selfFinishOrder.isShelved()) {
            handleOneKeyRecycleClick();
        } else if (selfFinishOrder.isStation() && selfFinishOrder.isRecycled()
                || selfFinishOrder.isSelfPickupBox() && selfFinishOrder.isRecycled()) {
            handleRedeliveryOrRejectClick();
        }
    }

    /**
     * Only process numbers 5040, 5020 and 5041 show the contact button and a labelled finish
     * button. Other numbers keep the reset state from refreshUi, with the left button gone.
     */
    private void handleNormalOrderButtons(int orderProcessNum) {
        switch (orderProcessNum) {
            case 5040:
            case 5020:
            case 5041:
                tvFinishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(finishOrderNumShouldShow(orderProcessNum));
                finishOrderBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 5041 and 5020 map to the order-finish text. 5040 and any other value fall to the
     * receive-payment text.
     */
    private int finishOrderNumShouldShow(int orderProcessNum) {
        switch (orderProcessNum) {
            case 5041:
            case 5020:
                return R.string.order_finish;
            case 5040:
            default:
                return R.string.receive_payment;
        }
    }

    @OnClick(R.id.finish_order_left_btn)
    public void finishLeftOperation() {
        if (!preOperation()) {
            return;
        }

        // The left button acts only for the same three process numbers that make it visible. The
        // callback sets tel_flag to 1 and re-runs handlePhoneCallMark, which then hides the call
        // status label.
        switch (orderProcessNum) {
            case 5040:
            case 5020:
            case 5041:
                ContactDialogHelper.callVirtualPhone(activity,
                        order.getId(), 2,
                        1, true, () -> {
                            order.setTel_flag(1);
                            handlePhoneCallMark();
                        });
                break;
        }
    }

    private void handleRedeliveryOrRejectClick() {
        if (order != null && orderAction != null)
            orderAction.onNavigate(order);
    }

    private void handleOneKeyRecycleClick() {
        if (orderAction != null) {
            orderAction.onCallCustomer(order);
        }
    }

    /**
     * The call status label is shown only when tel_flag is 2; any other value hides it.
     */
    private void handlePhoneCallMark() {
        if (order.getTel_flag() == 2) {
            ViewUtils.setVisible(tvTelStatus);
        } else {
            ViewUtils.setGone(tvTelStatus);
        }
    }
}
