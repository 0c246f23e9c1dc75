package navi.guide;

import app.mvp.BaseView;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NaviOrderCallback extends BaseView {

    /**
     * Order is never null here; the show methods below accept a null order.
     */
    void bindOrder(@NotNull Order order);

    void clearRoute();

    void dismissDialog3();

    void finishPage();

    void hideLoading();

    void hideOrderCard();

    void hideTips();

    void onPauseNavi();

    void refreshDisplay();

    void resumeNavi();

    void showArrivalTime(long t);

    void showCurrentOrder(@Nullable Order currentOrder);

    void showOrderCard(@Nullable Order order);

    void showOrderDetail2(@NotNull Order currentDeliver);

    void showError();

    void showExitDialog();

    void showPickupOrder(@Nullable Order order);

    void showLoading();

    void showRetry();

    void showRouteTip(@NotNull String time, long distance, @NotNull String address);

    void showStep(int route);

    void startGuide();

    void stopGuide();

    void updateLocation(long userId, double lat, double lng);

    /**
     * Both the order and the type are passed together, so an implementation can react to the type
     * even when the order is null.
     */
    void updateOrderStatus(int type, @Nullable Order order);

    void updateStatus(int type, boolean isSignedIn);

}
