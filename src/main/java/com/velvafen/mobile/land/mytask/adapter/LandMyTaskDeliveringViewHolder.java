/*
 * Shows one order card in the land-delivery "delivering" list and sends its button taps to the
 * hosting activity. update binds an Order, either directly or as the first entry of a
 * ZalnoDorOrder, and fills the card view. It then hands the order's process info to
 * DeliveryProcessManager, passing this holder as the callback, and keeps the process number it
 * returns. refreshUi sets the button labels and visibility for a given process number. Each click
 * handler first passes preOperation, which may open a guide screen instead, then calls an
 * ExtendedOrderListener method on the activity or starts a virtual phone call, using the order and
 * process number from the last update.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.velvafen.mobile.delivery.pojo.v2.DeliveryContact;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.land.R;
import com.pelbeza.commons.view.DDToast;

import app.land.task.list.TaskListAdapter;
import app.marker.TrackedAction;
import app.common.permission.ContactDialogHelper;
import app.task.view.ExtendedOrderListener;
import app.delivery.process.RefreshCallback;
import app.delivery.process.DeliveryProcessManager;
import app.util3.SharedPrefs;
import app.util3.ViewUtils;

/**
 * 陆运－－待送
 */
@TrackedAction
public class LandMyTaskDeliveringViewHolder extends TaskListAdapter.TaskViewHolder<IBaseOrder>
        implements RefreshCallback {
    @BindView(R.id.finish_order_btn)
    public TextView finishOrderBtn;
    @BindView(R.id.tv_finish_order_left_btn)
    public TextView tvFinishOrderLeftBtn;
    /**
     * The clickable container of the left button; its label is the separate tvFinishOrderLeftBtn.
     */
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
     * Looked up by hand in init rather than bound by annotation.
     */
    private RefreshListOrderItemView orderView;

    /**
     * Taken from the item view's context in init and used to start screens and phone calls.
     */
    private Activity activity;
    private Order order;
    /**
     * Stays null when the activity does not implement ExtendedOrderListener; every dispatch checks
     * for null, so taps then do nothing.
     */
    private ExtendedOrderListener orderAction;
    /**
     * Set on each update; finishLeftOperation switches on it and finish passes it to
     * onPickupConfirmed.
     */
    private int orderProcessNum;

    @Override
    public void init(View convertView) {
        super.init(convertView);
        // The cast throws ClassCastException if the view's context is not an Activity.
        activity = (Activity) convertView.getContext();
        if (activity instanceof ExtendedOrderListener) {
            orderAction = (ExtendedOrderListener) activity;
        }
        orderView = (RefreshListOrderItemView) convertView.findViewById(R.id.order_view_land_delivering);
    }

    @Override
    public void refreshUi(int processNum) {
        // Reset first so a recycled card does not keep the left button or a disabled state from
        // the previous order; only the handlers below make the left button visible again.
        finishOrderLeftBtn.setVisibility(View.GONE);
        finishOrderBtn.setEnabled(true);
        SelfFinishOrder selfFinishOrder = order.getSelf_finish_order();
        // The self-finish branch needs valid self-finish info and order status 3; finish() repeats
        // the same test, so the tap matches the label shown here.
        if (selfFinishOrder != null && selfFinishOrder.hasValidInfo() && order.getOrder_status() == 3) {
            //自取
            handleSelfFinishOrderButtons(selfFinishOrder);
        } else {
            handleNormalOrderButtons(processNum);
            // These checks run after handleNormalOrderButtons and overwrite its label in order.
            // For example, process 5040 with status 9 first shows receive_payment, then ends
            // showing confirm_mark_deliver.
            if (order.getAbnormal_delivery() == 2) {
                finishOrderBtn.setText("异常妥投送达");
                finishOrderBtn.setVisibility(View.VISIBLE);
            }
            int status = order.getOrder_status();
            if (status == 9 || status == 40) {
                finishOrderBtn.setText(R.string.confirm_mark_deliver);
                finishOrderBtn.setVisibility(View.VISIBLE);
            }
        }
        // Runs on both branches, so the phone-contact mark always follows tel_flag.
        handlePhoneCallMark();
    }

    /**
     * Accepts either an Order or a ZalnoDorOrder, of which only the first entry of its order list
     * is shown. An empty or null list, or another item type, returns early and leaves the fields
     * from the previously bound order in place.
     */
    @Override
    public void update(IBaseOrder item, int position, TaskListAdapter<IBaseOrder> taskListAdapter) {
        if (item instanceof Order) {
            this.order = (Order) item;
        } else if (item instanceof ZalnoDorOrder) {
            try {
                ZalnoDorOrder zalnoDorOrder = (ZalnoDorOrder) item;
                this.order = zalnoDorOrder.getOrder_list().get(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            return;
        }
        // A new OrderTaskInfo wraps the order on every bind.
        OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
        orderTaskInfo.setOrder(order);
        orderView.setOrderTaskInfo(orderTaskInfo);

        // order is assigned before this call because refreshUi, the callback this holder supplies,
        // reads this.order.
        orderProcessNum = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());

        // The banner is hidden when there is no info; attractNewUser reads the same field again on
        // tap.
        AttractNewUserInfo info = this.order.getAttract_new_user_info();
        if (info == null) {
            llAttractNewUser.setVisibility(View.GONE);
        } else {
            llAttractNewUser.setVisibility(View.VISIBLE);
            tvAttractNewUser.setText(info.getText());
        }

        DeliveryContact contact = order.getDelivery_contact();
        // With no contact, the backgrounds set for the previous order on a recycled card stay as
        // they were.
        if (contact != null) {
            String type = contact.getDelivery_contact_type();
            // Types "1" and "2" clear the inner backgrounds so the outer card drawable shows
            // through. Any other type, including null (the constant-first equals avoids a
            // NullPointerException), restores white on every layer.
            if ("1".equals(type)) {
                orderView.findViewById(R.id.layout_card_root).setBackgroundResource(0);
                orderView.findViewById(R.id.layout_order_detail).setBackgroundResource(0);
                orderView.setBackgroundResource(0);
                convertView.setBackgroundResource(R.drawable.bg_order_card_warning);
            } else if ("2".equals(type)) {
                orderView.findViewById(R.id.layout_card_root).setBackgroundResource(0);
                orderView.findViewById(R.id.layout_order_detail).setBackgroundResource(0);
                orderView.setBackgroundResource(0);
                convertView.setBackgroundResource(R.drawable.bg_order_card_common);
            } else {
                orderView.findViewById(R.id.layout_card_root).setBackgroundResource(R.drawable.selector_item_white);
                orderView.findViewById(R.id.layout_order_detail).setBackgroundResource(R.color.white_ffffff);
                orderView.setBackgroundResource(R.color.white_ffffff);
                convertView.setBackgroundResource(R.color.white_ffffff);
            }
        }
    }

    /**
     * 按流程节点显示“联系收货人”和右侧的完成/收款按钮
     */
    private void handleNormalOrderButtons(int newOrderStatus) {
        // Any other process number changes nothing here, leaving the left button hidden by
        // refreshUi and the right button as it was.
        switch (newOrderStatus) {
            case 5020:
            case 5041:
                tvFinishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.order_finish);
                finishOrderBtn.setVisibility(View.VISIBLE);
                break;
            case 5040:
                tvFinishOrderLeftBtn.setText(R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(R.string.receive_payment);
                finishOrderBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 自取，总是显示“联系收货人”，右侧按钮按站点/自提柜及上架、回收状态显示
     */
    private void handleSelfFinishOrderButtons(SelfFinishOrder selfFinishOrder) {
        tvFinishOrderLeftBtn.setText(R.string.contact_receiver);
        finishOrderLeftBtn.setVisibility(View.VISIBLE);
        // Shelved is tested before recycled, so an order that reports both gets the shelved label.
        // If the order is neither a station nor a pickup box, the right button keeps its previous
        // state.
        if (selfFinishOrder.isStation()) {
            //站点
            if (selfFinishOrder.isShelved()) {
                finishOrderBtn.setText(R.string.self_finish_order_recycle_confirm);
                finishOrderBtn.setVisibility(View.VISIBLE);
            } else if (selfFinishOrder.isRecycled()) {
                finishOrderBtn.setText(R.string.self_finish_order_recycle_reject);
                finishOrderBtn.setVisibility(View.VISIBLE);
            }
        } else if (selfFinishOrder.isSelfPickupBox()) {
            //自提柜
            if (selfFinishOrder.isShelved()) {
                // The click handler has no action for a shelved pickup box, so the button is
                // hidden.
                finishOrderBtn.setVisibility(View.GONE);
            } else if (selfFinishOrder.isRecycled()) {
                finishOrderBtn.setText(R.string.self_finish_order_recycle_reject);
                finishOrderBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 自取：站点已上架时一键回收，已回收时驳回
     */
    private void handleSelfFinishOrderClick(SelfFinishOrder selfFinishOrder) {
        // These conditions mirror the labels: station and shelved shows recycle-confirm and goes
        // to handleOneKeyRecycleClick. Recycled at a station or a box shows recycle-reject and
        // goes to handleRedeliveryOrRejectClick.
        if (selfFinishOrder.isStation() && selfFinishOrder.isShelved()) {
            handleOneKeyRecycleClick();
        } else if ((selfFinishOrder.isStation() && selfFinishOrder.isRecycled()) || (selfFinishOrder.isSelfPickupBox() && selfFinishOrder.isRecycled())) {
            handleRedeliveryOrRejectClick();
        }
    }

    private void handleOneKeyRecycleClick() {
        if (orderAction != null) {
            orderAction.onCallCustomer(order);
        }
    }

    private void handlePhoneCallMark() {
        // Only the value 2 shows the mark. The call callback in finishLeftOperation sets 1 and
        // reruns this method, which hides it.
        int isContacted = order.getTel_flag();
        if (isContacted == 2) {
            ViewUtils.show(tvTelStatus);
        } else {
            ViewUtils.hide(tvTelStatus);
        }
    }

    private void handleRedeliveryOrRejectClick() {
        if (order != null && orderAction != null) {
            orderAction.onNavigate(order);
        }
    }

    /**
     * Returns false to stop a click, either because no order is bound (a toast is shown) or
     * because the guide screen was opened. The guide opens only when process info exists, the
     * guide URL is non-empty, the SharedPrefs flag for this order id and current action is true,
     * and the host is an ImdadaActivity.
     */
    private boolean preOperation() {
        if (order == null) {
            DDToast.w("程序出错了,请退出后重试。");
            return false;
        }
        String guideUrl = order.getOrder_guide_url();
        OrderProcessInfo processInfo = order.getOrder_process_info();
        boolean showAlertDialog = processInfo != null && !TextUtils.isEmpty(guideUrl) && SharedPrefs.getInstance().getGuideShown(order.getId(), processInfo.getCurrent_action());
        if (showAlertDialog && activity instanceof ImdadaActivity) {
            // The banner screen receives the guide URL, order id and current action, the same keys
            // used for the SharedPrefs lookup.
            Intent intent = ActivityBanner.newIntent(activity, guideUrl, order.getId(), order.getOrder_process_info().getCurrent_action());
            ImdadaActivity.startActivityWithAnimation(activity, intent, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            return false;
        }
        return true;
    }

    @OnClick(R.id.finish_order_btn)
    public void finish() {
        if (!preOperation()) return;
        SelfFinishOrder selfFinishOrder = order.getSelf_finish_order();
        // The same self-finish test as refreshUi, so the action matches the label shown.
        if (selfFinishOrder != null && selfFinishOrder.hasValidInfo() && order.getOrder_status() == 3) {
            //自取
            handleSelfFinishOrderClick(selfFinishOrder);
        } else {
            //其他
            if (orderAction != null) {
                // Passes the process number stored at the last update, not one recomputed at tap
                // time.
                orderAction.onPickupConfirmed(order, orderProcessNum);
            }
        }
    }

    @OnClick(R.id.finish_order_left_btn)
    public void finishLeftOperation() {
        if (!preOperation()) return;
        // These are the same numbers for which handleNormalOrderButtons shows the left button; any
        // other value makes the tap do nothing.
        switch (orderProcessNum) {
            case 5020:
            case 5040:
            case 5041: {
                ContactDialogHelper.callVirtualPhone(activity, order.getId(), 2, 1, true,
                        () -> {
                            order.setTel_flag(1);
                            handlePhoneCallMark();
                        });
                break;
            }
        }
    }

    @OnClick(R.id.gc_attract_new_user)
    public void attractNewUser() {
        AttractNewUserInfo info = order.getAttract_new_user_info();
        // No action without info; the banner is hidden in that case by update.
        if (info == null) return;
        activity.startActivity(ActivityWebView.createIntent(activity, info.getLink_url()));
    }
}
