/*
 * Base list row holder for an order. It binds the order into a RefreshListOrderItemView and asks
 * the delivery process manager for the current action type. It then shows or hides banners for an
 * address change, for exception report progress and, when transferEnabled is true, for a transfer
 * state with a countdown. init() finds the views and picks the OrderActionListener; update() runs
 * each time the row is bound. The countdown timer is kept in the time view's tag, so a rebound row
 * reuses and stops the old timer, and detaching the view stops it too.
 */
package app.delivery.transfer.item;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.permission.CountdownTimer;
import app.common.permission.DateUtils2;
import app.delivery.process.DeliveryProcessManager;
import app.delivery.process.RefreshCallback;
import app.page.adapter.ModelAdapter;
import app.task.view.OrderActionListener;
import app.util3.AppContextHolder;
import app.util3.DistanceFormatter;
import app.util3.SharedPrefs;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractTransferItem extends ModelAdapter.ViewHolder<Order> implements RefreshCallback {

    public RefreshListOrderItemView orderView;
    /**
     * Read in init() to decide whether to find the transfer views, and in update() to decide
     * whether to call refreshTransfer(); the transfer views stay null while it is false.
     */
    public boolean transferEnabled = false;
    public LinearLayout transferLayout;
    public TextView transferTimeView;
    public TextView transferTipView;
    public LinearLayout exceptionProgressLayout;
    public TextView transferStatusView;
    public LinearLayout modifyAddressLayout;
    public Order order;
    public Activity activity;
    public OrderActionListener listener;
    /**
     * Timer most recently started by this holder; in refreshTransfer() the timer held in
     * transferTimeView's tag replaces it when present.
     */
    public CountdownTimer countDownTimer;
    /**
     * Action type returned by resolveAndRefreshProcess on the latest update().
     */
    public int actionType;

    public boolean isGrayscaleEnabled() {
        return GrayscaleUtil.isNewProcessEnabled();
    }

    /**
     * Returns false when the caller should stop: either the order is null, which shows an error
     * toast, or a guide page was opened. The guide opens only when process info exists, the guide
     * url is non-empty and the shared preference for this order and current action returns true.
     * It returns true otherwise, including when those hold but the activity is not an
     * ImdadaActivity.
     */
    public boolean openGuideIfNeeded() {
        if (order == null) {
            DDToast.w(AppContextHolder.getContext().getString(R.string.app_error_tip));
            return false;
        }
        String guideUrl = order.getOrder_guide_url();
        OrderProcessInfo orderProcessingInfo = order.getOrder_process_info();
        if (orderProcessingInfo != null && !TextUtils.isEmpty(guideUrl)
                && SharedPrefs.getInstance().getGuideShown(order.getId(), orderProcessingInfo.getCurrent_action())) {

            if (this.activity instanceof ImdadaActivity) {
                // The guide page slides in from the bottom, and the method returns false right
                // after starting it.
                ImdadaActivity.startActivityWithAnimation(activity, ActivityBanner.newIntent(activity, guideUrl, order.getId(),
                        order.getOrder_process_info().getCurrent_action()), R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                return false;
            }
        }
        return true;
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);
        // The item view's context is cast to Activity, so a context that is not an Activity throws
        // here.
        activity = (Activity) itemView.getContext();
        // The listener comes from the activity itself, or else from ActivityMain's current
        // fragment; if neither implements OrderActionListener, it stays null.
        if (activity instanceof OrderActionListener) {
            this.listener = (OrderActionListener) activity;
        } else if (activity instanceof ActivityMain) {
            Fragment fragment = ((ActivityMain) activity).currentFragment;
            if (fragment instanceof OrderActionListener) {
                this.listener = (OrderActionListener) fragment;
            }
        }
        orderView = itemView.findViewById(R.id.order_view);
        modifyAddressLayout = itemView.findViewById(R.id.ll_modify_address);
        exceptionProgressLayout = itemView.findViewById(R.id.ll_exception_progress_container);
        if (transferEnabled) {
            transferLayout = itemView.findViewById(R.id.ll_transfer_order);
            transferTimeView = itemView.findViewById(R.id.tv_transfer_order_time);
            transferTipView = itemView.findViewById(R.id.tv_transfer_order_top_tip);
            transferStatusView = itemView.findViewById(R.id.tv_transfer_status);
            // Stops the countdown when the time view leaves the window, so a timer does not keep
            // ticking for a row that is off screen.
            transferTimeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    DevUtil.d("addOnAttachStateChangeListener", "onViewAttachedToWindow ");
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    DevUtil.d("addOnAttachStateChangeListener", "onViewDetachedFromWindow");
                    cancelCountDown(v);
                }
            });
        }
    }

    public abstract RefreshListOrderItemView.OrderItemType getItemType();


    @Override
    public void update(Order order, ModelAdapter<Order> modelAdapter) {
        this.order = order;
        OrderTaskInfo taskInfo = new OrderTaskInfo();
        taskInfo.setOrder(order);
        orderView.setItemViewType(getItemType());
        orderView.setOrderTaskInfo(taskInfo);

        // Runs on every bind with this holder as the refresh callback.
        actionType = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());

        if (transferEnabled) {
            refreshTransfer();
        }

        // The address banner appears only when the update info has a non-empty list title;
        // otherwise it is set to GONE so a recycled row does not keep an earlier banner.
        if (modifyAddressLayout != null) {
            if (order.getUpdateOrderInfo() != null && DistanceFormatter.isNotEmpty(order.getUpdateOrderInfo().getListUpdateOrderInfoTitle())) {
                modifyAddressLayout.setVisibility(View.VISIBLE);
                TextView tipTv = (TextView) modifyAddressLayout.findViewById(R.id.tv_tip);
                tipTv.setText(order.getUpdateOrderInfo().getListUpdateOrderInfoTitle());
            } else {
                modifyAddressLayout.setVisibility(View.GONE);
            }
        }

        if (exceptionProgressLayout != null) {
            // Same pattern for exception report progress: shown with its content when present, and
            // hidden otherwise.
            if (order.getExceptionReportProgress() != null && DistanceFormatter.isNotEmpty(order.getExceptionReportProgress().getContent())) {
                exceptionProgressLayout.setVisibility(View.VISIBLE);
                TextView exceptionProgressTextView = (TextView) exceptionProgressLayout.findViewById(R.id.tv_exception_progress_message);
                exceptionProgressTextView.setText(order.getExceptionReportProgress().getContent());
                // Color.parseColor throws on a null or malformed string; the throwable is
                // swallowed and the background stays as it was.
                try {
                    int color = Color.parseColor(order.getExceptionReportProgress().getBackcolor());
                    exceptionProgressLayout.setBackgroundColor(color);
                } catch (Throwable t) {
                }
            } else {
                exceptionProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void cancelCountDown(View v) {
        // Stops the timer stored in the view's tag, if there is one; the tag itself stays set.
        if (v.getTag() != null && v.getTag() instanceof CountdownTimer) {
            CountdownTimer timer = (CountdownTimer) v.getTag();
            if (timer != null) {
                timer.stop();
            }
        }
    }

    /**
     * Updates the text only while the ticking timer's order id matches the one on the timer in
     * transferTimeView's tag. When the time runs out, it stops the tagged timer and posts a
     * success OrderOperationEvent for the ticking order.
     */
    private void onCountDownTick(CountdownTimer cd) {
        // The timer data is the order id set by withData in refreshTransfer, read back through its
        // string form.
        long orderId = Long.parseLong(cd.getData().toString());
        long curOrderId = Long.parseLong(((CountdownTimer) transferTimeView.getTag()).getData().toString());
        if (curOrderId == orderId) {
            // Shows the remaining time formatted by DateUtils2 after a fixed label.
            transferTimeView.setText("转单剩余 " + DateUtils2.formatDuration(cd.getElapsedTime()));
        }
        if (cd.getElapsedTime() <= 0) {
            cancelCountDown(transferTimeView);
            EventBus.getDefault().post(new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus()));
        }
    }

    /**
     * Picks one transfer status from two sources: the order's own transfer status and the hall
     * transfer info's V2 status. Status 1 on the order wins and uses remainSeconds. Status 1 on
     * the hall info comes next and uses its end time and fee. Otherwise the larger of the two
     * statuses is used with no time. A final status of 1 shows the in-progress banner and
     * countdown, 2 shows the failure banner, and any other value hides the layout.
     */
    public void refreshTransfer() {
        int transferStatus = 0;
        String transferFee = "";
        long transferRemainTime = 0;
        // Both end times are compared with System.currentTimeMillis and turned into whole seconds
        // left, truncated; for example, an end 90,500 ms ahead gives 90.
        long remainSeconds = (order.getOrderRemainTransferTimes() - System.currentTimeMillis()) / 1000;
        // If the hall info is missing, the getter chain throws; the exception is printed and the
        // time stays 0.
        try {
            transferRemainTime = (order.getTransferToHallOrderInfo().getTransferEndTime() - System.currentTimeMillis()) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int transferStatus1 = order.getOrderTransferStatus();

        int transferStatus2 = 0;
        // Same guard for the V2 status, which stays 0 when the hall info is missing.
        try {
            transferStatus2 = order.getTransferToHallOrderInfo().getTransferStatusV2();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // For example, order status 0 with hall status 2 reaches the last branch and shows 2.
        // Order status 1 with hall status 2 shows 1 and counts down from remainSeconds.
        if (transferStatus1 == 1) {
            transferStatus = transferStatus1;
            transferRemainTime = remainSeconds;
        } else if (transferStatus2 == 1) {
            transferStatus = transferStatus2;
            // Only this branch sets a fee; in the first branch the tip is shown without a price.
            transferFee = order.getTransferToHallOrderInfo().getTransferFee();
        } else {
            transferStatus = Math.max(transferStatus2, transferStatus1);
            transferRemainTime = 0;
        }

        if (transferStatus == 1) {
            //转单中
            transferLayout.setVisibility(View.VISIBLE);
            transferTimeView.setVisibility(View.VISIBLE);
            // A blank fee falls back to the tip without a price.
            if (DistanceFormatter.isNotBlank(transferFee)) {
                transferTipView.setText(AppContextHolder.getContext().getString(R.string.transfer_order_ing_top_tip_with_price, transferFee));
            } else {
                transferTipView.setText(AppContextHolder.getContext().getString(R.string.transfer_order_ing_top_tip));
            }
            transferStatusView.setText(R.string.transfer_order_doing);
            // A time that is not positive hides the time view and stops any tagged timer instead
            // of starting one.
            if (transferRemainTime > 0) {
                // Prefers the timer stored on the view over this holder's field, so one timer
                // object stays with the view through rebinds; a reused timer is stopped before it
                // is restarted.
                if (transferTimeView.getTag() != null && transferTimeView.getTag() instanceof CountdownTimer) {
                    countDownTimer = (CountdownTimer) transferTimeView.getTag();
                }

                if (countDownTimer == null) {
                    countDownTimer = new CountdownTimer();
                } else {
                    countDownTimer.stop();
                }


                countDownTimer.withData(order.getId());
                // Sets the total duration in milliseconds with one-second ticks; for example, 90
                // seconds left becomes 90000 ms.
                countDownTimer.withElapsed(transferRemainTime * 1000).withInterval(1000);
                // cancelCountDown and onCountDownTick find the timer through this tag.
                transferTimeView.setTag(countDownTimer);

                // The timer starts with the tick listener; its first tick runs at once.
                countDownTimer.start(cd -> onCountDownTick(cd));

            } else {
                // The view is hidden first, and then any timer left from an earlier bind is
                // stopped.
                transferTimeView.setVisibility(View.GONE);
                if (transferTimeView.getTag() != null && transferTimeView.getTag() instanceof CountdownTimer) {
                    cancelCountDown(transferTimeView);
                }
            }
        } else if (transferStatus == 2) {
            //转单失败
            transferLayout.setVisibility(View.VISIBLE);
            transferStatusView.setText(R.string.transfer_order_failed);
            transferTipView.setText(R.string.transfer_order_failed_tip);
            // A failure shows no countdown, so any running timer is stopped.
            transferTimeView.setVisibility(View.GONE);
            if (transferTimeView.getTag() != null && transferTimeView.getTag() instanceof CountdownTimer) {
                cancelCountDown(transferTimeView);
            }
        } else {
            //不需转单,隐藏
            transferLayout.setVisibility(View.GONE);
        }
    }

}
