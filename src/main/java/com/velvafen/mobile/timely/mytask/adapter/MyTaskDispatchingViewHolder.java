/*
 * Renders the action buttons of one in-progress delivery order in a task list and turns their
 * clicks or slides into listener calls. update fills the IM button, the action row, the finish
 * row's visibility and an optional new-user banner. refreshUi chooses labels, styles, enablement
 * and slide mode from the order's transfer, hall-transfer, return-to-shop, offline and status
 * fields and the action type. clickFinish and finishLeftOperation test those same fields to pick a
 * listener callback. order, listener, activity, actionType and convertView are inherited from
 * AbstractTransferItem.
 */
package com.velvafen.mobile.timely.mytask.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import app.util3.EventParams;
import app.page.adapter.ModelAdapter;
import app.delivery.transfer.item.AbstractTransferItem;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.common.permission.ContactDialogHelper;
import app.click.ClickUtils;
import app.ui.slide.SlideListener;

public class MyTaskDispatchingViewHolder extends AbstractTransferItem {

    @BindView(R.id.gc_attract_new_user)
    public View llAttractNewUser;

    @BindView(R.id.tv_attract_new_user)
    public TextView tvAttractNewUser;

    @BindView(R.id.finish_order_left_btn)
    public CommonButtonLinearLayout finishOrderLeftBtn;

    @BindView(R.id.finish_order_btn)
    public PrimarySlideButton finishOrderBtn;

    @BindView(R.id.finish_order_ll)
    public View finishOrderLl;

    @BindView(R.id.finish_order_ll_new)
    public MainProcessActionButtonView finishOrderLlNew;

    @BindView(R.id.iv_im_my_task_dispatching)
    public IMIconButton ivIMBtn;

    /**
     * Opens the banner's link in ActivityWebView. Nothing happens on a too-fast click or when the
     * order has no banner info.
     */
    @OnClick
    public void attractNewUser() {
        if (ClickUtils.instance.isClickTooFast()) return;
        AttractNewUserInfo info = order.getAttract_new_user_info();
        if (info == null) return;
        activity.startActivity(ActivityWebView.createIntent(activity, info.getLink_url()));
    }

    @Override
    public RefreshListOrderItemView.OrderItemType getItemType() {
        return RefreshListOrderItemView.OrderItemType.ORDER_ITEM_TYPE_DISPATCHING;
    }

