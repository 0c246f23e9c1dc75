/*
 * Fills the rows of an order list from OrderTaskInfo data, leaving it to subclasses to decide
 * which of these bind helpers to call for each row. The status, tag, distance, vehicle/cabinet,
 * transfer and operate-button helpers each set views on a ResidentViewHolder, and several of them
 * show or hide whole sections so that a recycled row is reset. Countdown text is driven by two
 * timers. The first is the shared SharedOrderTimer, which startCountDownIfNeeded starts at most
 * once. The second is a TransferOrderTimer that initTransferTimer creates lazily and
 * releaseTransferTimer stops, which refreshAdapter does when the list is empty. The grab and
 * accept paths hand off to OrderDialogHandler and OrderAcceptor, and slide buttons report
 * completion through the adapter's item-child click listener.
 */
package com.velvafen.mobile.resident.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView;
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.CountDownTimeTextView;
import com.velvafen.mobile.delivery.view.CustomPhoneTipLayout;
import com.velvafen.mobile.delivery.view.TransferOrderTimeTextView;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.view.ResidentRefreshListOrderItemView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.common.permission.DateUtils2;
import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderDialogs;
import app.common.permission.SharedOrderTimer;
import app.common.permission.TransferOrderTimer;
import app.common.permission.WorkModeUtils;
import app.delivery.process.DeliveryProcessManager;
import app.delivery.process.RefreshCallback;
import app.launch2.MainLauncher;
import app.order.accept.OrderAcceptor;
import app.resident.fragment.OrderSelectListener;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.ui.slide.SlideListener;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseOrderAdapter extends
        BaseQuickAdapter<OrderTaskInfo, BaseOrderAdapter.ResidentViewHolder> {

    /**
     * The timer that drives the live CountDownTimeTextView rows this adapter binds. startCountDown
     * registers views with it, and the fixed-text branches remove them again.
     */
    public SharedOrderTimer countDownManager = SharedOrderTimer.getInstance();
    // 倒计时是否开启
    public boolean countDownStarted;
    /**
     * Created on the first in-progress transfer by initTransferTimer and set back to null by
     * releaseTransferTimer, so null means no transfer countdown is held by this adapter.
     */
    public TransferOrderTimer transferCountDown;
    /**
     * Receives the order when a finger lifts off the tag strip. bindPickDispatch installs that
     * touch listener, so this must be set before such rows are touched.
     */
    public OrderSelectListener orderTouchHandler;

    public BaseOrderAdapter(int layoutResId, List<OrderTaskInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Used as the callback that startCountDown hands to the view. It only detaches the view from
     * the shared timer and leaves the order unused.
     */
    private void bindCountDownView(final CountDownTimeTextView tv_resident_operate, Order order) {
        countDownManager.removeActionListener(tv_resident_operate);
    }

    /**
     * Returning false leaves the event unconsumed, so the horizontal tag strip still scrolls while
     * an ACTION_UP also selects the order.
     */
    private boolean onOrderTagTouch(Order order, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            orderTouchHandler.onOrderSelected(order);
        }
        return false;
    }

    /**
     * Rebuilds the tag strip on each bind. All children are removed, then a new view is inflated
     * for each non-null tag whose id is not 166, 49 or 999. The strip is hidden when nothing was
     * added.
     */
    public void renderTags(ResidentViewHolder holder, Order order) {
        LinearLayout ll_resident_tags = holder.getView(R.id.ll_resident_tags);
        ll_resident_tags.removeAllViews();
        List<TextView> views = new ArrayList<>();
        if (!CollectionUtils.isEmpty(order.getDisplay_tags())) {

            for (int i = 0, size = order.getDisplay_tags().size(); i < size; i++) {
                Tag tag = order.getDisplay_tags().get(i);
                if (tag != null && tag.getId() != 166 && tag.getId() != 49 && tag.getId() != 999) {
                    TextView tv_resident_tag;
                    if (i > views.size() - 1) {
                        // 创建一个tag的view
                        tv_resident_tag = (TextView) View.inflate(AppContextHolder.getContext(), R.layout.view_tag_v3, null);
                        tv_resident_tag.setHeight(DisplayUtils.dip2px(AppContextHolder.getContext(), 24));
                        views.add(tv_resident_tag);
                    } else {
                        tv_resident_tag = views.get(i);
                    }

                    // Server colors are applied to the layout's GradientDrawable background. A
                    // new-style tag uses its own border and fill colors, while an old-style tag
                    // strokes in its text color over a transparent fill. Any exception here, such
                    // as an unparsable or null color string or a background that is not a
                    // GradientDrawable, falls back to applyTagStyle's fixed styles by tag id.
                    try {
                        GradientDrawable drawable = (GradientDrawable) tv_resident_tag.getBackground();
                        if (tag.isNewStyle()) {
                            drawable.setStroke(1, Color.parseColor(tag.getBorderColor()));
                            drawable.setColor(Color.parseColor(tag.getBgColor()));
                        } else {
                            drawable.setStroke(1, Color.parseColor(tag.getColor()));
                            drawable.setColor(Color.TRANSPARENT);
                        }
                        tv_resident_tag.setTextColor(Color.parseColor(tag.getColor()));
                    } catch (Exception e) {
                        applyTagStyle(tv_resident_tag, tag);
                    }
                    tv_resident_tag.setText(tag.getName());
                    // Only freshly inflated views lack a parent, so this check keeps a view from
                    // being added to the strip twice.
                    if (tv_resident_tag.getParent() == null) {
                        ll_resident_tags.addView(tv_resident_tag);
                    }
                }
            }
        }
        if (ll_resident_tags.getChildCount() > 0) {
            ll_resident_tags.setVisibility(View.VISIBLE);
        } else {
            ll_resident_tags.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip with the receiver phone's last four digits when the order carries that info,
     * substituting empty strings for missing text. The tip's popup flag is on only when popText is
     * non-empty. Each bind with info sends real-time log 1006352 with the order id and digits, and
     * tapping the tip sends 1006353. Without info the tip view is hidden.
     */
    public void bindLastFourPhone(CustomPhoneTipLayout customPhoneTipView, final Order order) {
        if (order.getLastFourOfReceiverPhoneInfo() != null) {
            String lastFourOfReceiverPhoneStr = order.getLastFourOfReceiverPhoneInfo().getLastFourOfReceiverPhoneStr();
            String popText = order.getLastFourOfReceiverPhoneInfo().getPopText();

            customPhoneTipView.bind(AppContextHolder.getContext().getString(R.string.phone_tip_default_desc),
                    TextUtils.isEmpty(lastFourOfReceiverPhoneStr) ? "" : lastFourOfReceiverPhoneStr,
                    TextUtils.isEmpty(popText) ? "" : popText,
                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.orange_ff8d0a), !TextUtils.isEmpty(popText),
                    new CustomPhoneTipLayout.TipClickCallback() {
                        @Override
                        public void onTipClick() {
                            if (order != null) {
                                AppLogSender.setRealTimeLog("1006353", EventParams
                                        .of("orderId", order.getId()).getParams());
                            }
                        }
                    });
            AppLogSender.setRealTimeLog("1006352",
                    EventParams.of("orderId", order.getId()).put("number", TextUtils.isEmpty(lastFourOfReceiverPhoneStr) ? "" : lastFourOfReceiverPhoneStr).getParams());
        } else {
            customPhoneTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the status line text. Offline training overrides everything. Statuses 9 and 40 show
     * the server string in orange, and 10 and 41 show it in gray; these four stop the view's timer
     * and detach it from the shared one. Any other status is delegated to bindTimeLimit. The
     * finish time is shown only for statuses 2 or 3 with a non-empty finish string.
     */
    public void bindOrderStatus(CountDownTimeTextView tvStatus, TextView tvFinishFare, Order order) {
        // 需要实地培训的时候，优先于所有布局展示需实地培训的文案
        if (order.isNeedOfflineTraining()) {
            tvStatus.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.orange_ff7d00));
            tvStatus.setText("需实地培训");
            tvStatus.stopTimer(false);
            // This return also skips the finish-time block at the end, so tvFinishFare keeps
            // whatever visibility it already had.
            return;
        } else {
            switch (order.getOrder_status()) {
                case 9:
                case 40:
                    tvStatus.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.orange_ff7d00));
                    tvStatus.setText(order.getOrder_status_string());
                    tvStatus.stopTimer(false);
                    if (countDownManager != null) {
                        countDownManager.removeActionListener(tvStatus);
                    }
                    break;
                case 10:
                case 41:
                    tvStatus.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999));
                    tvStatus.setText(order.getOrder_status_string());
                    tvStatus.stopTimer(false);
                    if (countDownManager != null) {
                        countDownManager.removeActionListener(tvStatus);
                    }
                    break;
                default:
                    bindTimeLimit(tvStatus, order.getOrder_status(), order.getOrder_time_limit_string(), order.getOrder_time_limit_protect_info(),
                            order.getNeed_arrive_shop(), order.getIs_arrive_shop(), order);
                    break;
            }
        }

        if ((2 == order.getOrder_status() || 3 == order.getOrder_status()) && !TextUtils.isEmpty(order.getFinishTimeStr())) {
            ViewUtils.show(tvFinishFare);
            tvFinishFare.setText(order.getFinishTimeStr());
        } else {
            ViewUtils.hide(tvFinishFare);
        }
    }

    /**
     * Chooses between protection text and the plain time-limit text. When protect info exists,
     * status 1 shows green protecting text, with a minute count when order_waiting_report_time is
     * positive. Any other status shows orange text, with a minute count when the threshold is
     * positive. In both cases the countdown is then stopped and detached.
     */
    public void bindTimeLimit(CountDownTimeTextView tvStatus, int orderStatus, String timeLimit,
                                 OrderTimeLimitProtectInfo orderTimeLimitProtectInfo, int needArriveShop, int isArriveShop, Order order) {
        if (orderTimeLimitProtectInfo != null) {
            int status = orderTimeLimitProtectInfo.getStatus();
            if (status == 1) {
                tvStatus.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.green_3bbb81));
                int waitMinutes = orderTimeLimitProtectInfo.getOrder_waiting_report_time();
                if (waitMinutes > 0) {
                    // The value is multiplied by 1000 before conversion, so millisToMinutes
                    // receives it as seconds turned into milliseconds; for example, 300 becomes
                    // 300000.
                    long minute = DateUtils2.millisToMinutes(waitMinutes * 1000);
                    tvStatus.setText(String.format(Locale.US, AppContextHolder.getContext().getString(R.string.time_limit_minute_protecting), minute));
                } else {
                    tvStatus.setText(R.string.time_limit_protecting);
                }
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.orange_ff7d00));
                int threshold = orderTimeLimitProtectInfo.getThreshold();
                if (threshold <= 0) {
                    tvStatus.setText(R.string.time_limit_protect);
                } else {
                    // Unlike the branch above, the threshold goes straight to secondsToMinutes as
                    // a count of seconds.
                    long count = DateUtils2.secondsToMinutes(threshold);
                    tvStatus.setText(String.format(Locale.US, AppContextHolder.getContext().getResources()
                            .getString(R.string.wait_time_limit_protect), count));
                }
            }
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.stopTimer(false);
            if (countDownManager != null) {
                countDownManager.removeActionListener(tvStatus);
            }
        } else {
            // The time-limit text is hidden only when it is empty, or when the status is 2,
            // arrival at the shop is required and arrival is already reported. For example, status
            // 2 with needArriveShop 1 and isArriveShop 0 still shows it.
            if (!TextUtils.isEmpty(timeLimit) && (orderStatus != 2 || needArriveShop != 1 || isArriveShop != 1)) {
                // Color priority: text containing "超时" is red whatever the status, then statuses
                // 2, 100 and 3 are orange, and all others gray.
                if (timeLimit.contains("超时")) {
                    tvStatus.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.red_ea413a));
                } else if (orderStatus == 2 || orderStatus == 100 || orderStatus == 3) {
                    tvStatus.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.orange_ff7d00));
                } else {
                    tvStatus.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.gray_999999));
                }
                tvStatus.setVisibility(View.VISIBLE);
                // Only hotel and smart-service modes run a live countdown, measured from the
                // order's absolute deadline in epoch milliseconds. Once that deadline has passed,
                // or in any other mode, the static server string is shown instead.
                if (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
                    long millis = order.getOrder_time_limit_second_mill() - System.currentTimeMillis();
                    if (millis > 0) {
                        startCountDown(order, tvStatus, millis);
                    } else {
                        tvStatus.stopTimer(false);
                        tvStatus.setText(timeLimit);
                        if (countDownManager != null) {
                            countDownManager.removeActionListener(tvStatus);
                        }
                    }
                } else {
                    tvStatus.stopTimer(false);
                    tvStatus.setText(timeLimit);
                }
            } else {
                tvStatus.stopTimer(false);
                tvStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills in the plate number and the open-box code. It also shows the vehicle/cabinet block,
     * hides the generic label and earning views, and hides the strong-order label for pod orders.
     */
    public void bindVehicleAndCabinet(ResidentViewHolder holder, Order order, boolean podOrder) {
        TextView tv_vehicle_code = holder.getView(R.id.tv_vehicle_code);
        TextView tv_cabinet_code = holder.getView(R.id.tv_cabinet_code);
        tv_vehicle_code.setText(order.getPlate_number());
        tv_cabinet_code.setText(order.getOpen_box_code());

        int color = AppContextHolder.getContext().getResources().getColor(R.color.green_00a87d);
        // In statuses 3 and 9, the text is grayed and the bold weight is reset. Other statuses
        // keep the green color and restore the bold typeface.
        if (order.getOrder_status() == 3
                || order.getOrder_status() == 9) {
            color = AppContextHolder.getContext().getResources().getColor(R.color.gray_bbbbbb);
            tv_cabinet_code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_vehicle_code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tv_cabinet_code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_vehicle_code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tv_vehicle_code.setTextColor(color);
        tv_cabinet_code.setTextColor(color);

        holder.setVisible(R.id.ll_vehicle_cabinet_content, true)
                .setGone(R.id.tv_resident_label, false)
                .setGone(R.id.tv_earning, false)
                .setTextColor(R.id.tv_vehicle_desc, color)
                .setTextColor(R.id.tv_cabinet_desc, color);
        if (podOrder)
            holder.setGone(R.id.tv_resident_strong_order, false);
    }

    /**
     * Starts the shared timer at most once per adapter. If the timer is already running, nothing
     * changes, including the flag. Once countDownStarted is true, this method never starts the
     * timer again, even if it later stops.
     */
    public final void startCountDownIfNeeded() {
        if (countDownManager.isRunning()) {
            return;
        }

        if (!countDownStarted) {
            countDownManager.start();
            countDownStarted = true;
        }
    }

    /**
     * Lazily creates and starts the transfer timer, so repeated binds of transferring rows share
     * one instance.
     */
    public void initTransferTimer() {
        if (transferCountDown == null) {
            transferCountDown = new TransferOrderTimer();
            transferCountDown.start();
        }
    }

    /**
     * Stops and drops the timer. Nulling it lets a later initTransferTimer start a fresh one.
     */
    public void releaseTransferTimer() {
        if (transferCountDown != null) {
            transferCountDown.stop();
            transferCountDown = null;
        }
    }

    /**
     * Switches the row to its grab layout. The pick/dispatch block and the IM icon are hidden and
     * the refresh block is shown, then the grab button text, the order pager and the badge image
     * are bound.
     */
    public void bindAcceptButton(ResidentViewHolder holder, OrderTaskInfo orderInfo) {
        holder.getView(R.id.iv_in_shop_home_task_im).setVisibility(View.GONE);
        holder.getView(R.id.ll_resident_pick_dispatch).setVisibility(View.GONE);
        holder.getView(R.id.ll_resident_refresh).setVisibility(View.VISIBLE);
        ResidentRefreshListOrderItemView viewPager = holder.getView(R.id.vp_orders);
        PrimarySlideButton psbtn_resident_accept = holder.getView(R.id.psbtn_resident_accept);
        bindGrabButton(psbtn_resident_accept, viewPager, orderInfo);
        bindRightImage(psbtn_resident_accept, orderInfo);
    }

    /**
     * Binds the supplier name and address and the receiver address, which is empty when missing
     * and capped at two lines. It then binds two distances that may arrive asynchronously.
     */
    public void bindSupplierInfo(ResidentViewHolder holder, Order order) {
        final TextView tvDistance = holder.getView(R.id.tv_resident_distance);
        final TextView tv_resident_address = holder.getView(R.id.tv_resident_address);
        final TextView tv_resident_remark = holder.getView(R.id.tv_resident_remark);
        holder.setText(R.id.tv_resident_supplier_name, order.getSupplier_name());
        holder.setText(R.id.tv_resident_supplier_address, order.getSupplier_address());
        if (!TextUtils.isEmpty(order.getReceiver_address())) {
            tv_resident_address.setText(order.getReceiver_address());
        } else {
            tv_resident_address.setText("");
        }
        tv_resident_address.setMaxLines(2);

        final TextView tvDistanceBetweenYou = holder.getView(R.id.tv_resident_distance_between_u);
        // The tag pairs this view with its order before the lookup starts. Because rows are
        // recycled, the callback checks the tag, so a late result for an earlier order is neither
        // shown nor cached. For example, order 42 gives the tag "42distanceBetweenYou".
        tvDistanceBetweenYou.setTag(order.getId() + "distanceBetweenYou");
        if (order.supplierDistanceBetweenYou() > 0) {
            tvDistanceBetweenYou.setText(DistanceFormatter.formatDistance(order.supplierDistanceBetweenYou()));
        } else {
            tvDistanceBetweenYou.setText(AppContextHolder.getContext().getString(R.string.route_distance_calculating));
            // A distance of zero or less counts as not yet known. A result from the lookup is
            // cached on the order so the next bind shows it directly, and a non-positive result
            // shows "...".
            order.supplierDistanceBetweenYou(distanceBetweenYou -> {
                String tag = (String) tvDistanceBetweenYou.getTag();
                if ((order.getId() + "distanceBetweenYou").equals(tag)) {
                    order.setDistanceBetweenYouAndSupplier(distanceBetweenYou);
                    tvDistanceBetweenYou.setText(distanceBetweenYou <= 0 ? "..." : DistanceFormatter.formatDistance(distanceBetweenYou));
                }
            });
        }

        tvDistance.setVisibility(View.VISIBLE);
        // The same recycling guard as above, but here the tag is the boxed order id itself,
        // compared after unboxing.
        tvDistance.setTag(order.getId());
        float distance = order.distanceBetween();
        if (distance > 0) {
            tvDistance.setText(DistanceFormatter.formatDistance(distance));
        } else {
            tvDistance.setText(AppContextHolder.getContext().getString(R.string.route_distance_calculating));
            order.distanceBetween(distanceRequest -> {
                if ((Long) tvDistance.getTag() == order.getId()) {
                    order.setReceiver_distance(distanceRequest);
                    if (distanceRequest <= 0) {
                        tvDistance.setText("...");
                    } else {
                        order.setReceiver_distance(distanceRequest);
                        tvDistance.setText(DistanceFormatter.formatDistance(distanceRequest));
                    }
                }
            });
        }

    }

    /**
     * Shows the exception-report banner only when its content is non-empty. An unparsable
     * background color is swallowed, so the banner keeps its previous background.
     */
    public void bindExceptionProgress(ResidentViewHolder holder, Order order) {
        if (order.getExceptionReportProgress() != null && DistanceFormatter.isNotEmpty(order.getExceptionReportProgress().getContent())) {
            ViewUtils.show(holder.getView(R.id.ll_exception_progress_container));
            try {
                holder.getView(R.id.ll_exception_progress_container).setBackgroundColor(
                        Color.parseColor(order.getExceptionReportProgress().getBackcolor()));
            } catch (Throwable ignored) {
            }

            holder.setText(R.id.tv_exception_progress_message, order.getExceptionReportProgress().getContent());
        } else {
            ViewUtils.hide(holder.getView(R.id.ll_exception_progress_container));
        }
    }

    /**
     * Shows the modify-address tip only when the update info has a non-empty list title; otherwise
     * it hides the tip's container.
     */
    public void bindUpdateOrderTip(ResidentViewHolder holder, Order order) {
        TextView tv_tip = (TextView) holder.getView(R.id.tv_tip);
        if (order.getUpdateOrderInfo() != null && DistanceFormatter.isNotEmpty(order.getUpdateOrderInfo().getListUpdateOrderInfoTitle())) {
            ViewUtils.show(holder.getView(R.id.ll_modify_address));
            tv_tip.setText(order.getUpdateOrderInfo().getListUpdateOrderInfoTitle());
        } else {
            ViewUtils.hide(holder.getView(R.id.ll_modify_address));
        }
    }

    /**
     * Sets the initial countdown text, makes sure the shared timer runs, and registers the view
     * with it. The view receives bindCountDownView as its callback, which detaches it from that
     * timer.
     */
    public void startCountDown(Order order, CountDownTimeTextView tvResidentCountTime, long millis) {
        startCountDownIfNeeded();
        // When the order asks for its demand time, the server string is shown instead of a
        // computed remaining time.
        if (order.getDisplayDemandTime() == 1) {
            tvResidentCountTime.setText(order.getOrder_time_limit_string());
        } else {
            StringBuffer buffer = new StringBuffer("还剩");
            // The modulo drops whole days, so 25 hours remaining shows "还剩1小时". Worked example:
            // 5430000 ms is 1 h 30 min 30 s, which gives "还剩1小时30分钟", with "30秒" added only when
            // countdown_threshold is at least 5430. A zero hour or zero minute part is left out.
            long hour = TimeUnit.MILLISECONDS.toHours(millis) % 24;
            long minute = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
            if (hour > 0) {
                buffer.append(hour).append("小时");
            }
            if (minute > 0) {
                buffer.append(minute).append("分钟");
            }

            // Seconds appear only once the remaining time falls within the order's threshold,
            // which is taken as seconds.
            if (millis <= order.getCountdown_threshold() * 1000) {
                long second = (TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
                buffer.append(second).append("秒");
            }
            if (!TextUtils.isEmpty(order.getOrder_time_limit_suffix())) {
                buffer.append(order.getOrder_time_limit_suffix());
            }
            tvResidentCountTime.setText(String.valueOf(buffer));
        }
        tvResidentCountTime.bind(order, countDownManager, order1 -> bindCountDownView(tvResidentCountTime, order1));
    }

    /**
     * Shows the transfer banner by transfer status: 1 is in progress, 2 is failed, and anything
     * else hides the banner. In-progress rows with at least one whole second left get a ticking
     * time bound to the lazily created transfer timer, whose completion callback posts a success
     * OrderOperationEvent for the order. Failed and hidden rows are detached from that timer.
     */
    public void bindTransferOrder(ResidentViewHolder holder, final Order order) {
        LinearLayout ll_transfer_order = (LinearLayout) holder.getView(R.id.ll_transfer_order);
        TextView tvTransferStatus = (TextView) holder.getView(R.id.tv_transfer_status);
        TextView tvTransferOrderTopTip = (TextView) holder.getView(R.id.tv_transfer_order_top_tip);
        TransferOrderTimeTextView tvTransferOrderTime = (TransferOrderTimeTextView) holder.getView(R.id.tv_transfer_order_time);
        long remainMillis = order.getOrderRemainTransferTimes() - System.currentTimeMillis();
        if (order.getOrderTransferStatus() == 1) {
            tvTransferStatus.setText(R.string.transfer_order_doing);
            tvTransferOrderTopTip.setText(R.string.transfer_order_doing_tip);

            // Integer division means less than 1000 ms left counts as expired; for example, 999 ms
            // hides the time.
            if (remainMillis / 1000 > 0) {
                initTransferTimer();
                tvTransferOrderTime.bind(order, transferCountDown, 0,
                        order1 -> EventBus.getDefault()
                                .post(new OrderOperationEvent(order1.getId(), OrderOperationEvent.getSuccessStatus())));
                String time = DateUtils2.formatDuration(remainMillis);
                tvTransferOrderTime.setText(time);
                tvTransferOrderTime.setVisibility(View.VISIBLE);
            } else {
                tvTransferOrderTime.setVisibility(View.GONE);
            }
            // The left operate button is hidden while a transfer is in progress, and log 1006339
            // is sent with transfer type 2 on every such bind.
            holder.setGone(R.id.tv_resident_operate_left, false);

            AppLogSender.setRealTimeLog("1006339",
                    EventParams.of("orderId", order.getId())
                            .put("workMode", WorkModeUtils.getWorkMode())
                            .put("transferType", 2).getParams());

            ll_transfer_order.setVisibility(View.VISIBLE);
        } else if (order.getOrderTransferStatus() == 2) {
            tvTransferStatus.setText(R.string.transfer_order_failed);
            tvTransferOrderTopTip.setText(R.string.transfer_order_failed_tip);
            tvTransferOrderTime.setVisibility(View.GONE);
            ll_transfer_order.setVisibility(View.VISIBLE);

            if (transferCountDown != null) {
                transferCountDown.removeActionListener(tvTransferOrderTime);
            }
        } else {
            ll_transfer_order.setVisibility(View.GONE);

            if (transferCountDown != null) {
                transferCountDown.removeActionListener(tvTransferOrderTime);
            }
        }
    }

    /**
     * Sends users who are not logged in to the main screen instead of accepting. Otherwise the
     * dialog handler runs its accept flow. On confirmation, a type 1 task is accepted with the
     * first order, the task id and its overtime allowance, and other types go through
     * acceptTaskDefault.
     */
    public void onAcceptClick(OrderTaskInfo orderInfo, Activity activity, OrderDialogHandler orderDialogHandler, OrderAcceptor orderAcceptor) {
        if (!Transporter.isLogin()) {
            MainLauncher.launchMain(activity);
            return;
        }
        orderDialogHandler.acceptOrder(orderInfo, activity, new OrderDialogs.OrderAcceptListener() {
            @Override
            public void accept(OrderTaskInfo orderTaskInfo) {
                Task task = orderTaskInfo.getTask();
                // Source 8 is copied onto the task before accepting, so acceptTaskDefault sees it
                // too; acceptTask receives 8 as its last argument in every case.
                if (orderTaskInfo.getSourceFrom() == 8) {
                    task.setTaskSource(8);
                }
                if (task.getType() == 1) {
                    orderAcceptor.acceptTask(activity, orderTaskInfo.getFirstOrder(), task.getTask_id(), task.getTask_order_over_time_allowance(), null, 8);
                } else {
                    orderAcceptor.acceptTaskDefault(activity, task);
                }

            }
        });
    }

    /**
     * Releases the transfer timer when the list is empty, then notifies a full data change.
     */
    public void refreshAdapter() {
        if (CollectionUtils.isEmpty(getData())) {
            releaseTransferTimer();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Switches the row to its pick/dispatch layout. It sets the IM button's user, shows the
     * attract-new-user line only when that info exists, and registers child clicks for that line
     * and for the left operate button.
     */
    public void bindPickDispatch(ResidentViewHolder holder, Order order) {
        ((IMIconButton) holder.getView(R.id.iv_in_shop_home_task_im)).setIMUserInfo(order, order.getImInfo());
        if (order.getAttract_new_user_info() == null) {
            holder.setGone(R.id.ll_resident_attract, false);
        } else {
            holder.setVisible(R.id.ll_resident_attract, true)
                    .setText(R.id.tv_resident_attract, order.getAttract_new_user_info().getText());
        }
        holder.getView(R.id.ll_resident_pick_dispatch).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_resident_refresh).setVisibility(View.GONE);
        holder.addOnClickListener(R.id.ll_resident_attract).addOnClickListener(R.id.tv_resident_operate_left);
        // The tag strip's touch listener forwards finger lifts to orderTouchHandler through
        // onOrderTagTouch.
        holder.getView(R.id.hs_resident_tags).setOnTouchListener((view, event) -> onOrderTagTouch(order, view, event));
    }

    /**
     * Lays out the operate area first. A pending cancel replaces both button rows with a disabled
     * warning. School to-be-delivered rows hide both rows. Otherwise the gray-scale flag picks the
     * new row or the old one. The right slide button is then set by a series of checks, each of
     * which may overwrite the text and slide state left by the ones before it.
     */
    public void bindOperateButtons(ResidentViewHolder holder, Order order, OrderTaskInfo orderInfo) {
        if (order.getCancel_process() == 1) {
            holder.setGone(R.id.ll_resident_operate, false)
                    .setGone(R.id.ll_resident_operate_new, false)
                    .setVisible(R.id.tv_resident_warning, true)
                    .setText(R.id.tv_resident_warning, "取消申请已提交，待商家确认")
                    .getView(R.id.tv_resident_warning).setEnabled(false);
        } else {
            holder.setVisible(R.id.ll_resident_operate, true).setGone(R.id.tv_resident_warning, false);
            if (orderInfo != null && orderInfo.isSchoolToBeDelivered()) {
                holder.getView(R.id.ll_resident_operate).setVisibility(View.GONE);
                holder.getView(R.id.ll_resident_operate_new).setVisibility(View.GONE);
            } else if (GrayscaleUtil.isNewProcessEnabled()) {
                holder.getView(R.id.ll_resident_operate).setVisibility(View.GONE);
                holder.getView(R.id.ll_resident_operate_new).setVisibility(View.VISIBLE);
                ((MainProcessActionButtonView) holder.getView(R.id.ll_resident_operate_new)).setContent(0, order);
            } else {
                holder.getView(R.id.ll_resident_operate).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_resident_operate_new).setVisibility(View.GONE);
            }
        }
        // The flag is stored before the process manager receives the holder as its
        // RefreshCallback, because refreshUi reads it for status 3160.
        holder.setSecondaryFlag(AutoOpenBoxHelper.isAutoOpenBoxEnabled(order));
        order.orderProcessNum = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(holder, order.getId(), order.getOrder_process_info());

        // Both settings are read once per bind and decide whether the finish and return-arrive
        // texts below allow sliding.
        boolean isSoundFinish = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name());
        boolean isSoundReturnArrive = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.name());

        CommonButtonLinearLayout ll_left = holder.getView(R.id.tv_resident_operate_left);
        PrimarySlideButton psbtn_resident_operate_right = holder.getView(R.id.psbtn_resident_operate_right);
        // Re-enabled on every bind, because later branches disable it and rows are recycled.
        psbtn_resident_operate_right.setEnabled(true);
        if (order.getOrder_status() == 9 || order.getOrder_status() == 40) {
            psbtn_resident_operate_right.setText(R.string.confirm_mark_deliver);
            psbtn_resident_operate_right.setSlideEnable(false);
        }
        if (order.getAbnormal_delivery() == 2) {
            psbtn_resident_operate_right.setText("异常妥投送达");
            psbtn_resident_operate_right.setSlideEnable(isSoundFinish);
        }
        // Return-to-shop status is checked after status 9/40 and abnormal delivery, so it wins
        // over both. For example, status 9 with return status 1 ends with arrive_scan_to_shop text
        // and sliding that follows the return-arrive setting.
        if (order.getReturn_arrive_shop_status() == 1) {
            holder.setGone(R.id.tv_resident_operate_left, true);
            ll_left.setText(R.string.confirm_mark_deliver);
            psbtn_resident_operate_right.setText(R.string.arrive_scan_to_shop);
            psbtn_resident_operate_right.setSlideEnable(isSoundReturnArrive);
        } else if (order.getReturn_arrive_shop_status() == 2) {
            holder.setGone(R.id.tv_resident_operate_left, false);
            psbtn_resident_operate_right.setText(R.string.wait_for_shop_confirm);
            psbtn_resident_operate_right.setEnabled(false);
            psbtn_resident_operate_right.setSlideEnable(false);
        } else if (order.getReturn_arrive_shop_status() == 3) {
            holder.setGone(R.id.tv_resident_operate_left, true);
            ll_left.setText(R.string.confirm_mark_deliver);
            psbtn_resident_operate_right.setText(R.string.return_arrive_shop);
            psbtn_resident_operate_right.setSlideEnable(isSoundReturnArrive);
        } else if (order.getReturn_arrive_shop_status() == 5) {
            holder.setGone(R.id.tv_resident_operate_left, true);
            ll_left.setText(R.string.confirm_mark_deliver);
            psbtn_resident_operate_right.setText(R.string.contact_custom_confirm);
            psbtn_resident_operate_right.setEnabled(false);
            psbtn_resident_operate_right.setSlideEnable(false);
        } else if (orderInfo == null || !orderInfo.isSchoolToBeDelivered()) {
            if (order.getReturn_arrive_shop_status() == 4) {
                holder.setGone(R.id.tv_resident_operate_left, true);
                ll_left.setText(R.string.confirm_mark_deliver);
                psbtn_resident_operate_right.setText(R.string.take_photo_return_arrive_shop);
                psbtn_resident_operate_right.setSlideEnable(isSoundReturnArrive);
            } else if (order.getOfflineState() == 2 || order.getOfflineState() == 1 || order.getOfflineState() == 3) {
                holder.setGone(R.id.tv_resident_operate_left, false);
                psbtn_resident_operate_right.setText("上传离线数据");
                psbtn_resident_operate_right.setSlideEnable(false);
            }
        }
        // An in-progress transfer is checked last, so its cancel text and disabled sliding
        // override every branch above.
        if (order.getOrderTransferStatus() == 1) {
            psbtn_resident_operate_right.setText(R.string.cancel_transfer_order);
            psbtn_resident_operate_right.setSlideEnable(false);
        }
        // The click is registered in every case, so a tap still reaches the child click listener
        // when sliding is off.
        holder.addOnClickListener(R.id.psbtn_resident_operate_right);
        // The slide listener is attached only when sliding is enabled, and finishing a slide is
        // reported as a child click on this button.
        if (psbtn_resident_operate_right.isSlideEnable()) {
            psbtn_resident_operate_right.setOnSlideCompleteListener(new SlideListener() {
                @Override
                public void onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled();
                }

                @Override
                public void onSlideEnd() {
                    if (BaseOrderAdapter.this.getOnItemChildClickListener() != null) {
                        // 去掉头部后的条目位置
                        int position = holder.getLayoutPosition() >= BaseOrderAdapter.this.getHeaderLayoutCount()
                                ? holder.getLayoutPosition() - BaseOrderAdapter.this.getHeaderLayoutCount() : 0;
                        BaseOrderAdapter.this.getOnItemChildClickListener()
                                .onItemChildClick(BaseOrderAdapter.this, psbtn_resident_operate_right, position);
                    }
                }

                @Override
                public void onSlideEvent(MotionEvent event) {
                }
            });
        }
    }

    /**
     * A row holder that also serves as the process manager's refresh callback. secondaryFlag holds
     * whether auto-open-box is enabled for the bound order.
     */
    public static class ResidentViewHolder extends BaseViewHolder implements RefreshCallback {
        public boolean secondaryFlag;

        public ResidentViewHolder(View view) {
            super(view);
        }

        public void setSecondaryFlag(boolean secondarySync) {
            this.secondaryFlag = secondarySync;
        }

        /**
         * Resets the buttons first: the left button is hidden, the right button is enabled and
         * sliding is off. It then sets them for the process status. Sliding is turned back on only
         * where the matching vibration setting is enabled: codes below 5000 follow the arrive-pick
         * setting, and codes from 5000 up follow the finish setting. Codes not listed leave the
         * right button's text as it was.
         */
        @Override
        public void refreshUi(int status) {
            // 隐藏第二按钮（联系商家/用户）
            setGone(R.id.tv_resident_operate_left, false);

            boolean isSoundSlide = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.name());
            boolean isSoundFinish = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name());

            CommonButtonLinearLayout ll_left = getView(R.id.tv_resident_operate_left);
            PrimarySlideButton psbtn_resident_operate_right = getView(R.id.psbtn_resident_operate_right);
            psbtn_resident_operate_right.setSlideEnable(false);
            psbtn_resident_operate_right.setEnabled(true);
            switch (status) {
                // 待取货：
                case 2000:
                    psbtn_resident_operate_right.setText(R.string.contact_supplier);
                    break;
                case 2001:
                case 2010:
                    setVisible(R.id.tv_resident_operate_left, true);
                    ll_left.setText(R.string.contact_supplier);
                    psbtn_resident_operate_right.setText(R.string.arrive_pick_up_point);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                case 2030:
                    psbtn_resident_operate_right.setText(R.string.arrive_scan_to_shop);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                case 2040:
                    psbtn_resident_operate_right.setText(R.string.arrive_handover_station);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                case 3000:
                    psbtn_resident_operate_right.setText(R.string.fetch_by_take_receipt);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                case 3001:
                case 3011:
                case 3051:
                case 3060:
                    psbtn_resident_operate_right.setText(R.string.make_fetch);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                case 3010:
                    psbtn_resident_operate_right.setText(R.string.fetch_by_scan);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                case 3050:
                    psbtn_resident_operate_right.setText(R.string.fetch_by_take_goods);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                case 3160:
                    // The auto-open-box flag chooses the open-box text over the scan text.
                    psbtn_resident_operate_right.setText(secondaryFlag ? R.string.fetch_by_open_box : R.string.fetch_by_scan);
                    psbtn_resident_operate_right.setSlideEnable(isSoundSlide);
                    break;
                // 配送中：
                case 5000:
                case 5011:
                case 11000:
                case 11011:
                    setVisible(R.id.tv_resident_operate_left, true);
                    ll_left.setText(R.string.contact_receiver);
                    psbtn_resident_operate_right.setText(R.string.input_receiving_code);
                    psbtn_resident_operate_right.setSlideEnable(isSoundFinish);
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
                    ll_left.setText(R.string.contact_receiver);
                    psbtn_resident_operate_right.setText(R.string.order_finish);
                    psbtn_resident_operate_right.setSlideEnable(isSoundFinish);
                    break;
                case 5010:
                case 5030:
                case 11010:
                case 11030:
                    psbtn_resident_operate_right.setText(R.string.contact_receiver);
                    break;
                case 5070:
                    psbtn_resident_operate_right.setText(R.string.hand_over_goods);
                    psbtn_resident_operate_right.setSlideEnable(isSoundFinish);
                    break;
                case 6050:
                    psbtn_resident_operate_right.setText(R.string.component_scan_arrive_shop);
                    psbtn_resident_operate_right.setSlideEnable(isSoundFinish);
                    break;
                case 6060:
                    psbtn_resident_operate_right.setText(R.string.component_arrive_shop);
                    psbtn_resident_operate_right.setSlideEnable(isSoundFinish);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sets button style 1 and the grab text. Help-buy orders get their own text. Otherwise a
     * single order shows grab_order and several orders show grab_order_by_num with the count; for
     * example, three orders pass "3". The info is then handed to the order pager.
     */
    public void bindGrabButton(PrimarySlideButton psbtn, ResidentRefreshListOrderItemView viewPager, OrderTaskInfo orderInfo) {
        final List<Order> orders = orderInfo.getOrderList();
        psbtn.setButtonStyle(1);
        if (orderInfo.getFirstOrder().isHelpBuyOrder()) {
            psbtn.setText(R.string.grab_order_help_buy);
        } else {
            psbtn.setText(orders.size() == 1 ? AppContextHolder.getContext().getString(R.string.grab_order)
                    : AppContextHolder.getContext().getString(R.string.grab_order_by_num, orders.size() + ""));
        }
        viewPager.setOrderTaskInfo(orderInfo);
    }

    /**
     * Badge priority is rookie first, then high value, then assign tasks by dispatch tag, and -1
     * clears the image. Assign tasks also record show location 1 on every bind.
     */
    public void bindRightImage(PrimarySlideButton psbtn, OrderTaskInfo orderInfo) {
        if (orderInfo.getFirstOrder().isRookieOrder()) {
            psbtn.setButtonRightImage(R.drawable.tiro_first);
        } else if (orderInfo.getFirstOrder().isHighValueOrder()) {
            psbtn.setButtonRightImage(R.drawable.credit_first);
        } else if (orderInfo.isAssignTask()) {
            orderInfo.getAssignTask().addShowLocation(1);
            switch (orderInfo.getDispatch_tags()) {
                case 0:
                    psbtn.setButtonRightImage(-1);
                    break;
                case 1:
                    psbtn.setButtonRightImage(R.drawable.king_first);
                    break;
                case 2:
                    psbtn.setButtonRightImage(R.drawable.gold_first);
                    break;
                case 4:
                    psbtn.setButtonRightImage(R.drawable.recommend_first);
                    break;
                default:
                    // Any dispatch tag other than 0, 1, 2 or 4, including 3, gets just_first.
                    psbtn.setButtonRightImage(R.drawable.just_first);
                    break;
            }
        } else {
            psbtn.setButtonRightImage(-1);
        }
    }

    /**
     * Fixed fallback styles used when the server colors fail. Ids 259, 0 and 1361 each get their
     * own background and text color, and every other id gets the gray style.
     */
    public void applyTagStyle(TextView view, Tag tag) {
        if (tag.getId() == 259) {
            view.setBackgroundResource(R.drawable.bg_round_blue_line_white);
            view.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.blue_1c89ea));
        } else if (tag.getId() == 0) {
            view.setBackgroundResource(R.drawable.bg_round_red_line_white);
            view.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.red_ff7043));
        } else if (tag.getId() == 1361) {
            view.setBackgroundResource(R.drawable.bg_wurenche_tag);
            view.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.red_ff3729));
        } else {
            view.setBackgroundResource(R.drawable.bg_round_gray_line_white);
            view.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.gray_666666));
        }
    }
}
