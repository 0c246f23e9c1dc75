/*
 * Fills the time section of a finished, returned or cancelled order's detail view, and opens the
 * earnings page for such an order. bindTimeViews is static and works only on the view it is given.
 * It shows status icons according to order_status, then writes the accept, pickup, arrive, finish
 * and cancel times, turning each epoch-second value into a TIME_FORMAT string, or "--" when the
 * value is 0. showEarningDetail copies the order's incomes and fine details into an
 * EarningDetailV2 and routes to the earnings page, but only when a transporter is logged in and a
 * view is attached.
 */
package order.detail.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.EarningDetailV2;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.common.permission.DateUtils2;
import app.util3.ViewUtils;
import app.navigation.RouteNavigator;

public class FinalStateDetailPresenter extends BasePresenter {

    /**
     * 完成单的显示时间
     */
    public static View bindTimeViews(View finalView, FinalStateOrder order) {
        int status = order.getOrder_status();
        View ivArriving = finalView.findViewById(R.id.iv_arriving);
        View ivPickingUp = finalView.findViewById(R.id.iv_picking_up);
        View ivDispatching = finalView.findViewById(R.id.iv_dispatching);
        View ivReturn = finalView.findViewById(R.id.iv_return);
        View ivFinish = finalView.findViewById(R.id.iv_finish);

        // Status 4 shows the finish icon and 9 or 10 the return icon. Any other status shows the
        // arriving icon when is_arrive_shop is nonzero, or the pick-up icon when it is 0.
        switch (status) {
            case 4:
                ivFinish.setVisibility(View.VISIBLE);
                break;
            case 9:
            case 10:
                ivReturn.setVisibility(View.VISIBLE);
                break;
            default:
                if (order.getIs_arrive_shop() == 0) {
                    ivPickingUp.setVisibility(View.VISIBLE);
                } else {
                    ivArriving.setVisibility(View.VISIBLE);
                }
                // Status 5 first passes through the branch above, then hides the pickup,
                // dispatching, finish and arriving icons, so none of those four stays shown; the
                // return icon is not touched.
                if (status == 5) {
                    ivPickingUp.setVisibility(View.GONE);
                    ivDispatching.setVisibility(View.GONE);
                    ivFinish.setVisibility(View.GONE);
                    ivArriving.setVisibility(View.GONE);
                }
        }

        Context context = finalView.getContext();
        int red = context.getResources().getColor(R.color.red_ea413a);
        int green = context.getResources().getColor(R.color.green_3bbb81);
        TextView tvExpectTimeArrive = (TextView) finalView.findViewById(R.id.tv_expect_time_arrive);
        TextView tvExpectTimePickUp = (TextView) finalView.findViewById(R.id.tv_expect_time_pickup);
        TextView tvExpectTimeFinish = (TextView) finalView.findViewById(R.id.tv_expect_time_finish);
        TextView tvRealTimePickUp = (TextView) finalView.findViewById(R.id.tv_real_time_pickup);
        TextView tvRealTimeArrive = (TextView) finalView.findViewById(R.id.tv_real_time_arrive);
        FrameLayout flArrive = (FrameLayout) finalView.findViewById(R.id.fl_arrive);
        FrameLayout flPickUp = (FrameLayout) finalView.findViewById(R.id.fl_pick_up);
        FrameLayout flReturn = (FrameLayout) finalView.findViewById(R.id.fl_return);
        FrameLayout flCancel = (FrameLayout) finalView.findViewById(R.id.fl_cancel);
        // No case ends with break, so every status reaches default. Status 4 sets the finish time,
        // skips the status-5 block and then runs default; status 5 shows the cancel time and then
        // runs default; every other status runs only default.
        switch (status) {
            case 4:
                TextView tvRealTimeFinish = (TextView) finalView.findViewById(R.id.tv_real_time_finish);
                long actualFinishTime = order.getActual_finish_time();
                // Green unless the order finished early, or both times are known and the actual
                // time is later than expected. For example, expected 1000 and actual 1200 gives
                // red, while a missing (0) time gives green unless the order finished early.
                if (!order.isEarlyFinished()
                        && (actualFinishTime == 0
                        || order.getExpect_finish_time() == 0
                        || actualFinishTime <= order.getExpect_finish_time())) {
                    tvRealTimeFinish.setTextColor(green);
                } else {
                    tvRealTimeFinish.setTextColor(red);
                }
                // Times are stored in seconds and converted to milliseconds for Date, e.g. 90
                // becomes 90000.
                tvRealTimeFinish.setText(actualFinishTime != 0 ? DateUtils2.TIME_FORMAT.format(new Date
                        (actualFinishTime * 1000)) : "--");
            case 5:
                // This guard is needed because case 4 falls into this block; without it, a
                // finished order would also show the cancel row.
                if (status == 5) {
                    TextView tvRealTimeCancel = (TextView) finalView.findViewById(R.id.tv_real_time_cancel);
                    flCancel.setVisibility(View.VISIBLE);
                    if (order.getActual_cancel_time() > 0) {
                        tvRealTimeCancel.setText(DateUtils2.TIME_FORMAT.format(new Date(order.getActual_cancel_time() *
                                1000)));
                    } else {
                        tvRealTimeCancel.setText("--");
                    }
                }
            default:
                TextView tvRealTimeAccept = (TextView) finalView.findViewById(R.id.tv_real_time_accept);
                tvRealTimeAccept.setText(order.getActual_accept_time() != 0 ? DateUtils2.TIME_FORMAT.format(new
                        Date(order.getActual_accept_time() * 1000)) : "--");
                // The expected pickup time is never filled from the order; it always shows "--".
                tvExpectTimePickUp.setText("--");
                tvRealTimePickUp.setText(order.getActual_fetch_time() != 0 ? DateUtils2.TIME_FORMAT.format(new
                        Date(order.getActual_fetch_time() * 1000)) : "--");

                tvExpectTimeArrive.setText(order.getExpect_arrive_time() != 0 ? DateUtils2.TIME_FORMAT.format(new
                        Date(order.getExpect_arrive_time() * 1000)) : "--");
                tvRealTimeArrive.setText(order.getActual_arrive_time() != 0 ? DateUtils2.TIME_FORMAT.format(new
                        Date(order.getActual_arrive_time() * 1000)) : "--");

                // Green only when the arrival came strictly before the expected time; otherwise no
                // color is set here, so equal times are left uncolored.
                if (order.getExpect_arrive_time() != 0 && order.getActual_arrive_time() != 0
                        && order.getExpect_arrive_time() > order.getActual_arrive_time()) {
                    tvRealTimeArrive.setTextColor(green);
                }

                // With no recorded fetch time, the whole pickup row is hidden rather than left
                // showing "--".
                if (order.getActual_fetch_time() == 0) {
                    flPickUp.setVisibility(View.GONE);
                }

                // The expected finish time comes from a ready-made string field, not a timestamp;
                // a null or empty string shows "--".
                if (TextUtils.isEmpty(order.getExpect_finish_time_string())) {
                    tvExpectTimeFinish.setText("--");
                } else {
                    tvExpectTimeFinish.setText(order.getExpect_finish_time_string());
                }
                View tvExpectTimeTips = finalView.findViewById(R.id.layout_expect_delivery_time);
                // The expected delivery time tips layout is hidden for every status.
                ViewUtils.hide(tvExpectTimeTips);
        }

        return finalView;
    }

