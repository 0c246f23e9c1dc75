/*
 * Presents the time-related parts of an order detail screen. The static bindOrderTimes fills a
 * composite view with a status icon and the accepted, arrival, pickup, finish, return and cancel
 * times chosen by order status. Two independent countdowns drive the attached OrderRemarkView:
 * startCountdown runs a CountDownTimer that reports remaining minutes and hides the remark when it
 * ends. startTicking runs a self-rescheduling one-second runnable on the main thread that shows
 * either a fixed message or a remaining-time text and, once the count passes zero, posts a
 * RefreshOrderDetailEvent. Each countdown has its own stop method.
 */
package order.detail.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.navigation.RouteNavigator;
import app.common.permission.DateUtils2;
import app.base.mvp.BasePresenter;
import order.detail.view.OrderRemarkView;

import org.greenrobot.eventbus.EventBus;

public class OrderTimePresenter extends BasePresenter<OrderRemarkView> {
    public String suffix;
    /**
     * Seconds left for the ticking loop; each tick decrements before displaying, so a start value
     * of 3 shows 2, 1 and 0, then one more tick at -1 schedules the refresh.
     */
    public long remainingSeconds;
    /**
     * A value of 1 shows message unchanged on every tick; any other value builds the
     * remaining-time text.
     */
    public int mode;
    public String message;
    /**
     * Seconds are appended only once remainingSeconds is at or below this value.
     */
    public int threshold;
    /**
     * Bound to the main looper, so every tick touches the view on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds -= 1;
            if (remainingSeconds >= 0) {
                if (mode == 1) {
                    if (getView() != null) {
                        getView().showRemark(message);
                    }
                } else {
                    StringBuffer stringBuffer = new StringBuffer("还剩");
                    // Hours wrap at 24 and minutes and seconds at 60, so whole days are dropped:
                    // 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
                    long hour = TimeUnit.HOURS.convert(remainingSeconds * 1000, TimeUnit.MILLISECONDS) % 24;
                    long minute = TimeUnit.MINUTES.convert(remainingSeconds * 1000, TimeUnit.MILLISECONDS) % 60;
                    long second = TimeUnit.SECONDS.convert(remainingSeconds * 1000, TimeUnit.MILLISECONDS) % 60;
                    // Zero hour and minute parts are left out; with threshold 60, 3725 seconds
                    // reads 还剩1小时2分钟 plus suffix, while 59 seconds reads 还剩59秒 plus suffix.
                    if (hour > 0) {
                        stringBuffer.append(hour).append("小时");
                    }
                    if (minute > 0) {
                        stringBuffer.append(minute).append("分钟");
                    }
                    if (remainingSeconds <= threshold) {
                        stringBuffer.append(second).append("秒");
                    }
                    stringBuffer.append(suffix);
                    // Both branches check for a detached view before showing text.
                    if (getView() != null) {
                        getView().showRemark(String.valueOf(stringBuffer));
                    }
                }
                // Reschedules itself one second later, which keeps the loop going until
                // stopTicking removes it.
                handler.postDelayed(tickRunnable, 1000);
            } else {
                // Once the count runs out the loop stops rescheduling, and a second later a
                // refresh of the order detail is requested over EventBus.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshOrderDetailEvent());
                    }
                }, 1000);
            }
        }
    };
    /**
     * Kept so stopCountdown can cancel it; null when no countdown runs.
     */
    public CountDownTimer countDownTimer;