    /**
     * Handles the main button, and is also reached from a completed slide. Checks run in a fixed
     * order and the first match wins: a transfer in progress opens details, an active hall
     * transfer finishes the order, offline state confirms pickup, then a guide may stop the click,
     * then return-to-shop states 1, 3 and 4 cancel, and last the actionType picks the callback.
     */
    @OnClick
    public void clickFinish() {
        if (ClickUtils.instance.isClickTooFast()) return;
        if (listener == null) return;
        if (order.getOrderTransferStatus() == 1) {
            listener.onDetailOpen(order);
            return;
        }
        // Cancelling a hall transfer also requires a positive timeout, as for refreshUi's cancel
        // label.
        if (order.getTransferToHallOrderInfo() != null
                && order.getTransferToHallOrderInfo().getTransferOrderType() == 1
                && order.getTransferToHallOrderInfo().getTimeOutSecond() > 0
                && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1) {
            listener.onFinishOrder(order);
            return;
        }
        // Offline orders go straight to pickup confirmation with the current actionType, matching
        // the offline label refreshUi sets.
        if (order.getOfflineState() == 1) {
            listener.onPickupConfirmed(order, actionType);
            return;
        }
        // A false result from openGuideIfNeeded ends the click with no callback.
        if (!openGuideIfNeeded()) {
            return;
        }
        // Return states 1, 4 and 3 each lead to onCancelOrder; states 2 and 5 fall through to the
        // actionType switch.
        if (order.getReturn_arrive_shop_status() == 1) {
            listener.onCancelOrder(order);
            return;
        }
        if (order.getReturn_arrive_shop_status() == 4) {
            listener.onCancelOrder(order);
            return;
        }
        if (order.getReturn_arrive_shop_status() == 3) {
            listener.onCancelOrder(order);
            return;
        }
        // For example, 5030 shows the contact dialog, 5070 reports the order id as deleted, and
        // 6050 and 6060 pass true and false to onReceiptChanged. Any other code confirms pickup
        // and logs event 1006132, with triggerType 1 when slide-to-finish is enabled and 0
        // otherwise.
        switch (actionType) {
            case 5010:
            case 5030:
            case 11010:
            case 11030:
                ContactSituationInfo info = order.getContact_situation_info();
                ContactDialogHelper.showContactDialog(activity, info, order, 2);
                break;
            case 5070:
                listener.onOrderDeleted(order.getId());
                break;
            case 6050:
                listener.onReceiptChanged(order, true);
                break;
            case 6060:
                listener.onReceiptChanged(order, false);
                break;
            default:
                listener.onPickupConfirmed(order, actionType);
                AppLogSender.setRealTimeLog("1006132", EventParams.of("orderId", order.getId()).put("triggerType",
                        VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name()) ? 1 : 0)
                        .getParams());
                break;
        }
    }


    /**
     * Handles the left button. Return states 1, 3, 4 and 5 confirm pickup with the current
     * actionType, and an active hall transfer calls onTakeOrder. Otherwise, once the guide check
     * passes, the listed action types start the contact flow and log event 1006131; any other type
     * does nothing.
     */
    @OnClick
    public void finishLeftOperation() {
        if (ClickUtils.instance.isClickTooFast()) return;
        if (order.getReturn_arrive_shop_status() == 1
                || order.getReturn_arrive_shop_status() == 3
                || order.getReturn_arrive_shop_status() == 4
                || order.getReturn_arrive_shop_status() == 5) {
            listener.onPickupConfirmed(order, actionType);
            return;
        }
        // This is the same four-part hall-transfer test as in refreshUi, where the left button
        // carries the add-price label.
        if (order.getTransferToHallOrderInfo() != null
                && order.getTransferToHallOrderInfo().getTransferOrderType() == 1
                && order.getTransferToHallOrderInfo().getTimeOutSecond() > 0
                && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1) {
            listener.onTakeOrder(order);
            return;
        }
        if (!openGuideIfNeeded()) {
            return;
        }
        switch (actionType) {
            case 5000:
            case 5001:
            case 5011:
            case 5012:
            case 5020:
            case 5031:
            case 5060:
            case 11020:
            case 11031:
            case 11000:
            case 11001:
            case 11011:
            case 11012:
                ContactDialogHelper.showFinishContactFlow(true, activity, 2, order);
                AppLogSender.setRealTimeLog("1006131", EventParams.of("orderId",order.getId()).getParams());
                break;
            default:
                break;
        }
    }

    /**
     * Keeps one of the two finish rows gone. finishOrderLlNew is used when isGrayscaleEnabled() is
     * true and finishOrderLl otherwise, and finishVisible decides whether the chosen row is shown.
     */
    public final void updateFinishButtonVisibility(boolean finishVisible) {
        if (isGrayscaleEnabled()) {
            finishOrderLl.setVisibility(View.GONE);
            finishOrderLlNew.setVisibility(finishVisible ? View.VISIBLE : View.GONE);
        } else {
            finishOrderLlNew.setVisibility(View.GONE);
            finishOrderLl.setVisibility(finishVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void init(View view) {
        // Set before super.init so the flag is already true while the superclass init runs.
        transferEnabled = true;
        super.init(view);
    }

    @Override
    public void refreshUi(int actionType) {
        // Two user settings decide whether sliding is offered: one for finishing and one for
        // return-to-shop arrival.
        boolean slideFinishEnable = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name());
        boolean slideReturnArriveEnable = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.name());

        // Every call first resets the main button to enabled with slide off, so state from an
        // earlier call does not carry over. Later steps overwrite labels, and the last matching
        // step wins.
        finishOrderBtn.setEnabled(true);
        finishOrderBtn.setSlideEnable(false);

        // A transfer in progress shows only a cancel-transfer button in style 6 and returns here,
        // skipping every later rule, including the offline label.
        if (order.getOrderTransferStatus() == 1) {
            finishOrderLeftBtn.setVisibility(View.GONE);
            finishOrderBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText(R.string.cancel_transfer_order);
            if (convertView.getContext() != null) {
                finishOrderBtn.setButtonStyle(6);
            }
            return;
        }
        // An active hall transfer is one with type 1, status 1 and time left above zero. It shows
        // add-price on the left in style 4 and cancel on the right in style 6, and also returns
        // early.
        if (order.getTransferToHallOrderInfo() != null
                && order.getTransferToHallOrderInfo().getTransferOrderType() == 1
                && order.getTransferToHallOrderInfo().getTimeOutSecond() > 0
                && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1) {
            finishOrderLeftBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setVisibility(View.VISIBLE);
            finishOrderLeftBtn.setText(R.string.add_price_transfer_order);
            finishOrderBtn.setText(R.string.cancel_transfer_order);
            if (convertView.getContext() != null) {
                finishOrderBtn.setButtonStyle(6);
                finishOrderLeftBtn.setButtonStyle(4);
            }
            return;
        }
        // Default styles are 1 for the main button and 4 for the left one. The left button stays
        // hidden unless an actionType case below shows it.
        finishOrderLeftBtn.setVisibility(View.GONE);
        if (convertView.getContext() != null) {
            finishOrderBtn.setButtonStyle(1);
            finishOrderLeftBtn.setButtonStyle(4);
        }
        // For example, 5000 shows contact-receiver on the left and the receiving-code label on the
        // right, with slide from the setting. 5010 puts contact-receiver on the main button and
        // leaves slide off.
        switch (actionType) {
            case 5001:
            case 5020:
            case 5012:
            case 5031:
            case 11001:
            case 11012:
            case 11020:
            case 11031:
                finishOrderLeftBtn.setText(com.velvafen.mobile.timely.R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.order_finish);
                finishOrderBtn.setSlideEnable(slideFinishEnable);
                break;
            case 5000:
            case 5011:
            case 5060:
            case 11000:
            case 11011:
                finishOrderLeftBtn.setText(com.velvafen.mobile.timely.R.string.contact_receiver);
                finishOrderLeftBtn.setVisibility(View.VISIBLE);
                finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.input_receiving_code);
                finishOrderBtn.setSlideEnable(slideFinishEnable);
                break;
            case 5070:
                finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.hand_over_goods);
                finishOrderBtn.setSlideEnable(slideFinishEnable);
                break;
            case 6050:
                finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.component_scan_arrive_shop);
                finishOrderBtn.setSlideEnable(slideFinishEnable);
                break;
            case 6060:
                finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.component_arrive_shop);
                finishOrderBtn.setSlideEnable(slideFinishEnable);
                break;
            case 5010:
            case 5030:
            case 11010:
            case 11030:
                finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.contact_receiver);
                break;
            default:
                break;
        }
        // Abnormal delivery value 2 replaces the label from the switch and keeps slide following
        // the finish setting.
        if (order.getAbnormal_delivery() == 2) {
            finishOrderBtn.setText("异常妥投送达");
            finishOrderBtn.setSlideEnable(slideFinishEnable);
        }
        // Order statuses 9 and 40 take the confirm-mark label with slide off, overriding the
        // abnormal-delivery label.
        if (order.getOrder_status() == 9 || order.getOrder_status() == 40) {
            finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.confirm_mark_deliver);
            finishOrderBtn.setSlideEnable(false);
        }

        // A return-to-shop state overrides the buttons set above
        if (order.getReturn_arrive_shop_status() != 0) {
            finishOrderBtn.setSlideEnable(false);
            // For example, state 2 hides the left button and disables the main one, and state 5
            // disables the main one. States 1, 3 and 4 show the left button with the confirm-mark
            // label and allow sliding per the return-arrive setting. Any other non-zero state
            // hides the left button.
            switch (order.getReturn_arrive_shop_status()) {
                case 1:
                    finishOrderLeftBtn.setVisibility(View.VISIBLE);
                    finishOrderLeftBtn.setText(com.velvafen.mobile.timely.R.string.confirm_mark_deliver);
                    finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.arrive_scan_to_shop);
                    finishOrderBtn.setSlideEnable(slideReturnArriveEnable);
                    break;
                case 2:
                    finishOrderLeftBtn.setVisibility(View.GONE);
                    finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.wait_for_shop_confirm);
                    finishOrderBtn.setEnabled(false);
                    break;
                case 3:
                    finishOrderLeftBtn.setVisibility(View.VISIBLE);
                    finishOrderLeftBtn.setText(com.velvafen.mobile.timely.R.string.confirm_mark_deliver);
                    finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.return_arrive_shop);
                    finishOrderBtn.setSlideEnable(slideReturnArriveEnable);
                    break;
                case 4:
                    finishOrderLeftBtn.setVisibility(View.VISIBLE);
                    finishOrderLeftBtn.setText(com.velvafen.mobile.timely.R.string.confirm_mark_deliver);
                    finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.take_photo_return_arrive_shop);
                    finishOrderBtn.setSlideEnable(slideReturnArriveEnable);
                    break;
                case 5:
                    finishOrderLeftBtn.setVisibility(View.VISIBLE);
                    finishOrderLeftBtn.setText(com.velvafen.mobile.timely.R.string.confirm_mark_deliver);
                    finishOrderBtn.setText(com.velvafen.mobile.timely.R.string.contact_custom_confirm);
                    finishOrderBtn.setEnabled(false);
                    break;
                default:
                    finishOrderLeftBtn.setVisibility(View.GONE);
            }
        }
        // Offline state is checked after every other label rule, so it replaces any of them and
        // turns slide off.
        if (order.getOfflineState() == 1) {
            finishOrderBtn.setVisibility(View.VISIBLE);
            finishOrderBtn.setText("上传离线数据");
            finishOrderBtn.setSlideEnable(false);
        }
        // A slide listener is set only when slide stays on. The slide start vibrates if vibration
        // is enabled, and a completed slide runs clickFinish, so sliding and clicking share one
        // path.
        if (finishOrderBtn.isSlideEnable()) {
            finishOrderBtn.setOnSlideCompleteListener(new SlideListener() {
                @Override
                public void onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled();
                }

                @Override
                public void onSlideEvent(MotionEvent startDown) {
                }

                @Override
                public void onSlideEnd() {
                    clickFinish();
                }
            });
        }
    }

    @Override
    public void update(final Order order, ModelAdapter<Order> adapter) {
        // super.update runs first, then the IM button and the action row with index 0 are filled,
        // and the finish row is made visible.
        super.update(order, adapter);
        ivIMBtn.setIMUserInfo(order, order.getImInfo());
        ivIMBtn.setIMUserInfo(order, order.getImInfo());
        finishOrderLlNew.setContent(0, order);
        updateFinishButtonVisibility(true);

        // A null banner info hides the banner row. Otherwise the banner's text is shown, and
        // attractNewUser opens its link.
        AttractNewUserInfo info = order.getAttract_new_user_info();
        if (info == null) {
            llAttractNewUser.setVisibility(View.GONE);

        } else {
            llAttractNewUser.setVisibility(View.VISIBLE);
            tvAttractNewUser.setText(info.getText());
        }
    }
}
