/*
 * Binds each OrderTaskInfo in the list into the single item_resident row layout, which holds two
 * panels: a grab-style panel for tasks and a pick-up/dispatch panel for plain orders. convert
 * hands every item to bindItem, which sends tasks to bindTaskItem (accept button, order carousel,
 * corner badge and the login-then-dialog flow in acceptTask) and orders to bindOrderItem
 * (earnings, cancel state, process-driven buttons, time limits, distances, tags and remarks). Rows
 * are recycled, so each bind resets the visibility, text and enabled state it may change later.
 * Asynchronous distance callbacks compare a view tag holding the order id before they write.
 * ResidentViewHolder is also the RefreshCallback handed to DeliveryProcessManager, and it relabels
 * the bottom buttons from a process number.
 */
package com.velvafen.mobile.android.resident.home.adapter;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.order.operation.OrderAcceptOperation;
import app.delivery.process.DeliveryProcessManager;
import app.delivery.process.RefreshCallback;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.resident.home.FragmentResident;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.android.view.ResidentRefreshListOrderItemView;
import com.velvafen.mobile.android.view.tag.OrderTagViewFactory;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.view.ShadowView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The adapter keeps no per-row state of its own; what a row shows comes from the item passed to
 * convert, plus the activity and helpers set in the constructor.
 */
public class ResidentAdapter extends BaseQuickAdapter<OrderTaskInfo, ResidentAdapter.ResidentViewHolder> {
    /**
     * Receives an order when the tag strip of an order row is tapped; it is called without a null
     * check, so order rows need a non-null listener.
     */
    private FragmentResident.ResidentOrderListener orderListener;
    private Activity activity;
    /**
     * Runs the accept call chosen in acceptTask; one instance serves every row.
     */
    OrderAcceptOperation operationLauncher;

    /**
     * Shows the confirmation dialog that must be confirmed before a task is accepted; shared by
     * all rows.
     */
    DialogUtil orderAcceptHelper;

    /**
     * The layout passed to super is the only row layout; both panels live inside it and each bind
     * toggles between them.
     */
    public ResidentAdapter(Activity activity, @Nullable List<OrderTaskInfo> data, FragmentResident.ResidentOrderListener listener) {
        super(R.layout.item_resident, data);
        this.orderListener = listener;
        this.activity = activity;
        operationLauncher = new OrderAcceptOperation();
        orderAcceptHelper = new DialogUtil();
    }

    @Override
    protected void convert(ResidentViewHolder helper, OrderTaskInfo item) {
        // bindItem is protected, so overriding it changes the binding of every row.
        bindItem(helper, item);
    }


    protected void bindItem(ResidentViewHolder holder, OrderTaskInfo order) {
        // isTask picks the panel; a task is bound as a whole, while for an order only the wrapped
        // Order is passed on, so bindOrderItem never sees task data.
        if (order.isTask()) {
            bindTaskItem(holder, order);
        } else {
            bindOrderItem(holder, order.getOrder());
        }
    }


