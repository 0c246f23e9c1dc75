/*
 * Contract for an order detail screen. The screen shows the order, complaint notices, banners,
 * face checks, distance tips and notices, and it reports its current status back. Many show
 * methods accept a nullable order, so implementations must cope with null.
 */
package k.i.g.i.i.view;

import android.os.Bundle;

import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo;
import com.velvafen.mobile.land.pojo.NeedCheckFace;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OrderDetailView extends BaseView {

    void showComplaintNotice(boolean isShow, @Nullable ComplaintNoticeExpInfo info);

    void hideComplaint();

    void showOrder(@Nullable Order order);

    void restoreState(@Nullable Bundle savedInstanceState);

    void showFaceCheck(@NotNull NeedCheckFace face, int type);

    void onOrderTake(@NotNull Order order);

    void showEmptyTip();

    void showBanner(@Nullable BannerInfo banner);

    void showOrderDetail3(@Nullable Order order);

    void onOrderFail(@NotNull OrderFailEvent event);

    void showDistanceTip(boolean isOpenDistanceTip, int isTimeAlarmVoice, float distanceAlarmFloor, @org.jetbrains.annotations.Nullable Order order);

    int getStatus();

    void showTip(@Nullable Order order);

    void setPolling(boolean polling);

    void destroyDialogView();

    void onNavigate(@NotNull Order order);

    void showLoadingDialog();

    void showOrderNotice(@org.jetbrains.annotations.Nullable Order order);

    /**
     * The implementation decides whether success runs, and the call returns nothing, so callers
     * must put any follow-up work inside success.
     */
    void checkOrderThen(@NotNull Order order, @NotNull Runnable success);
}