    public void showEarningDetail(FinalStateOrder order) {
        // Nothing happens, not even a toast, when no transporter is logged in or the view is
        // detached.
        if (Transporter.isLogin() && this.getView() != null) {
            EarningDetailV2 earningDetailV2 = new EarningDetailV2();
            // Incomes are formatted to two decimals, e.g. 12.5 becomes "12.50".
            earningDetailV2.setExpect_income(String.format("%.2f", order.getExpect_income()));
            earningDetailV2.setReal_income(String.format("%.2f", order.getReal_income()));
            earningDetailV2.setIncome_info("");
            earningDetailV2.setOrder_is_finished(1);
            earningDetailV2.setHidePrice(order.isHidePrice());
            List<EarningDetailV2.Detail> details = new ArrayList<>();
            // A null or empty fine-detail list leaves an empty details list, which is still passed
            // on.
            if (order.getOrder_fine_details() != null && order.getOrder_fine_details().size() > 0) {
                for (FinalStateOrder.OrderFineDetailsBean odb : order.getOrder_fine_details()) {
                    EarningDetailV2.Detail detail = new EarningDetailV2.Detail();
                    detail.setDesc(odb.getDesc());
                    detail.setIncome(String.format("%.2f", odb.getIncome()));
                    detail.setName(odb.getName());
                    detail.setStatus(odb.getStatus());
                    details.add(detail);
                }
            }
            earningDetailV2.setDetails(details);

            if (earningDetailV2.getDetails() != null) {
                RouteNavigator.openEarningDetail(earningDetailV2);
            } else {
                DDToast.s("订单时效不存在");
            }
        }
    }
}
