/*
 * Fills an order progress card, and drives a call-record lookup and a countdown for a phone-call
 * view. bindOrderTimes reads the order's status, flags and epoch-second timestamps to pick which
 * status icon shows. It colours actual times red when they pass the accept time plus an allowed
 * number of minutes, green otherwise, and writes the expected times. loadPhoneCallRecords and the
 * countdown report back through the view's callbacks. The single countDownTimer field holds the
 * running timer, and startCountdown cancels it first, so two are never left running.
 */
package app.order.action2;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.PhoneCallRecords;
import com.pelbeza.commons.view.DDToast;

import java.util.Date;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.util3.CollectionUtils;
import app.common.permission.DateUtils2;
import app.util3.DistanceFormatter;
import com.pelbeza.commons.tools.Strings;
import app.util3.ViewUtils;
import app.net.subscriber.DadaProgressSubscriber;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import land.api.LandApiService;
import land.order.callrecord.view.PhoneCallView;

public class OrderProgressPresenter extends BasePresenter<PhoneCallView> {
    /**
     * Null when no countdown is running. startCountdown sets it and cancelCountdown resets it;
     * onFinish leaves it set.
     */
    public CountDownTimer countDownTimer;

    /**
     * Returns the same view it was given, after setting visibility, text and colour on children it
     * finds by id. It only changes the views named for the given status and leaves every other
     * child as it was.
     */
    public View bindOrderTimes(View taskOrderInfoView, Order order) {
        int status = order.getOrder_status();
        View iv_arriving = taskOrderInfoView.findViewById(R.id.iv_arriving);
        View iv_picking_up = taskOrderInfoView.findViewById(R.id.iv_picking_up);
        View iv_dispatching = taskOrderInfoView.findViewById(R.id.iv_dispatching);
        View iv_return = taskOrderInfoView.findViewById(R.id.iv_return);
        View iv_finish = taskOrderInfoView.findViewById(R.id.iv_finish);
        // Statuses with no case of their own, including 2, fall to default. Default shows the
        // picking-up icon when need_arrive_shop is 0 and the arriving icon otherwise.
        switch(status) {
            default:
                if (order.getNeed_arrive_shop() == 0) {
                    iv_picking_up.setVisibility(View.VISIBLE);
                } else {
                    iv_arriving.setVisibility(View.VISIBLE);
                }

                break;
            case 3:
                iv_dispatching.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_finish.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (order.getNeed_arrive_shop() == 0) {
                    iv_picking_up.setVisibility(View.VISIBLE);
                } else {
                    iv_arriving.setVisibility(View.VISIBLE);
                }

                iv_picking_up.setVisibility(View.GONE);
                iv_dispatching.setVisibility(View.GONE);
                iv_finish.setVisibility(View.GONE);
                iv_arriving.setVisibility(View.GONE);
                break;
            case 9:
            case 10:
                iv_return.setVisibility(View.VISIBLE);
                break;
            case 100:
                iv_picking_up.setVisibility(View.VISIBLE);
        }

        Context context = taskOrderInfoView.getContext();
        int red_app = context.getResources().getColor(R.color.red_ea413a);
        int mark_green = context.getResources().getColor(R.color.green_3bbb81);
        TextView pickupExpect = (TextView)taskOrderInfoView.findViewById(R.id.tv_expect_time_pickup);
        TextView arriveExpect = (TextView)taskOrderInfoView.findViewById(R.id.tv_expect_time_arrive);
        TextView finishExpect = (TextView)taskOrderInfoView.findViewById(R.id.tv_expect_time_finish);
        FrameLayout fl_arrive = (FrameLayout)taskOrderInfoView.findViewById(R.id.fl_arrive);
        FrameLayout fl_pick_up = (FrameLayout)taskOrderInfoView.findViewById(R.id.fl_pick_up);
        FrameLayout fl_return = (FrameLayout)taskOrderInfoView.findViewById(R.id.fl_return);
        FrameLayout fl_cancel = (FrameLayout)taskOrderInfoView.findViewById(R.id.fl_cancel);
        // Both values are durations in minutes. They are multiplied by 60 to add to epoch-second
        // timestamps, and the sums are multiplied by 1000 to build a Date.
        long deadline = order.getDemand_deliver_time();
        long arriveTime = order.getDemand_arrive_time();
        long actualTime;
        // Actual times are only filled in for these statuses
        if (status == 2 || status == 3 || status == 4 || status == 5 || status == 9 || status == 10) {
            // Status 2 skips the finish, cancel, return and pickup rows and goes straight to the
            // arrival row.
            if (status != 2) {
                if (status == 4) {
                    TextView realFinish = (TextView)taskOrderInfoView.findViewById(R.id.tv_real_time_finish);
                    actualTime = order.getActual_finish_time();
                    // Late means later than accept time plus deadline minutes. With an accept time
                    // of 1,000,000 s and a 30-minute deadline the limit is 1,001,800 s, so a
                    // finish at 1,001,900 turns red.
                    if (actualTime > order.getAccept_time() + deadline * 60L) {
                        realFinish.setTextColor(red_app);
                    } else {
                        realFinish.setTextColor(mark_green);
                    }

                    realFinish.setText(DateUtils2.timeOnlyFormat.format(new Date(actualTime * 1000L)));
                }

                if (status == 5) {
                    TextView realCancel = (TextView)taskOrderInfoView.findViewById(R.id.tv_real_time_cancel);
                    fl_cancel.setVisibility(View.VISIBLE);
                    realCancel.setText("--");
                }

                if (status == 9 || status == 10) {
                    fl_return.setVisibility(View.VISIBLE);
                }

                TextView realPickup = (TextView)taskOrderInfoView.findViewById(R.id.tv_real_time_pickup);
                actualTime = order.getActual_fetch_time();
                realPickup.setText(DateUtils2.timeOnlyFormat.format(new Date(actualTime * 1000L)));
                // A status-5 order with no fetch time hides the whole pickup row.
                if (status == 5 && actualTime == 0L) {
                    fl_pick_up.setVisibility(View.GONE);
                }
            }

            // The arrival row is filled unless the order needs a shop arrival that has not
            // happened yet (need 1, arrived 0).
            if (order.getNeed_arrive_shop() != 1 || order.getIs_arrive_shop() != 0) {
                TextView realArrive = (TextView)taskOrderInfoView.findViewById(R.id.tv_real_time_arrive);
                actualTime = order.getActual_arrive_time();
                // For these two source values the accept time replaces the actual arrival time.
                // The row then reads as arrived at acceptance, which always falls within the limit
                // when arriveTime is not negative.
                if (TextUtils.equals(order.getSource_from(), "jdMall") || TextUtils.equals(order.getSource_from(), "openapi-7fresh")) {
                    actualTime = order.getAccept_time();
                }

                if (actualTime > 0L) {
                    if (actualTime > order.getAccept_time() + arriveTime * 60L) {
                        realArrive.setTextColor(red_app);
                    } else {
                        realArrive.setTextColor(mark_green);
                    }

                    realArrive.setText(DateUtils2.timeOnlyFormat.format(new Date(actualTime * 1000L)));
                } else {
                    realArrive.setText("--");
                    // In this branch actualTime is zero or negative, so only a status-5 order with
                    // exactly zero hides the arrival row.
                    if (status == 5 && actualTime == 0L) {
                        fl_arrive.setVisibility(View.GONE);
                    }
                }
            }
        }

        TextView realAccept = (TextView)taskOrderInfoView.findViewById(R.id.tv_real_time_accept);

        // Accept time and expected arrival are written for every status, and expected pickup is
        // always a dash.
        realAccept.setText(DateUtils2.timeOnlyFormat.format(new Date(order.getAccept_time() * 1000L)));
        pickupExpect.setText("--");
        arriveExpect.setText(DateUtils2.timeOnlyFormat.format(new Date((order.getAccept_time() + arriveTime * 60L) * 1000L)));
        // Statuses 5, 9 and 10, which show the cancel or return row above, get a dash for expected
        // finish.
        if (status != 5 && status != 9 && status != 10) {
            // 极速达订单根据最新取货时间 + 配送时长 算预计完成时间
            if (order.isAccurateJdServiceOrder()) {
                // Only statuses 3 and 4 that have a recorded fetch time get a computed finish;
                // every other status shows a dash.
                if (status == 3 || status == 4) {
                    if (order.getActual_fetch_time() > 0L) {
                        finishExpect.setText(DateUtils2.timeOnlyFormat.format(new Date((order.getActual_fetch_time() + 60L * deadline) * 1000L)));
                    } else {
                        finishExpect.setText("--");
                    }
                } else {
                    finishExpect.setText("--");
                }
            } else if (order.getOrder_flow_type() == 2) {
                // Remaining time in milliseconds: deadline minus the whole minutes since
                // acceptance, times 60,000. With a 45-minute deadline accepted 20.5 minutes ago,
                // integer division gives 20, so the result is 25 minutes or 1,500,000 ms. It turns
                // negative once the deadline has passed.
                long realDeadline = (deadline - (System.currentTimeMillis() - 1000L * order.getAccept_time()) / 60000L) * 1000L * 60L;
                finishExpect.setText(Strings.getJDMALLExpectFinishTime(realDeadline));
            } else if (!DistanceFormatter.isEmpty(order.getOrigin_mark()) && order.getOrigin_mark().contains("同城速递") && (status == 3 || status == 2)) {
                if (order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0) {
                    finishExpect.setText("--");
                } else {
                    String timeLeft = Strings.getTimeString(order.getOrder_time_limit_string());
                    // When no time string can be derived from the limit string, the raw limit
                    // string is shown instead, in red.
                    if (TextUtils.isEmpty(timeLeft)) {
                        finishExpect.setText(order.getOrder_time_limit_string());
                        finishExpect.setTextColor(red_app);
                    } else {
                        finishExpect.setText(timeLeft);
                    }
                }
            } else {
                // The fallback expected finish is accept time plus deadline minutes. For example,
                // 1,000,000 s plus 30 minutes gives 1,001,800 s.
                finishExpect.setText(DateUtils2.timeOnlyFormat.format(new Date((order.getAccept_time() + deadline * 60L) * 1000L)));
            }
        } else {
            finishExpect.setText("--");
        }

        View expectDeliveryLayout = taskOrderInfoView.findViewById(R.id.layout_expect_delivery_time);
        // Both ends of the window must be positive; if either is zero the whole layout is hidden.
        if (order.expect_finish_start_time > 0L && order.expect_finish_end_time > 0L) {
            ViewUtils.visible(expectDeliveryLayout);
            ((TextView)taskOrderInfoView.findViewById(R.id.tv_expect_delivery_time)).setText(DateUtils2.formatRange(order.expect_finish_start_time * 1000L, order.expect_finish_end_time * 1000L));
        } else {
            ViewUtils.gone(expectDeliveryLayout);
        }

        return taskOrderInfoView;
    }