    /**
     * Only makes views visible and does not reset icons it leaves untouched, apart from status 5.
     * Order times are in seconds and are multiplied by 1000 for Date.
     */
    public static View bindOrderTimes(View possibleCompositeView, Order order) {
        int orderStatus = order.getOrder_status();

        // Status 3 shows the dispatching icon, 4 the finish icon, 9 and 10 the return icon and 100
        // the picking-up icon; other statuses show picking-up when no shop arrival is needed and
        // arriving otherwise.
        switch (orderStatus) {
            case 3:
                possibleCompositeView.findViewById(R.id.iv_dispatching).setVisibility(View.VISIBLE);
                break;
            case 4:
                possibleCompositeView.findViewById(R.id.iv_finish).setVisibility(View.VISIBLE);
                break;
            case 9:
            case 10:
                possibleCompositeView.findViewById(R.id.iv_return).setVisibility(View.VISIBLE);
                break;
            case 100:
                possibleCompositeView.findViewById(R.id.iv_picking_up).setVisibility(View.VISIBLE);
                break;
            default:
                if (order.getNeed_arrive_shop() == 0) {
                    possibleCompositeView.findViewById(R.id.iv_picking_up).setVisibility(View.VISIBLE);
                } else {
                    possibleCompositeView.findViewById(R.id.iv_arriving).setVisibility(View.VISIBLE);
                }
                // Status 5 then hides all four icons, including the one just shown.
                if (orderStatus == 5) {
                    possibleCompositeView.findViewById(R.id.iv_picking_up).setVisibility(View.GONE);
                    possibleCompositeView.findViewById(R.id.iv_dispatching).setVisibility(View.GONE);
                    possibleCompositeView.findViewById(R.id.iv_finish).setVisibility(View.GONE);
                    possibleCompositeView.findViewById(R.id.iv_arriving).setVisibility(View.GONE);
                }
        }

        Context context = possibleCompositeView.getContext();
        int red = context.getResources().getColor(R.color.red_ea413a);
        int green = context.getResources().getColor(R.color.green_3bbb81);
        TextView estimatedArrivalTime = possibleCompositeView.findViewById(R.id.tv_expect_time_arrive);
        TextView estimatedShipment = possibleCompositeView.findViewById(R.id.tv_expect_time_pickup);
        TextView estimatedDeliveryTime = possibleCompositeView.findViewById(R.id.tv_expect_time_finish);
        FrameLayout actualArrivalTimeFL = possibleCompositeView.findViewById(R.id.fl_arrive);
        FrameLayout actualPickupTimeFL = possibleCompositeView.findViewById(R.id.fl_pick_up);
        FrameLayout actualReturnTimeFL = possibleCompositeView.findViewById(R.id.fl_return);
        FrameLayout actualCancelTimeFL = possibleCompositeView.findViewById(R.id.fl_cancel);

        long orderDispatchTime = order.getDemand_deliver_time_second();
        long orderArrivedTime = order.getDemand_arrive_time_second();

        // Cases fall through down to case 2, so later statuses also fill the rows of earlier ones:
        // 4 sets finish, pickup and arrival; 5 sets cancel, pickup and arrival; 9 and 10 show
        // return, then pickup and arrival; 3 sets pickup and arrival; 2 sets only arrival. Other
        // statuses, including 100, set none of these.
        switch (orderStatus) {
            case 4:
                TextView tvRealTimeFinish = possibleCompositeView.findViewById(R.id.tv_real_time_finish);
                long finishedSeconds = order.getActual_finish_time();
                // Red when the order is flagged early-finished or finished after accept time plus
                // the demanded delivery seconds; with accept 1000, demand 1800 and finish 3000,
                // 3000 > 2800 gives red.
                if (order.isEarlyFinished() || finishedSeconds > order.getAccept_time() + orderDispatchTime) { // 综合超时
                    tvRealTimeFinish.setTextColor(red);
                } else {
                    tvRealTimeFinish.setTextColor(green);
                }
                tvRealTimeFinish.setText(DateUtils2.timeFormat.format(new Date(finishedSeconds * 1000)));
            case 5:
                if (orderStatus == 5) { // 已取消
                    TextView tvRealTimeCancel = possibleCompositeView.findViewById(R.id.tv_real_time_cancel);
                    actualCancelTimeFL.setVisibility(View.VISIBLE);
                    if (order.getActual_cancel_time() > 0) {
                        tvRealTimeCancel.setText(DateUtils2.timeFormat.format(new Date(order.getActual_cancel_time() * 1000L)));
                    } else {
                        tvRealTimeCancel.setText("--");
                    }
                }
            case 9:
            case 10:
                // The guard is needed because statuses 4 and 5 fall through into this case.
                if (orderStatus == 9 || orderStatus == 10) { // 返回者
                    actualReturnTimeFL.setVisibility(View.VISIBLE);
                }
            case 3:
                TextView tvRealTimePickup = possibleCompositeView.findViewById(R.id.tv_real_time_pickup);
                long pickupReceivedSeconds = order.getActual_fetch_time();
                tvRealTimePickup.setText(DateUtils2.timeFormat.format(new Date(pickupReceivedSeconds * 1000)));
                if (orderStatus == 5 && pickupReceivedSeconds == 0) {// 取货时间为0，则隐藏
                    actualPickupTimeFL.setVisibility(View.GONE);
                }
            case 2:
                // The arrival row is filled unless the order needs a shop arrival that has not
                // happened yet.
                if (!(order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0)) {
                    TextView tvRealTimeArrived = possibleCompositeView.findViewById(R.id.tv_real_time_arrive);
                    long arrivedSeconds = order.getActual_arrive_time();
                    // For the two listed sources the accept time replaces the arrival time, so
                    // with a non-negative arrival demand the row reads green.
                    if (TextUtils.equals(order.getSource_from(), "jdMall") || TextUtils.equals(order.getSource_from(), "openapi-7fresh"))
                        arrivedSeconds = order.getAccept_time();
                    if (arrivedSeconds > 0) {
                        if (arrivedSeconds > order.getAccept_time() + orderArrivedTime) {
                            tvRealTimeArrived.setTextColor(red);
                        } else {
                            tvRealTimeArrived.setTextColor(green);
                        }
                        tvRealTimeArrived.setText(DateUtils2.timeFormat.format(new Date(arrivedSeconds * 1000)));
                    } else {
                        tvRealTimeArrived.setText("--");
                        if (orderStatus == 5 && arrivedSeconds == 0) // 到店时间为0，则隐藏
                            actualArrivalTimeFL.setVisibility(View.GONE);
                    }
                }
        }
        TextView tvRealTimeAccept = possibleCompositeView.findViewById(R.id.tv_real_time_accept);
        tvRealTimeAccept.setText(DateUtils2.timeFormat.format(new Date(order.getAccept_time() * 1000L)));
        estimatedShipment.setText("--");
        // Estimated arrival is accept time plus the demanded arrival seconds; pickup has no
        // estimate and shows -- in every case.
        estimatedArrivalTime.setText(DateUtils2.timeFormat.format(new Date((order.getAccept_time() + orderArrivedTime) * 1000L)));
        if (TextUtils.isEmpty(order.getExpect_finish_time_string())) {
            estimatedDeliveryTime.setText("--");
        } else {
            estimatedDeliveryTime.setText(order.getExpect_finish_time_string());
        }

        return possibleCompositeView;
    }

