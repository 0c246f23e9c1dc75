/*
 * Fills rows of the school-delivery list from OrderTaskInfo items using the item_resident_school
 * layout. It adds a selection checkbox and an assign mode to the resident-style row. convert first
 * sets the checkbox and row padding, then hands tasks to convertTask and orders to convertOrder.
 * Tasks can be accepted by a guarded tap or a completed slide, and both end in the base
 * onAcceptClick. In assign mode the order scroll area is resized, and the accept button is hidden
 * for rows in the accept list. Checkbox and container taps are registered as child clicks, so
 * their handling is left to whoever listens to the adapter.
 */
package com.velvafen.mobile.resident.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.android.view.AssginScrollView;
import com.velvafen.mobile.delivery.view.CountDownTimeTextView;
import com.velvafen.mobile.delivery.view.CustomPhoneTipLayout;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.view.ResidentRefreshListOrderItemView;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import java.util.List;

import jma.touch.JmaTouchReporter;
import app.common.permission.OrderDialogHandler;
import app.order.accept.OrderAcceptor;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.resident.fragment.OrderSelectListener;
import k.i.g.k.salary.SalaryHelper;
import app.ui.slide.SlideListener;
import app.core.click.ClickGuard;
import app.util3.AppContextHolder;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;

public class SchoolDeliveryAdapter extends BaseOrderAdapter {

    /**
     * Passed to onAcceptClick. Unlike ResidentAdapter, it is not used for touch reports.
     */
    public Activity activity;
    /**
     * Read from the application config once and shared by every accept on this adapter.
     */
    public OrderDialogHandler dialogHandler;
    public OrderAcceptor orderAcceptor;
    /**
     * Fixed per adapter. When false, convertTask leaves the scroll view's size and the accept
     * button's visibility as the layout or an earlier bind left them.
     */
    public boolean assignMode;

    public SchoolDeliveryAdapter(Activity activity, List<OrderTaskInfo> orderTaskInfoList,
                                 OrderSelectListener orderTouchHandler,boolean assignMode) {
        super(R.layout.item_resident_school, orderTaskInfoList);
        // orderTouchHandler belongs to the base adapter and is not set by super, so it is assigned
        // here.
        this.orderTouchHandler = orderTouchHandler;
        this.activity = activity;
        this.assignMode = assignMode;
        dialogHandler = DadaApplication.getInstance().getAppConfig();
        orderAcceptor = new OrderAcceptor();
    }

    @Override
    public void convert(ResidentViewHolder viewHolder, final OrderTaskInfo item) {
        // The checkbox shows for tasks in the accept list and for orders still to be delivered. In
        // both cases its image follows isSchoolToBeDeliveredCheck.
        ImageView checkBoxView = viewHolder.getView(R.id.checkBox_school_delivery);


        if (item.isTask()) {
            if (item.isSchoolAcceptList()) {
                checkBoxView.setVisibility(View.VISIBLE);
                if (item.isSchoolToBeDeliveredCheck()) {
                    checkBoxView.setImageResource(R.drawable.check_style_round_checked);
                } else {
                    checkBoxView.setImageResource(R.drawable.check_style_round_unchecked);
                }
                // With the checkbox shown, the row gets 10dp right padding; without it, 8dp. Top
                // padding is 10dp and left and bottom are 0 in both cases. Every branch sets both
                // padding and checkbox visibility, so a recycled row keeps nothing from the
                // previous item.
                viewHolder.itemView.setPadding(0, DisplayUtils.dp2px(AppContextHolder.getContext(), 10),
                        DisplayUtils.dp2px(AppContextHolder.getContext(), 10), 0);
            } else {
                viewHolder.itemView.setPadding(0, DisplayUtils.dp2px(AppContextHolder.getContext(), 10),
                        DisplayUtils.dp2px(AppContextHolder.getContext(), 8), 0);
                checkBoxView.setVisibility(View.GONE);
            }
            convertTask(viewHolder, item);
        } else {
            // For orders the checkbox depends on isSchoolToBeDelivered, not on the accept-list
            // flag used for tasks.
            if (item.isSchoolToBeDelivered()) {
                checkBoxView.setVisibility(View.VISIBLE);

                if (item.isSchoolToBeDeliveredCheck()) {
                    checkBoxView.setImageResource(R.drawable.check_style_round_checked);
                } else {
                    checkBoxView.setImageResource(R.drawable.check_style_round_unchecked);
                }
                viewHolder.itemView.setPadding(0, DisplayUtils.dp2px(AppContextHolder.getContext(), 10),
                        DisplayUtils.dp2px(AppContextHolder.getContext(), 10), 0);
            } else {
                viewHolder.itemView.setPadding(0, DisplayUtils.dp2px(AppContextHolder.getContext(), 10),
                        DisplayUtils.dp2px(AppContextHolder.getContext(), 8), 0);
                checkBoxView.setVisibility(View.GONE);
            }
            // The whole item is passed along so bindOperateButtons sees the task info, not only
            // the order.
            convertOrder(viewHolder, item.getOrder(), item);
        }
    }

