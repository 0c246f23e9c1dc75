package com.velvafen.mobile.android.order.operation.presenter;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.android.order.operation.contract.TimeProtectView;
import com.velvafen.mobile.android.pojo.TimeProtectLocal;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.ObservableWrapper;
import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Applies the time protection of an order (the order detail is told to refresh, then the sheet
 * closes) and builds the distance and time rows that the sheet shows.
 */
public class TimeProtectPresenter extends BasePresenter<TimeProtectView> {

    private final IDadaApiV1 dadaApiV1;

    @Inject
    public TimeProtectPresenter(IDadaApiV1 dadaApiV1) {
        this.dadaApiV1 = dadaApiV1;
    }

    public void requestTimeProtect(long orderId) {
        new ObservableWrapper<String>(dadaApiV1.applyOrderTimeLimitProtect(Transporter.getUserId(), orderId),
                String.class)
                .subscribe(getView(), new ApiObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String result) {
                        EventBus.getDefault().post(new RefreshOrderDetailEvent());
                        getView().finish();
                    }
                });
    }

    /** Before the distance is measured: still calculating where one applies, else met. */
    public TimeProtectLocal buildDistanceItem(boolean hasDistance, int distance) {
        return item(hasDistance ? TimeProtectLocal.CALCULATE : TimeProtectLocal.PASS,
                hasDistance ? "位置距取货点" + distance + "米以内" : "已抵达取货位置", "",
                R.drawable.icon_exception_location);
    }

    public TimeProtectLocal buildDistanceResultItem(boolean inRange, int distance) {
        return item(inRange ? TimeProtectLocal.PASS : TimeProtectLocal.UNPASS, "位置距取货点" + distance + "米以内",
                inRange ? "" : "当前位置超出" + distance + "米范围", R.drawable.icon_exception_location);
    }

    public TimeProtectLocal buildTimeItem(String minutes) {
        return item(TimeProtectLocal.PASS, "到达取货点超过" + minutes + "分钟", "", R.drawable.icon_exception_time);
    }

    private static TimeProtectLocal item(int condition, String conditionMsg, String errorMsg, int iconResId) {
        TimeProtectLocal item = new TimeProtectLocal();
        item.setCondition(condition);
        item.setConditionMsg(conditionMsg);
        item.setErrorMsg(errorMsg);
        item.setIconResId(iconResId);
        return item;
    }
}