    private void bindTaskItem(ResidentViewHolder holder, OrderTaskInfo taskInfo) {
        // Both panels share one row, so each bind hides the other one explicitly; without this a
        // recycled row could show both panels at once.
        holder.getView(R.id.ll_resident_pick_dispatch).setVisibility(View.GONE);
        holder.getView(R.id.ll_resident_refresh).setVisibility(View.VISIBLE);
        TextView btnAccept = holder.getView(R.id.btn_accept);
        RelativeLayout btnLayoutAccept = holder.getView(R.id.ll_accept);
        ShadowView acceptBtnShadow = holder.getView(R.id.sv_accept);
        ResidentRefreshListOrderItemView orderItemView = holder.getView(R.id.vp_orders);
        ImageView iv_first_tag = holder.getView(R.id.iv_first_tag);

        List<Order> orderList = taskInfo.getOrderList();

        // Styling depends only on the first order: a help-buy first order gets the warning colours
        // and its own label, however many orders the task holds.
        if (taskInfo.getFirstOrder().isHelpBuyOrder()) {
            btnAccept.setTextColor(ContextCompat.getColor(activity, R.color.bt_text_color_warnings));
            btnAccept.setText(R.string.accept_order_help_buy);
            btnLayoutAccept.setBackgroundResource(R.drawable.bg_btn_warnings);
            acceptBtnShadow.setShadowColor(activity.getResources().getColor(R.color.O_5),
                activity.getResources().getColor(R.color.O_2));
        } else {
            btnAccept.setTextColor(ContextCompat.getColor(activity, R.color.bt_text_color_primary));
            // The count comes from getOrderList(): three orders give "接单（共3单）", one order gives
            // plain "接单".
            btnAccept.setText(orderList.size() == 1 ? "接单"
                : String.format("接单（共%d单）", orderList.size()));
            btnLayoutAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            acceptBtnShadow.setShadowColor(activity.getResources().getColor(R.color.B_5),
                activity.getResources().getColor(R.color.B_2));
        }


        // The carousel view receives the whole task and draws its order list itself.
        orderItemView.setOrderTaskInfo(taskInfo);

        // Badge priority is rookie, then high value, then assigned task, and the first match wins;
        // a rookie first order in an assigned task therefore shows the rookie badge and
        // addShowLocation is not called.
        if (taskInfo.getFirstOrder().isRookieOrder()) {
            ViewUtils.show(iv_first_tag);
            iv_first_tag.setBackgroundResource(R.drawable.tiro_first);
        } else if (taskInfo.getFirstOrder().isHighValueOrder()) {
            ViewUtils.show(iv_first_tag);
            iv_first_tag.setBackgroundResource(R.drawable.credit_first);
        } else if (taskInfo.isAssignTask()) {
            // Runs on every bind of an assigned task, so scrolling the row away and back calls it
            // again with the same argument.
            taskInfo.getAssignTask().addShowLocation(1);
            // The badge is shown first and hidden again only for dispatch tag 0; tags 1 and 2 get
            // their own drawables and any other value falls to the default drawable.
            ViewUtils.show(iv_first_tag);
            switch (taskInfo.getDispatch_tags()) {
                case 0:
                    ViewUtils.hide(iv_first_tag);
                    break;
                case 1:
                    iv_first_tag.setBackgroundResource(R.drawable.king_first);
                    break;
                case 2:
                    iv_first_tag.setBackgroundResource(R.drawable.gold_first);
                    break;
                default:
                    iv_first_tag.setBackgroundResource(R.drawable.just_first);
            }
        } else {
            ViewUtils.hide(iv_first_tag);
        }

        // The listener is replaced on each bind and captures this taskInfo, so a recycled row
        // accepts the item it currently shows, not an earlier one.
        btnLayoutAccept.setOnClickListener(v -> acceptTask(taskInfo));
    }


    /**
     * A user who is not logged in is sent to login and nothing else happens; otherwise the dialog
     * opens, and the accept call runs only from its onAccept callback.
     */
    private void acceptTask(OrderTaskInfo task) {
        if (!Transporter.isLogin()) {
            LoginNavigator.toLogin(activity);
            return;
        }
        orderAcceptHelper.showAcceptDialog(task, activity, new DialogUtil.OnAcceptListener() {
            @Override
            public void onAccept(OrderTaskInfo task) {
                Task bizTask = task.getTask();
                // Type 1 tasks go through the single-order path with the first order, the task id
                // and its over-time allowance; every other type is accepted as a whole Task.
                if (bizTask.getType() == 1) {
                    operationLauncher.acceptOrder(activity, task.getFirstOrder(),
                        bizTask.getTask_id(), bizTask.getTask_order_over_time_allowance(), null);
                } else {
                    operationLauncher.acceptTask(activity, bizTask);
                }
            }
        });
    }


    private void bindOrderItem(ResidentViewHolder helper, Order order) {
        // Mirrors the panel toggle in bindTaskItem. The right button is re-enabled here because
        // return-shop state 2 below disables it, and a recycled row would otherwise stay disabled.
        helper.getView(R.id.ll_resident_pick_dispatch).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_resident_refresh).setVisibility(View.GONE);
        helper.getView(R.id.tv_resident_operate_right).setEnabled(true);
        // Clicks on these three child views are reported through the adapter's item-child click
        // listener, not handled in this method.
        helper.addOnClickListener(R.id.ll_resident_attract)
                .addOnClickListener(R.id.tv_resident_operate_left)
                .addOnClickListener(R.id.tv_resident_operate_right);


