/*
 * Fills rows of the resident order list from OrderTaskInfo items using the item_resident layout.
 * convert picks one of two paths. Task items get an accept button that accepts either on a guarded
 * tap or on a completed slide. Plain orders get earnings, timing, supplier, phone, tag and remark
 * views, filled through the base adapter's bind helpers plus the choices made here. Both accept
 * paths end in the base onAcceptClick, with the activity, dialog handler and acceptor fixed at
 * construction. Because rows are recycled, most show/hide choices here set the opposite state in
 * their other branch.
 */
package com.velvafen.mobile.resident.home.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.CountDownTimeTextView;
import com.velvafen.mobile.delivery.view.CustomPhoneTipLayout;
import com.velvafen.mobile.resident.R;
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
import app.util3.DistanceFormatter;

public class ResidentAdapter extends BaseOrderAdapter {

    /**
     * Passed to onAcceptClick and used as the context for slide touch reports.
     */
    public Activity activity;
    /**
     * Read from the application config once at construction and shared by every accept on this
     * adapter.
     */
    public OrderDialogHandler dialogHandler;
    /**
     * One acceptor instance, reused for every accept from this adapter.
     */
    public OrderAcceptor orderAcceptor;

    public ResidentAdapter(Activity activity, List<OrderTaskInfo> orderTaskInfoList,
                           OrderSelectListener orderTouchHandler) {
        super(R.layout.item_resident, orderTaskInfoList);
        // orderTouchHandler is declared in the base adapter. It must be set here because super
        // only receives the layout and the list.
        this.orderTouchHandler = orderTouchHandler;
        this.activity = activity;
        dialogHandler = DadaApplication.getInstance().getAppConfig();
        orderAcceptor = new OrderAcceptor();
    }

    @Override
    public void convert(final ResidentViewHolder viewHolder, final OrderTaskInfo orderTask) {
        // isTask picks the row shape. Non-task items are bound from their embedded Order, obtained
        // through getOrder.
        if (orderTask.isTask()) {
            convertTask(viewHolder, orderTask);
        } else {
            convertOrder(viewHolder, orderTask.getOrder());
        }
    }

