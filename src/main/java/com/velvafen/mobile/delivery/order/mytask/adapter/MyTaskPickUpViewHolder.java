/*
 * Drives one pickup-stage row of the task list. update binds the order, shows the cancel-pending
 * warning, and shows either the vehicle-cabinet codes or the cost area. refreshUi labels the
 * right-hand slide button and the optional left button from the action type, the transfer state
 * and the offline state. Taps and completed slides both end in clickPickupBtn, which checks
 * transfer, offline and guide conditions in a fixed order before dispatching on actionType to a
 * contact dialog, an arrival or scene-training alert, or a listener callback. The left button goes
 * through pickUpLeftOperation in the same way, and both handlers rely on order, listener, activity
 * and actionType held by the base item.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView;
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.pelbeza.commons.view.DDToast;

import app.click.ClickUtils;
import app.common.permission.ContactDialogHelper;
import app.common.permission.WorkModeUtils;
import app.delivery.transfer.item.AbstractTransferItem;
import app.dialog.callback2.BaseDialogHelper;
import app.order.scenetrain.SceneTrainDialog;
import app.page.adapter.ModelAdapter;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.ui.slide.SlideListener;
import app.util3.EventParams;

public class MyTaskPickUpViewHolder extends AbstractTransferItem {

    /**
     * Chat entry button; update fills it from the order's IM info on every bind.
     */
    @BindView(R.id.iv_im_my_task_pickup)
    public IMIconButton ivIMBtn;

    // 到店-滑动按钮
    @BindView(R.id.pickup_order_btn)
    public PrimarySlideButton pickupOrderBtn;
    // 到店-联系商家按钮
    @BindView(R.id.pickup_order_left_btn)
    public CommonButtonLinearLayout pickupOrderLeftBtn;

    /**
     * Classic action area, shown instead of pickupOrderLayoutNew when grayscale is off; see
     * updatePickupLayoutVisibility.
     */
    @BindView(R.id.pickup_order_ll)
    public View pickupOrderLayout;

    /**
     * Newer action area, used only when isGrayscaleEnabled returns true; it receives the order
     * through setContent before it is shown.
     */
    @BindView(R.id.pickup_order_ll_new)
    public MainProcessActionButtonView pickupOrderLayoutNew;

    /**
     * Disabled banner used to show that a cancel request is waiting for the merchant; update hides
     * it first on every bind.
     */
    @BindView(R.id.warning_btn)
    public TextView warningBtn;

    @Override
    public RefreshListOrderItemView.OrderItemType getItemType() {
        return RefreshListOrderItemView.OrderItemType.ORDER_ITEM_TYPE_PICKUP;
    }

    @Override
    public void init(View convertView) {
        // Set before super.init is called, so it already holds true while the base class
        // initialises the row.
        transferEnabled = true;
        super.init(convertView);
    }

    // 到店-左侧-联系商家
    @OnClick(R.id.pickup_order_left_btn)
    public void pickUpLeftOperation() {
        // Drops taps that come too soon after the previous one; the binding's debouncing listener
        // is a separate guard.
        if (ClickUtils.instance.isClickTooFast()) {
            return;
        }
        // Hall-transfer case (type 1, time left above zero, status 1): the left button is labelled
        // as the add-price action, so it calls onTakeOrder and skips the contact flow. The same
        // four-part test appears in clickPickupBtn and refreshUi and must stay in step.
        if (order.getTransferToHallOrderInfo() != null
                && order.getTransferToHallOrderInfo().getTransferOrderType() == 1
                && order.getTransferToHallOrderInfo().getTimeOutSecond() > 0
                && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1) {
            listener.onTakeOrder(order);
            return;
        }
        // Continues only when openGuideIfNeeded returns true; a false result ends the tap here.
        if (!openGuideIfNeeded()) {
            return;
        }

        // 2021 opens the finish-contact flow with argument 2, and 2001 or 2010 open it with
        // argument 1. These match the contact-client and contact-supplier labels that refreshUi
        // gives this button, and any other action type does nothing.
        switch (actionType) {
            case 2021:
                ContactDialogHelper.showFinishContactFlow(true, activity, 2, order);
                break;
            case 2001:
            case 2010:
                ContactDialogHelper.showFinishContactFlow(true, activity, 1, order);
                // Logs a real-time event carrying the order id, only on the supplier-contact path.
                AppLogSender.setRealTimeLog("1006129", EventParams.of("orderId", order.getId()).getParams());
                break;

        }
    }

    // 到店-右侧-滑动确认/联系-->具体看情况
    @OnClick(R.id.pickup_order_btn)
    public void clickPickupBtn() {
        if (ClickUtils.instance.isClickTooFast()) {
            return;
        }
        // Every listener callback below needs it, so the tap is ignored when it is absent.
        if (listener == null) {
            return;
        }
        // Checks run in a fixed order: transfer status 1 opens details, then the hall-transfer
        // case, then the offline states, and only then the action type. For example, an order with
        // transfer status 1 and offline state 2 opens details rather than cancelling.
        if (order.getOrderTransferStatus() == 1) {
            listener.onDetailOpen(order);
            return;
        }
        // Same hall-transfer test as in pickUpLeftOperation, but here the right button is labelled
        // as cancelling the transfer, so it calls onFinishOrder.
        if (order.getTransferToHallOrderInfo() != null
                && order.getTransferToHallOrderInfo().getTransferOrderType() == 1
                && order.getTransferToHallOrderInfo().getTimeOutSecond() > 0
                && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1) {
            listener.onFinishOrder(order);
            return;
        }

        // Offline states 2 and 3 both show the upload-offline-data label set by refreshUi but go
        // to different callbacks: 2 to onCancelOrder, 3 to onStatusChanged with the current
        // actionType.
        if (order.getOfflineState() == 2) {
            listener.onCancelOrder(order);
            return;
        }

        if (order.getOfflineState() == 3) {
            listener.onStatusChanged(order, actionType);
            return;
        }

        if (!openGuideIfNeeded()) {
            return;
        }

        // 2000 and 2020 open the contact dialog (type 1 for supplier, 2 for client). 2001, 2010
        // and 2030 go through the component alert, and 2040 and 2021 use the arrive dialog with
        // different icons. Every other code goes straight to onStatusChanged.
        switch (actionType) {
            case 2000:
                if (this.order.getContact_situation_info() == null) {
                    // No dialog can be built without contact info, so a toast saying it was not
                    // obtained is shown and the method returns.
                    DDToast.s("未获取联系人信息");
                    return;
                } else {
                    ContactSituationInfo contactSituationInfo = order.getContact_situation_info();
                    ContactDialogHelper.showContactDialog(activity,
                            contactSituationInfo, order, 1);
                }
                break;
            case 2010:
            case 2001:
                showComponentAlert();
                // Same event id as case 2040; it is logged once the alert is shown, not when it is
                // confirmed.
                AppLogSender.setRealTimeLog("1006128", EventParams.of("orderId", order.getId()).getParams());
                break;
            case 2030:
                showComponentAlert();
                break;
            case 2040:
                showArriveDialog(R.drawable.arrive_dialog_image);
                AppLogSender.setRealTimeLog("1006128", EventParams.of("orderId", order.getId()).getParams());
                break;
            case 2020:
                if (order.getContact_situation_info() == null) {
                    DDToast.s("未获取联系人信息");
                    return;
                } else {
                    ContactSituationInfo contactSituationInfo = order.getContact_situation_info();
                    ContactDialogHelper.showContactDialog(activity,
                            contactSituationInfo, order, 2);
                }
                break;
            case 2021:
                showArriveDialog(R.drawable.icon_ask_for_invoice);
                break;
            default:
                listener.onStatusChanged(order, actionType);
        }
    }

    @Override
    public void update(Order order, ModelAdapter<Order> adapter) {
        // Runs before updatePickupLayoutVisibility, which reads the order field rather than this
        // parameter.
        super.update(order, adapter);
        ivIMBtn.setIMUserInfo(order, order.getImInfo());
        // Shows the action area by default; the cancel-pending check below may hide it again.
        updatePickupLayoutVisibility(true);

        // Reset on every bind, so the banner appears only for orders whose cancel_process is 1.
        warningBtn.setVisibility(View.GONE);
        if (order.getCancel_process() == 1) {
            // The action area stays only when transfer status is 1 and there is no hall-transfer
            // info of type 1 with a status other than 1. For example, transfer status 1 with type
            // 1 and status 2 hides it, while transfer status 1 with no hall info keeps it.
            if (order.getOrderTransferStatus() != 1
                    || (order.getTransferToHallOrderInfo() != null
                    && order.getTransferToHallOrderInfo().getTransferOrderType() == 1
                    && order.getTransferToHallOrderInfo().getTransferStatusV2() != 1)) {
                updatePickupLayoutVisibility(false);
            }
            warningBtn.setVisibility(View.VISIBLE);
            warningBtn.setEnabled(false);
            warningBtn.setText("取消申请已提交，待商家确认");
        }

        // Cabinet codes replace the cost area only in crowd or full-time mode, with fetch mode 1,
        // and with both plate number and box code non-empty. Otherwise both layouts go back to the
        // default, so a row that showed codes on an earlier bind returns to the cost view.
        if (WorkModeUtils.isCrowdOrFullTimeMode() && order.getFetch_mode() == 1
                && !TextUtils.isEmpty(order.getPlate_number()) && !TextUtils.isEmpty(order.getOpen_box_code())) {
            showVehicleCabinetInfo(orderView, order);
        } else {
            if (orderView != null) {
                RelativeLayout allCostLayout = orderView.findViewById(R.id.rl_all_cost);
                LinearLayout vehicleCabinetLayout = orderView.findViewById(R.id.ll_vehicle_cabinet_content);
                if (allCostLayout != null) {
                    allCostLayout.setVisibility(View.VISIBLE);
                }
                if (vehicleCabinetLayout != null) {
                    vehicleCabinetLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Picks one of the two action areas by the grayscale flag and always hides the other, so at
     * most one is visible; show only decides whether the chosen one appears.
     */
    public final void updatePickupLayoutVisibility(boolean show) {
        boolean isGrayscale = isGrayscaleEnabled();
        if (isGrayscale) {
            // Content is pushed before the visibility change, and on every call, even when show is
            // false.
            pickupOrderLayoutNew.setContent(0, order);
            pickupOrderLayout.setVisibility(View.GONE);
            pickupOrderLayoutNew.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            pickupOrderLayoutNew.setVisibility(View.GONE);
            pickupOrderLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the arrival alert sent with the order, using the given icon. If the order has no
     * component alert, it skips the dialog and calls onCancelOrder at once, which is also what the
     * dialog's button does.
     */
    public void showArriveDialog(int stringRes) {
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            listener.onCancelOrder(order);
        } else {
            String title = componentAlert.getTitle();
            String message = componentAlert.getDesc();
            String btnText = componentAlert.getBtn_text();
            MultiDialogView multiDialogView =
                    new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "arriveDialog")
                            .setTitle(title)
                            .setMessage(message)
                            .setIconResId(stringRes)
                            .setDestructiveButtons(btnText)
                            .setOnDialogItemClickListener(new BaseDialogHelper() {
                                @Override
                                public void onDialogItemClick(Object dialog, int which) {
                                    listener.onCancelOrder(order);
                                }
                            })
                            .create();
            // Taps outside cannot dismiss the dialog, so the button is the way forward.
            multiDialogView.setTouchOutsideCancel(false);
            multiDialogView.show();

        }
    }

    /**
     * Same pattern as showArriveDialog but through SceneTrainDialog, keyed by order id; both
     * confirming and a missing alert end in onCancelOrder.
     */
    public void showComponentAlert() {
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            listener.onCancelOrder(order);
        } else {
            SceneTrainDialog.INSTANCE.show(
                    activity,
                    order.getId(),
                    componentAlert,
                    new SceneTrainDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            listener.onCancelOrder(order);
                        }
                    });
        }
    }

    @Override
    public void refreshUi(int actionType) {
        // Read once per refresh, so a change to the slide setting takes effect on the next
        // refreshUi call.
        boolean isSlideArrivePick = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.name());
        // Slide starts off on every refresh; only the action types below that opt in turn it back
        // on, and only when the setting is enabled.
        pickupOrderBtn.setSlideEnable(false);
        // Transfer status 1 shows only the cancel-transfer button and returns early, so neither
        // the actionType labels nor the slide listener are applied.
        if (order.getOrderTransferStatus() == 1) {
            pickupOrderLeftBtn.setVisibility(View.GONE);
            pickupOrderBtn.setVisibility(View.VISIBLE);
            pickupOrderBtn.setText(R.string.cancel_transfer_order);
            if (convertView.getContext() != null) {
                pickupOrderBtn.setButtonStyle(6);
            }
            return;
        } else if (order.getTransferToHallOrderInfo() != null
                && order.getTransferToHallOrderInfo().getTransferOrderType() == 1
                && order.getTransferToHallOrderInfo().getTimeOutSecond() > 0
                && order.getTransferToHallOrderInfo().getTransferStatusV2() == 1) {
            // The hall-transfer case shows both buttons and also returns early, leaving slide
            // disabled.
            pickupOrderLeftBtn.setVisibility(View.VISIBLE);
            pickupOrderBtn.setVisibility(View.VISIBLE);
            pickupOrderLeftBtn.setText(R.string.add_price_transfer_order);
            pickupOrderBtn.setText(R.string.cancel_transfer_order);
            if (convertView.getContext() != null) {
                pickupOrderBtn.setButtonStyle(6);
                pickupOrderLeftBtn.setButtonStyle(4);
            }
            return;
        } else {
            // Normal path: the left button is hidden by default, and cases 2001, 2010 and 2021
            // show it again below.
            pickupOrderLeftBtn.setVisibility(View.GONE);
            if (convertView.getContext() != null) {
                pickupOrderBtn.setButtonStyle(1);
                pickupOrderLeftBtn.setButtonStyle(4);
            }
        }

        // Maps the action type to the right button label. 2000 and 2020 only set text and keep
        // slide off, so they work as plain taps, and codes not listed keep the label from the
        // previous bind.
        switch (actionType) {
            case 2000:
                pickupOrderBtn.setText(R.string.contact_supplier);
                break;
            case 2001:
            case 2010:
                pickupOrderLeftBtn.setText(R.string.contact_supplier);
                pickupOrderLeftBtn.setVisibility(View.VISIBLE);
                pickupOrderBtn.setText(R.string.arrive_pick_up_point);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 2040:
                pickupOrderBtn.setText(R.string.arrive_handover_station);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 2030:
                pickupOrderBtn.setText(R.string.arrive_scan_to_shop);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 2021: {
                pickupOrderLeftBtn.setText(R.string.contact_client);
                pickupOrderLeftBtn.setVisibility(View.VISIBLE);
                pickupOrderBtn.setText(R.string.arrive_at_the_point_of_purchase);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            }
            case 3010:
                pickupOrderBtn.setText(R.string.fetch_by_scan);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3060:
                pickupOrderBtn.setText(R.string.make_fetch);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3001:
                pickupOrderBtn.setText(R.string.make_fetch);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3000:
                pickupOrderBtn.setText(R.string.fetch_by_take_receipt);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3021:
                pickupOrderBtn.setText(R.string.make_fetch);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3051:
                pickupOrderBtn.setText(R.string.make_fetch);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3020:
                pickupOrderBtn.setText(R.string.fetch_by_scan);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3050:
                pickupOrderBtn.setText(R.string.fetch_by_take_goods);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 3110:
                pickupOrderBtn.setText(R.string.take_photo_after_buy);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
            case 2020: {
                pickupOrderBtn.setText(R.string.contact_client);
                break;
            }
            case 3160:
                // The label depends on whether auto open box is enabled for this order; either way
                // the slide follows the setting.
                pickupOrderBtn.setText(AutoOpenBoxHelper.isAutoOpenBoxEnabled(order) ? R.string.fetch_by_open_box
                        : R.string.fetch_by_scan);
                pickupOrderBtn.setSlideEnable(isSlideArrivePick);
                break;
        }

        // Offline states 2 and 3 override whatever label the switch set and force slide off,
        // matching the offline branches in clickPickupBtn.
        if (order.getOfflineState() == 2 || order.getOfflineState() == 3) {
            pickupOrderBtn.setText("上传离线数据");
            pickupOrderBtn.setSlideEnable(false);
        }

        // The listener is attached only when slide ended up enabled; finishing a slide runs
        // clickPickupBtn, the same path as a tap.
        if (pickupOrderBtn.isSlideEnable()) {
            pickupOrderBtn.setOnSlideCompleteListener(new SlideListener() {
                @Override
                public void onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled();
                }

                @Override
                public void onSlideEnd() {
                    clickPickupBtn();
                }

                @Override
                public void onSlideEvent(MotionEvent event) {
                }
            });
        }
    }

    /**
     * Writes the plate number and box code into the row, colours both, and swaps the cost area for
     * the cabinet area. It runs only when orderView is set; the text views are looked up in the
     * view argument, while the two layouts come from orderView.
     */
    public final void showVehicleCabinetInfo(RefreshListOrderItemView view, Order order) {
        if (orderView != null) {

            RelativeLayout allCostLayout = orderView.findViewById(R.id.rl_all_cost);
            LinearLayout vehicleCabinetLayout = orderView.findViewById(R.id.ll_vehicle_cabinet_content);
            TextView tvVehicleCode = view.findViewById(R.id.tv_vehicle_code);
            TextView tvCabinetCode = view.findViewById(R.id.tv_cabinet_code);

            if (tvVehicleCode != null) {
                tvVehicleCode.setText(order.getPlate_number());
            }

            if (tvCabinetCode != null) {
                tvCabinetCode.setText(order.getOpen_box_code());
            }

            if (activity != null) {
                // Both codes get the same colour resource.
                int rgn = activity.getResources().getColor(R.color.green_00a87d);
                tvVehicleCode.setTextColor(rgn);
                tvCabinetCode.setTextColor(rgn);
            }

            if (allCostLayout != null) {
                allCostLayout.setVisibility(View.GONE);
            }
            if (vehicleCabinetLayout != null) {
                vehicleCabinetLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