        //隐藏、显示默认标签
        if (order.getAmount_display_type() != 1
                && order.getEarnings() > 0) {
            // Earnings show only when the amount display type is not 1 and the amount is positive;
            // otherwise the default label returns and the earnings text is cleared so no stale
            // amount survives recycling.
            helper.setGone(R.id.tv_resident_label, false)
                    .setVisible(R.id.tv_earning, true)
                    .setText(R.id.tv_earning, "¥" + MoneyFormatter.formatMoney(order.getEarnings()));
        } else {
            helper.setVisible(R.id.tv_resident_label, true)
                    .setGone(R.id.tv_earning, false)
                    .setText(R.id.tv_earning, "");
        }

        //点在标签上也跳转详情
        helper.getView(R.id.hs_resident_tags).setOnTouchListener((view, motionEvent) -> {
            // Fires on every ACTION_UP, including the lift at the end of a horizontal drag;
            // returning false lets the scroll view still handle the gesture.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                orderListener.onOrderAction(order);
            }
            return false;
        });


        // 根据订单状态进行各种显示控制
        // 取消进程如果为1，显示提交取消申请文案
        if (order.getCancel_process() == 1) {
            // With cancel process 1 the whole operate bar is hidden and a disabled warning text
            // takes its place; any other value restores the bar and hides the warning.
            helper.setGone(R.id.ll_resident_operate, false)
                    .setVisible(R.id.tv_resident_warning, true)
                    .setText(R.id.tv_resident_warning, "取消申请已提交，待商家确认")
                    .getView(R.id.tv_resident_warning).setEnabled(false);
        } else {
            helper.setVisible(R.id.ll_resident_operate, true)
                    .setGone(R.id.tv_resident_warning, false);
        }

        //拉新
        AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
        // A null attract-new-user info hides the entry; otherwise the entry is shown with its
        // text.
        if (attractNewUserInfo == null) {
            helper.setGone(R.id.ll_resident_attract, false);
        } else {
            helper.setVisible(R.id.ll_resident_attract, true)
                    .setText(R.id.tv_resident_attract, attractNewUserInfo.getText());
        }

        // 刷新订单状态详情
        order.orderProcessNum = DeliveryProcessManager.getInstance()
                .resolveAndRefreshProcess(helper, order.getId(), order.getOrder_process_info());
        // The process step above receives the holder as its RefreshCallback and stores the
        // returned number on the order. The checks from here on run after it, so their labels
        // replace any it set on the right button; statuses 9 and 40 always get the mark-delivered
        // label.
        if (order.getOrder_status() == 9
                || order.getOrder_status() == 40) {
            helper.setText(R.id.tv_resident_operate_right, R.string.confirm_mark_deliver);
        }

        //异常妥投处理
        if (order.getAbnormal_delivery() == 2) {
            // Checked after the status rule, so abnormal delivery 2 overrides the label for
            // statuses 9 and 40 as well.
            helper.setText(R.id.tv_resident_operate_right, "异常妥投送达");
        }


        // 返店状态处理
        if (order.getReturn_arrive_shop_status() == 1) {
            // Return-shop states 1 to 3 hide the left button and set the right label last,
            // overriding every earlier label; only state 2 also disables the button, which the
            // reset at the top undoes on the next bind.
            helper.setGone(R.id.tv_resident_operate_left, false);
            helper.setText(R.id.tv_resident_operate_right, R.string.arrive_scan_to_shop);
        } else if (order.getReturn_arrive_shop_status() == 2) {
            helper.setGone(R.id.tv_resident_operate_left, false);
            helper.setText(R.id.tv_resident_operate_right, R.string.wait_for_shop_confirm);
            helper.getView(R.id.tv_resident_operate_right).setEnabled(false);
        } else if (order.getReturn_arrive_shop_status() == 3) {
            helper.setGone(R.id.tv_resident_operate_left, false);
            helper.setText(R.id.tv_resident_operate_right, R.string.return_arrive_shop);
        }


        // 订单时效
        bindTimeLimit(
                helper.getView(R.id.tv_resident_time_limit),
                helper.getView(R.id.tv_resident_dynamic_time_limit),
                helper.getView(R.id.tv_resident_item_expected_delivery_time),
                order
        );

        //标签
        final LinearLayout tagParent = helper.getView(R.id.ll_resident_tags);
        // Tags are rebuilt from scratch on each bind; without clearing, a recycled row would
        // append to the previous order's tags.
        tagParent.removeAllViews();

        //商家信息
        helper.setText(R.id.tv_resident_supplier_name, order.getSupplier_name());
        helper.setText(R.id.tv_resident_supplier_address, order.getSupplier_address());

        TextView tvDistance = helper.getView(R.id.tv_resident_distance);
        TextView tvAddress = helper.getView(R.id.tv_resident_address);
        TextView tvRemark = helper.getView(R.id.tv_resident_remark);

        // A null or empty receiver address is written as an empty string, so the old address is
        // cleared from a recycled row.
        if (TextUtils.isEmpty(order.getReceiver_address())) {
            tvAddress.setText("");
        } else {
            tvAddress.setText(order.getReceiver_address());
        }
        tvAddress.setMaxLines(2);

        TextView tvDistanceBetweenU = helper.getView(R.id.tv_resident_distance_between_u);
        tvDistanceBetweenU.setText(MoneyFormatter.formatDistance(order.supplierDistanceBetweenYou()));
        // The order id stored in the tag lets the callbacks below check that this view still shows
        // the same order when the result arrives; if the row has been rebound meanwhile, the
        // result is dropped.
        tvDistanceBetweenU.setTag(order.getId());
        // 如果没有距离就异步计算
        if (order.supplierDistanceBetweenYou() <= 0) {
            // A cached distance of zero or less triggers an asynchronous calculation, with "计算中"
            // shown until a callback replaces it.
            tvDistanceBetweenU.setText("计算中");
            order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    if ((Long) tvDistanceBetweenU.getTag() == order.getId()) {
                        tvDistanceBetweenU.setText(MoneyFormatter.formatDistance((float) distance));
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the straight-line distance from the phone's stored position to
                    // the supplier is used instead; a result of exactly 0 shows "..." rather than
                    // a zero distance.
                    if ((Long) tvDistanceBetweenU.getTag() == order.getId()) {
                        float[] results = new float[1];
                        Location.distanceBetween(
                                PhoneInfo.lat,
                                PhoneInfo.lng,
                                order.getSupplier_lat(),
                                order.getSupplier_lng(),
                                results);
                        float distance = results[0];
                        tvDistanceBetweenU.setText(distance == 0 ? "..." : MoneyFormatter.formatDistance(distance));
                    }
                }
            });
        }


        tvDistance.setVisibility(View.VISIBLE);
        tvDistance.setText(MoneyFormatter.formatDistance(order.distanceBetween()));
        tvDistance.setTag(order.getId());
        // This trigger checks getReceiver_distance(), not the value shown above, and sets no
        // placeholder, so the formatted distanceBetween() stays visible until a callback replaces
        // it.
        if (order.getReceiver_distance() <= 0) {
            order.distanceBetween(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    if ((Long) tvDistance.getTag() == order.getId()) {
                        tvDistance.setText(MoneyFormatter.formatDistance((float) distance));
                    }
                }

                @Override
                public void onFailure() {
                    // Same fallback as for the supplier, measured to the receiver coordinates.
                    if ((Long) tvDistance.getTag() == order.getId()) {
                        float[] results = new float[1];
                        Location.distanceBetween(
                                PhoneInfo.lat,
                                PhoneInfo.lng,
                                order.getReceiver_lat(),
                                order.getReceiver_lng(),
                                results);
                        if (results[0] == 0) {
                            tvDistance.setText("...");
                        } else {
                            tvDistance.setText(MoneyFormatter.formatDistance(results[0]));
                        }
                    }
                }
            });
        }
        // The list starts empty on each bind, so every tag that passes the filter gets a newly
        // inflated view; such a view has no parent and is then added to tagParent.
        List<TextView> tagViews = new ArrayList<>();

        // The strip is hidden only when there are no display tags and all three origin-mark fields
        // are empty; any one of them is enough to show it.
        boolean no_custom_tags = CollectionUtils.isEmpty(order.getDisplay_tags())
                && TextUtils.isEmpty(order.getOrigin_mark())
                && TextUtils.isEmpty(order.getOrigin_mark_icon())
                && TextUtils.isEmpty(order.getOrigin_mark_no());

        if (no_custom_tags) {
            tagParent.setVisibility(View.GONE);
        } else {
            tagParent.setVisibility(View.VISIBLE);
            // The factory may return null, and then no origin view is added and the platform icon
            // check below can apply.
            View originNumView = OrderTagViewFactory
                    .createOriginMarkView(tvDistance.getContext(), order.getOrder_status(),
                            order.getOrigin_mark(),
                            order.getOrigin_mark_icon(),
                            order.getOrigin_mark_no());
            boolean hasShowOriginan = false;
            if (originNumView != null) {
                tagParent.addView(originNumView);
                hasShowOriginan = true;
            }

            // The platform icon is added only when no origin mark view was added, and it goes in
            // at index 0, ahead of the text tags that follow.
            if (!hasShowOriginan && order.getSource_from().equals("jdDj")) {
                ImageView jdView = (ImageView) View.inflate(HandlerUtils.getContext(), R.layout.view_tag_imageview, null);
                jdView.setImageResource(R.drawable.platform_jd);
                jdView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(HandlerUtils.getContext(), 24f), DensityUtils.dip2px(HandlerUtils.getContext(), 24f)));
                tagParent.addView(jdView, 0);
            }

            // Reached also when display_tags is empty but an origin mark is set; a null
            // getDisplay_tags() counts as zero tags.
            int tagsCount = order.getDisplay_tags() == null ? 0 : order.getDisplay_tags().size();
            for (int i = 0; i < tagsCount; i++) {
                Tag tag = order.getDisplay_tags().get(i);
                // Null entries and tags with ids 166, 49 and 999 are skipped, but i still
                // advances, so it counts all entries, not only shown ones.
                if (tag == null || tag.getId() == 166 || tag.getId() == 49 || tag.getId() == 999)
                    continue;
                TextView tagView;
                if (i > tagViews.size() - 1) {
                    tagView = (TextView) View.inflate(HandlerUtils.getContext(), R.layout.view_tag_v3, null);
                    tagView.setHeight(DensityUtils.dip2px(HandlerUtils.getContext(), 24f));
                    tagViews.add(tagView);
                } else {
                    tagView = tagViews.get(i);
                }

                // Tag id 259 gets the blue style, id 0 the red style, and every other id the gray
                // style.
                if (tag.getId() == 259) {
                    tagView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                    tagView.setTextColor(HandlerUtils.getContext().getResources().getColor(R.color.CP0));
                } else if (tag.getId() == 0) {
                    tagView.setBackgroundResource(R.drawable.bg_round_red_line_white);
                    tagView.setTextColor(HandlerUtils.getContext().getResources().getColor(R.color.CS0));
                } else {
                    tagView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                    tagView.setTextColor(HandlerUtils.getContext().getResources().getColor(R.color.brand_text_gray));
                }
                tagView.setText(tag.getName());
                if (tagView != null && tagView.getParent() == null) {
                    tagParent.addView(tagView);
                }
            }
        }
        // 显示订单备注
        if (!TextUtils.isEmpty(order.getOrder_info())) {
            // The remark is hidden when the order info is null or empty, so a recycled row drops
            // the old remark.
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(order.getOrder_info());
            tvRemark.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the three time views of an order row and resets the dynamic and main views first,
     * since a recycled row may still carry another order's state.
     */
    private void bindTimeLimit(TextView tvTimeLimit, TextView tvDynamicTimeLimit, TextView tvItemExpectedDeliveryTime, Order order) {
        // 隐藏超时时间
        tvDynamicTimeLimit.setVisibility(View.GONE);
        tvTimeLimit.setVisibility(View.VISIBLE);

        // Training-required orders skip the status and expected-time handling entirely, so the
        // expected-time view is hidden here.
        if (order.isNeedOfflineTraining()) {
            tvTimeLimit.setTextColor(ContextCompat.getColor(HandlerUtils.getContext(), R.color.O_1));
            tvTimeLimit.setText("需实地培训");
            ViewUtils.hide(tvItemExpectedDeliveryTime);
            return;
        }

        // Statuses 9/40 and 10/41 show the server's status string in two different colours; every
        // other status goes to bindTimeLimitText, which may also hide the view.
        switch (order.getOrder_status()) {
            case 9:
            case 40:
                tvTimeLimit.setTextColor(ContextCompat.getColor(HandlerUtils.getContext(), R.color.O_1));
                tvTimeLimit.setText(order.getOrder_status_string());
                break;
            case 10:
            case 41:
                tvTimeLimit.setTextColor(ContextCompat.getColor(HandlerUtils.getContext(), R.color.H_3));
                tvTimeLimit.setText(order.getOrder_status_string());
                break;
            default: // 其他状态下处理超时、保护情况
                bindTimeLimitText(tvTimeLimit, order.getOrder_status(), order.getOrder_time_limit_string(), order.getOrder_time_limit_protect_info(), order.getNeed_arrive_shop(), order.getIs_arrive_shop());
                break;
        }
        // Shown only when work mode is off and the status is 2 or 3. Demand minutes times 60 are
        // added to the accept time in seconds, then converted to milliseconds: 1,700,000,000 and
        // 30 give 1,700,001,800 seconds, or 1,700,001,800,000 ms.
        if (!WorkModeHelper.isWorkModeEnabled() && (2 == order.getOrder_status() || 3 == order.getOrder_status())) {
            // 预计配送完成时间
            ViewUtils.show(tvItemExpectedDeliveryTime);
            tvItemExpectedDeliveryTime.setText(HandlerUtils.getContext().getString(R.string.order_expected_delivery_time) + TimeUtils.TIME_FORMAT.format(new Date((order.getAccept_time() + order.getDemand_deliver_time() * 60) * 1000L)));
        } else {
            ViewUtils.hide(tvItemExpectedDeliveryTime);
        }
    }

    /**
     * 显示时效文案或时效保护文案
     */

    private void bindTimeLimitText(TextView timeLimit, int orderStatus, String timeLimitText,
                                   OrderTimeLimitProtectInfo timeLimitProtectInfo, int needArriveShop, int isArriveShop) {
        // 其他状态下处理超时、保护情况
        if (timeLimitProtectInfo != null) {
            // Protect info, when present, takes precedence over the time-limit text; status 1
            // selects the protecting branch with the success colour, and any other status selects
            // the waiting branch.
            if (timeLimitProtectInfo.getStatus() == 1) {
                timeLimit.setTextColor(ContextCompat.getColor(HandlerUtils.getContext(), R.color.brand_success));
                // 已经进入保护状态
                int waitingTime = timeLimitProtectInfo.getOrder_waiting_report_time();
                if (waitingTime > 0) {
                    // The waiting time is in seconds and is multiplied by 1000 before conversion,
                    // so 300 is passed to millisToMinutes as 300000; a value of zero or less shows
                    // the fixed protecting text instead.
                    long minuteValue = TimeUtils.millisToMinutes(waitingTime * 1000);
                    String minuteTextValue = String.format(Locale.US, HandlerUtils.getContext().getString(R.string.time_limit_minute_protecting), minuteValue);
                    timeLimit.setText(minuteTextValue);
                } else {
                    timeLimit.setText(R.string.time_limit_protecting);
                }
            } else {
                timeLimit.setTextColor(ContextCompat.getColor(HandlerUtils.getContext(), R.color.O_1));
                // 暂时还未进入保护状态（但有时限）
                int thresholdValue = timeLimitProtectInfo.getThreshold();
                // A threshold of zero or less shows the generic protect text; a positive one is
                // converted with toMinutes and put into the format string.
                if (thresholdValue <= 0) {
                    timeLimit.setText(R.string.time_limit_protect);
                } else {
                    long protectMinuteValue = TimeUtils.toMinutes(thresholdValue);
                    String txtValue = String.format(Locale.US, HandlerUtils.getContext().getResources().getString(R.string.wait_time_limit_protect), protectMinuteValue);
                    timeLimit.setText(txtValue);
                }
            }
            timeLimit.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(timeLimitText) && !(orderStatus == 2 && needArriveShop == 1 && isArriveShop == 1)) {
            // 按状态设置时效文字颜色
            if (timeLimitText.contains("超时")) {
                // Reached only with non-empty text, and not for status 2 when both arrive-shop
                // flags are 1. Text containing "超时" gets the danger colour before any status rule;
                // statuses 2, 100 and 3 get O_1 and the rest get H_3.
                timeLimit.setTextColor(HandlerUtils.getContext().getResources().getColor(R.color.brand_danger));
            } else if (orderStatus == 2
                    || orderStatus == 100
                    || orderStatus == 3) {
                timeLimit.setTextColor(HandlerUtils.getContext().getResources().getColor(R.color.O_1));
            } else {
                timeLimit.setTextColor(HandlerUtils.getContext().getResources().getColor(R.color.H_3));
            }
            timeLimit.setVisibility(View.VISIBLE);
            timeLimit.setText(timeLimitText);
        } else {
            // Reached when there is no protect info and the text is empty, or when the
            // arrived-at-shop case for status 2 holds.
            timeLimit.setVisibility(View.GONE);
        }
    }

    /**
     * Implements RefreshCallback so that bindOrderItem can pass the holder itself to
     * DeliveryProcessManager.
     */
    public static class ResidentViewHolder extends BaseViewHolder implements RefreshCallback {
        public ResidentViewHolder(View itemView) {
            super(itemView);
        }


        /**
         * 根据流程节点刷新底部操作按钮
         */
        @Override
        public void refreshUi(int processNum) {
            // The left button is hidden first, and only the cases that need it show it again, so
            // it never keeps a previous row's state; a process number matching no case leaves the
            // right button's text unchanged.
            setGone(R.id.tv_resident_operate_left, false);
            switch (processNum) {
                case 2000:
                    setText(R.id.tv_resident_operate_right, R.string.contact_supplier);
                    break;
                case 2001:
                case 2010:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_supplier);
                    setText(R.id.tv_resident_operate_right, R.string.arrive_pick_up_point);
                    break;
                case 2030:
                    setText(R.id.tv_resident_operate_right, R.string.arrive_scan_to_shop);
                    break;
                case 3000:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_take_receipt);
                    break;
                case 3001:
                case 3051:
                case 3060:
                    setText(R.id.tv_resident_operate_right, R.string.make_fetch);
                    break;
                case 3010:
                case 3160:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_scan);
                    break;
                case 3050:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_take_goods);
                    break;
                case 5000:
                case 5011:
                case 11000:
                case 11011:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_receiver);
                    setText(R.id.tv_resident_operate_right, R.string.input_receiving_code);
                    break;
                case 5001:
                case 5012:
                case 5020:
                case 5031:
                case 11001:
                case 11012:
                case 11020:
                case 11031:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_receiver);
                    setText(R.id.tv_resident_operate_right, R.string.order_finish);
                    break;
                case 5010:
                case 5030:
                case 11010:
                case 11030:
                    setText(R.id.tv_resident_operate_right, R.string.contact_receiver);
                    break;
                case 5070:
                    setText(R.id.tv_resident_operate_right, R.string.hand_over_goods);
                    break;
                case 6050:
                    setText(R.id.tv_resident_operate_right, R.string.component_scan_arrive_shop);
                    break;
                case 6060:
                    setText(R.id.tv_resident_operate_right, R.string.component_arrive_shop);
                    break;
            }
        }

    }


}