    public final void convertTask(final ResidentViewHolder viewHolder, final OrderTaskInfo orderTask) {

        bindAcceptButton(viewHolder, orderTask);

        final PrimarySlideButton actionButton = (PrimarySlideButton) viewHolder.getView(R.id.psbtn_resident_accept);
        // Sliding is enabled only when the SLIDE_ACCEPT setting, looked up by its enum name, is
        // on.
        actionButton.setSlideEnable(VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name()));
        // A plain tap goes through onItemClick, which drops fast repeat taps before accepting.
        actionButton.setOnClickListener(v -> onItemClick(orderTask, v));
        // The slide listener is attached only when sliding is enabled. A completed slide calls
        // onAcceptClick directly, without the fast-click check used for taps.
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
                    // Every raw touch during the slide is reported, with the activity as context.
                    JmaTouchReporter.INSTANCE.reportAcceptTouch(ResidentAdapter.this.activity, event);
                }
            });
        }
    }

    public final void convertOrder(final ResidentViewHolder viewHolder, final Order order) {

        bindPickDispatch(viewHolder, order);

        // The vehicle-and-cabinet display applies only when fetch_mode is 1 and both the plate
        // number and the box code are non-empty. For example, fetch_mode 1 with an empty box code
        // falls through to the earnings checks.
        if (order.getFetch_mode() == 1 && !TextUtils.isEmpty(order.getPlate_number())
                && !TextUtils.isEmpty(order.getOpen_box_code())) {
            bindVehicleAndCabinet(viewHolder, order, true);
        } else if (order.getAmount_display_type() == 1 || order.getEarnings() <= 0) {
            // An order with a special label gets the strong-order badge instead of the generic
            // label. Either way, the cabinet block and earnings are hidden and the earnings text
            // is cleared, so a recycled row shows no old amount.
            if (SalaryHelper.INSTANCE.hasSpecialLabel(order.getOrder_label_ids())) {
                viewHolder.setGone(R.id.tv_resident_label, false)
                        .setVisible(R.id.tv_resident_strong_order, true)
                        .setGone(R.id.ll_vehicle_cabinet_content, false)
                        .setGone(R.id.tv_earning, false)
                        .setText(R.id.tv_earning, "");
            } else {
                viewHolder.setVisible(R.id.tv_resident_label, true)
                        .setGone(R.id.tv_resident_strong_order, false)
                        .setGone(R.id.ll_vehicle_cabinet_content, false)
                        .setGone(R.id.tv_earning, false)
                        .setText(R.id.tv_earning, "");
            }
        } else {
            // Earnings are shown only in this branch, prefixed with a yuan sign and formatted by
            // DistanceFormatter. The label, badge and cabinet block are hidden.
            viewHolder.setGone(R.id.tv_resident_label, false)
                    .setGone(R.id.tv_resident_strong_order, false)
                    .setGone(R.id.ll_vehicle_cabinet_content, false)
                    .setVisible(R.id.tv_earning, true)
                    .setText(R.id.tv_earning, "¥" + DistanceFormatter.format(order.getEarnings()));
        }

        // null is passed where SchoolDeliveryAdapter passes its OrderTaskInfo, so the shared
        // helper gets no item from this adapter.
        bindOperateButtons(viewHolder, order, null);

        bindUpdateOrderTip(viewHolder, order);
        bindTransferOrder(viewHolder, order);
        bindExceptionProgress(viewHolder, order);

        CountDownTimeTextView timeLimitTextView = (CountDownTimeTextView) viewHolder.getView(R.id.tv_resident_time_limit);
        TextView statusDescTextView = (TextView) viewHolder.getView(R.id.tv_resident_item_expected_delivery_return_arrive_shop_status_desc);
        TextView expectedDeliveryTimeTextView = (TextView) viewHolder.getView(R.id.tv_resident_item_expected_delivery_time);

        // An empty status description hides the view, so no blank line takes up space.
        if (!TextUtils.isEmpty(order.getOrder_status_desc_string())) {
            statusDescTextView.setVisibility(View.VISIBLE);
            statusDescTextView.setText(order.getOrder_status_desc_string());
        } else {
            statusDescTextView.setVisibility(View.GONE);
        }
        //绑定订单时间状态
        bindOrderStatus(timeLimitTextView, expectedDeliveryTimeTextView, order);

        bindSupplierInfo(viewHolder, order);

        if (TextUtils.isEmpty(order.getOrigin_mark())) {
            viewHolder.getView(R.id.tv_resident_list_order_mark).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_resident_list_order_mark).setVisibility(View.VISIBLE);
            // The mark is shown after the localized order_id_colon prefix.
            viewHolder.setText(R.id.tv_resident_list_order_mark, AppContextHolder.getContext().getString(R.string.order_id_colon) +
                    order.getOrigin_mark());
        }

        CustomPhoneTipLayout customPhoneTipLayout = (CustomPhoneTipLayout) viewHolder.getView(R.id.cpt_resident_phone_tip);
        bindLastFourPhone(customPhoneTipLayout, order);

        renderTags(viewHolder, order);

        // 富文本
        TextView commentTextView = (TextView) viewHolder.getView(R.id.tv_resident_remark);
        // HTML rich info takes priority over plain order_info. Its background is cleared with 0
        // because a recycled row may still carry the dashed background set by the plain branch.
        if (!TextUtils.isEmpty(order.getOrder_rich_info())) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setBackgroundResource(0);
            // From API 24 (N) the two-argument fromHtml in compact mode is used; older versions
            // only offer the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                commentTextView.setText(Html.fromHtml(order.getOrder_rich_info(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                commentTextView.setText(Html.fromHtml(order.getOrder_rich_info()));
            }
        } else if (!TextUtils.isEmpty(order.getOrder_info())) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(order.getOrder_info());
            // Plain info is framed with the dashed gray background.
            commentTextView.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
        } else {
            commentTextView.setVisibility(View.GONE);
        }
    }

    private void onItemClick(OrderTaskInfo orderTaskInfo, View v) {
        // When ClickGuard reports a fast click on this view, the tap is ignored.
        if (ClickGuard.isFastClick(v)) return;
        onAcceptClick(orderTaskInfo, activity, dialogHandler, orderAcceptor);
    }
}
