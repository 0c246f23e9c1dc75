/*
 * Reports arrival at a pickup point and builds warning entries for location, distance and time
 * checks. reportArrival sends the order id, user id and current location fields. On success it
 * posts a RefreshOrderDetailEvent and then closes the view. The three builders each return a new
 * TimeProtectLocal with a condition level, a message, an error text and an icon, and the level
 * depends on whether the rider is near.
 */
package app.order.barcode;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.delivery.pojo.TimeProtectLocal;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.HashMap;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import k.i.g.f.w.p.delivery.FinishableView;
import app.util3.EventParams;
import app.util3.GpsUtil;

import org.greenrobot.eventbus.EventBus;

public class PickupArrivalPresenter extends BasePresenter<FinishableView> {

    public void reportArrival(long orderId) {

        // Location values are read from PhoneInfo at call time, so they reflect the last known
        // fix.
        HashMap<String, Object> params = EventParams.of("order_id", orderId)
                .put("user_id", Transporter.getUserId())
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("gps_enable", GpsUtil.isGpsEnabled())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy).getParams();

        ApiContainer.getInstance().getPickupApi().arriveShop(params)
                .subscribe(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
                    @Override
                    public void onDadaSuccess(JSONObject jsonObject) {
                        // The refresh event is posted before finish so listeners can reload the
                        // order detail.
                        EventBus.getDefault().post(new RefreshOrderDetailEvent());
                        getView().finish();
                    }
                });
    }

    /**
     * Near gives condition 3 with the within-distance message; otherwise condition 2 with the
     * arrived message. Both have an empty error text.
     */
    public TimeProtectLocal buildLocationWarning(boolean isNowNear, int distance) {
        TimeProtectLocal timeProtectLocal = new TimeProtectLocal();
        timeProtectLocal.setCondition(isNowNear ? 3 : 2);
        timeProtectLocal.setConditionMsg(isNowNear ? "位置距取货点" + distance + "米以内" : "已抵达取货位置");
        timeProtectLocal.setErrorMsg("");
        timeProtectLocal.setIconResId(R.drawable.icon_exception_location);
        return timeProtectLocal;
    }


    /**
     * For example, distance 500 and not near gives condition 1 and an error naming the 500 m
     * range; near gives condition 2 with an empty error.
     */
    public TimeProtectLocal buildDistanceWarning(boolean isNowNear, int distance) {
        TimeProtectLocal timeProtectLocal = new TimeProtectLocal();
        timeProtectLocal.setCondition(isNowNear ? 2 : 1);
        timeProtectLocal.setConditionMsg("位置距取货点" + distance + "米以内");
        timeProtectLocal.setErrorMsg(isNowNear ? "" : "当前位置超出" + distance + "米范围");
        timeProtectLocal.setIconResId(R.drawable.icon_exception_location);
        return timeProtectLocal;
    }


    /**
     * Always condition 2, with the given minutes inserted into the message.
     */
    public TimeProtectLocal buildTimeWarning(String time) {
        TimeProtectLocal timeProtectLocal = new TimeProtectLocal();
        timeProtectLocal.setCondition(2);
        timeProtectLocal.setConditionMsg("到达取货点超过" + time + "分钟");
        timeProtectLocal.setErrorMsg("");
        timeProtectLocal.setIconResId(R.drawable.icon_exception_time);
        return timeProtectLocal;
    }
}