    /**
     * Despite the name it loads nothing here: when the user is logged in and a view is attached,
     * it opens the earning detail page for the id.
     */
    public void requestOrderData(long id) {
        if (Transporter.isLogin()) {
            if (getView() != null) {
                RouteNavigator.openOrderEarningDetail(id);
            }
        }
    }

    public void startCountdown(int countdownMs) {
        // The argument is used as seconds, since it is multiplied by 1000. The int product
        // overflows past about 2147483 seconds. A running timer is cancelled first.
        stopCountdown();
        countDownTimer = new CountDownTimer(countdownMs * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are passed through DateUtils2.ceilMinutes before being
                // shown.
                getView().showDeliveryState(true, DateUtils2.ceilMinutes(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // When the timer ends the delivery state is switched off with 0 and the remark is
                // hidden.
                getView().showDeliveryState(false, 0);
                getView().hideRemark();
            }
        }.start();
    }


    /**
     * Overwrites all tick state, then runs the first tick at once on the main looper rather than
     * after a second.
     */
    public void startTicking(long remainingSeconds, String suffix, int threshold, String message, int mode) {
        this.remainingSeconds = remainingSeconds;
        this.suffix = suffix;
        this.message = message;
        this.mode = mode;
        this.threshold = threshold;
        handler.post(tickRunnable);
    }

    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Removes pending ticks only; the tick state fields keep their values until the next
     * startTicking.
     */
    public void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }
}