    /**
     * type is sent with the request and also chooses the toast shown when no records come back: 1
     * picks the first message and any other value the second. Only the success callback is
     * overridden here.
     */
    public void loadPhoneCallRecords(long orderId, final int type) {
        ApiContainer.getInstance().create(LandApiService.class).getPhoneCallRecords(orderId, type).subscribe(this.getView(), new DadaProgressSubscriber<List<PhoneCallRecords>>(this.getView()) {
            @Override
            public void onDadaSuccess(List<PhoneCallRecords> data) {
                // An empty result shows a toast and never reaches showCallRecords.
                if (CollectionUtils.isEmpty(data)) {
                    if (type == 1) {
                        DDToast.s("没有发件人通话记录-a");
                    } else {
                        DDToast.s("没有收件人通话记录-a");
                    }

                } else {
                    OrderProgressPresenter.this.getView().showCallRecords(data, type);
                }
            }
        });
    }

    public void startCountdown(int seconds) {
        // A second call cancels the existing timer before starting a new one. The product
        // seconds * 1000 is computed as an int.
        this.cancelCountdown();
        this.countDownTimer = (new CountDownTimer(seconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // ceilMinutes turns the remaining milliseconds into the minute count the view
                // displays.
                OrderProgressPresenter.this.getView().updateCountdown(true, DateUtils2.ceilMinutes(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The view gets a final non-counting update with 0 before onCountdownEnd runs.
                OrderProgressPresenter.this.getView().updateCountdown(false, 0L);
                OrderProgressPresenter.this.getView().onCountdownEnd();
            }
        }).start();
    }

    public void cancelCountdown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

    }

    /**
     * Opens the earning detail page for the order, but only when a transporter is logged in and a
     * view is attached.
     */
    public void reportLocation(long orderId) {
        if (Transporter.isLogin() && this.getView() != null) {
            RouteNavigator.openOrderEarningDetail(orderId);
        }
    }
}