    public final void convertTask(final ResidentViewHolder viewHolder, final OrderTaskInfo orderTask) {

        bindAcceptButton(viewHolder, orderTask);
        // These ids are registered for the adapter's child-click handling. The checkbox and its
        // container both register, so a tap on either reaches the listener.
        viewHolder.addOnClickListener(R.id.ll_resident_attract)
                .addOnClickListener(R.id.ll_checkBox_school_delivery)
                .addOnClickListener(R.id.checkBox_school_delivery);
        final PrimarySlideButton actionButton = (PrimarySlideButton) viewHolder.getView(R.id.psbtn_resident_accept);
        actionButton.setSlideEnable(VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name()));

        // 待分配调整控件
        if (assignMode){
            ResidentRefreshListOrderItemView residentRefreshListOrderItemView = (ResidentRefreshListOrderItemView) viewHolder.getView(R.id.vp_orders);
            AssginScrollView assginScrollView = residentRefreshListOrderItemView.findViewById(R.id.scroll_view);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) assginScrollView.getLayoutParams();
            if (orderTask.isSchoolAcceptList()) {
                layoutParams.bottomMargin = DisplayUtils.dp2px(AppContextHolder.getContext(),8);
                layoutParams.width = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dp2px(AppContextHolder.getContext(),46);
            }else {
                layoutParams.bottomMargin = DisplayUtils.dp2px(AppContextHolder.getContext(),0);
                layoutParams.width = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dp2px(AppContextHolder.getContext(),16);

            }
            // The edited params must be set back for the new width and margin to take effect.
            assginScrollView.setLayoutParams(layoutParams);
            // Accept-list rows hide the accept button. Other rows show it again, undoing a hide
            // left on a recycled row.
            if (orderTask.isSchoolAcceptList()){
                actionButton.setVisibility(View.GONE);
            }else {
                actionButton.setVisibility(View.VISIBLE);
            }
        }

        // A plain tap goes through onItemClick, which drops fast repeat taps.
        actionButton.setOnClickListener(v -> onItemClick(orderTask, v));
        // The slide listener is attached only when sliding is enabled, and a completed slide
        // accepts without the fast-click check.
        if (actionButton.isSlideEnable()) {
            actionButton.setOnSlideCompleteListener(new SlideListener() {
                @Override
                public void onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled();
                }

                @Override
                public void onSlideEnd() {
                    onAcceptClick(orderTask, activity, dialogHandler, orderAcceptor);
                }

                @Override
                public void onSlideEvent(MotionEvent event) {
                    // Touches are reported with the application context here, whereas
                    // ResidentAdapter uses the activity.
                    JmaTouchReporter.INSTANCE.reportAcceptTouch(AppContextHolder.getContext(), event);
                }
            });
        }
    }

    public final void convertOrder(final ResidentViewHolder viewHolder, final Order order, OrderTaskInfo item) {

        bindPickDispatch(viewHolder, order);
        // Order rows register only the checkbox and its container for child clicks, not
        // ll_resident_attract.
        viewHolder.addOnClickListener(R.id.ll_checkBox_school_delivery)  .addOnClickListener(R.id.checkBox_school_delivery);

        // Same vehicle-and-cabinet condition as ResidentAdapter, but the helper is called with
        // false where ResidentAdapter passes true.
        if (order.getFetch_mode() == 1
                && !TextUtils.isEmpty(order.getPlate_number())
                && !TextUtils.isEmpty(order.getOpen_box_code())) {
            bindVehicleAndCabinet(viewHolder, order, false);
        } else if (order.getAmount_display_type() == 1 || order.getEarnings() <= 0) {
            if (SalaryHelper.INSTANCE.hasSpecialLabel(order.getOrder_label_ids())) {
                viewHolder.setGone(R.id.tv_resident_label, false)
                        .setVisible(R.id.tv_resident_strong_order, true);
            } else {
                viewHolder.setVisible(R.id.tv_resident_label, true)
                        .setGone(R.id.tv_resident_strong_order, false);
            }
            // Shared by both label cases: the cabinet block and earnings are hidden and the text
            // cleared, so a recycled row shows no old amount.
            viewHolder.setGone(R.id.ll_vehicle_cabinet_content, false)
                    .setGone(R.id.tv_earning, false)
                    .setText(R.id.tv_earning, "");
        } else {
            // The only branch that shows earnings, with a yuan sign and DistanceFormatter output.
            viewHolder.setGone(R.id.tv_resident_label, false)
                    .setGone(R.id.tv_resident_strong_order, false)
                    .setGone(R.id.ll_vehicle_cabinet_content, false)
                    .setVisible(R.id.tv_earning, true)
                    .setText(R.id.tv_earning, "¥" + DistanceFormatter.format(order.getEarnings()));
        }

        // The OrderTaskInfo is passed here, where ResidentAdapter passes null.
        bindOperateButtons(viewHolder, order, item);

        bindUpdateOrderTip(viewHolder, order);
        bindTransferOrder(viewHolder, order);
        bindExceptionProgress(viewHolder, order);

        // This layout binds no status description, so only the time limit and the expected
        // delivery time are passed on.
        CountDownTimeTextView timeLimitTextView = (CountDownTimeTextView) viewHolder.getView(R.id.tv_resident_time_limit);
        TextView expectedDeliveryTimeTextView = (TextView) viewHolder.getView(R.id.tv_resident_item_expected_delivery_time);

        //绑定订单时间状态
        bindOrderStatus(timeLimitTextView, expectedDeliveryTimeTextView, order);

        bindSupplierInfo(viewHolder, order);
        // Looked up here but filled only further down, after the tags are rendered.
        TextView commentTextView = (TextView) viewHolder.getView(R.id.tv_resident_remark);
        if (TextUtils.isEmpty(order.getOrigin_mark())) {
            viewHolder.getView(R.id.tv_school_list_order_mark).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_school_list_order_mark).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_school_list_order_mark, AppContextHolder.getContext().getString(R.string.order_id_colon) +
                    order.getOrigin_mark());
        }

        renderTags(viewHolder, order);

        // Only plain order_info is shown in this row; rich HTML info is not rendered. When the
        // info is empty, the remark is hidden.
        if (!TextUtils.isEmpty(order.getOrder_info())) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(order.getOrder_info());
            commentTextView.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
        } else {
            commentTextView.setVisibility(View.GONE);
        }

        // The phone tip is found by the school layout's own id, cpt_school_phone_tip.
        CustomPhoneTipLayout customPhoneTipLayout = (CustomPhoneTipLayout) viewHolder.getView(R.id.cpt_school_phone_tip);
        bindLastFourPhone(customPhoneTipLayout, order);
    }

    private void onItemClick(OrderTaskInfo orderTaskInfo, View v) {
        // When ClickGuard reports a fast click on this view, the tap is ignored.
        if (ClickGuard.isFastClick(v)) return;
        onAcceptClick(orderTaskInfo, activity, dialogHandler, orderAcceptor);
    }
}
