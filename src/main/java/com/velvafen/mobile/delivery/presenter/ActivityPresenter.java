package com.velvafen.mobile.delivery.presenter;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;

import java.util.List;

import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import io.reactivex.Flowable;

/**
 * Opens screens on behalf of an activity, and sends the requests of the carload luggage,
 * parcel code, replenishment (moon) and city-express package screens.
 */
public class ActivityPresenter {

    /**
     * Opens the detail of one order by its id; the user id, the source and the extra parameters
     * are not needed by the detail screen's route.
     */
    public void openOrderDetail(long orderId, int userId, Activity activity, int from, Object params) {
        RouteNavigator.openOrderDetailSimple(activity, orderId);
    }

    /** The luggage of a carload order; needDetail 1 asks for each piece's details. */
    public Flowable<ResponseBody> getLuggageList(long orderId, int needDetail) {
        return ApiContainer.getInstance().getDeliveryApi().getCarloadList(orderId, needDetail);
    }

    /** Drops one piece of luggage, by its express order number, from a carload order. */
    public Flowable<ResponseBody> deleteLuggage(long orderId, String jdOrderNo) {
        return ApiContainer.getInstance().getDeliveryApi().deleteCarloadItem(
                ChainMap.create("delivery_id", orderId).put("jd_order_no", jdOrderNo).map());
    }

    /** Checks all the listed luggage of a carload order before it is picked up. */
    public Flowable<ResponseBody> checkLuggage(long orderId, List<String> jdOrderNos) {
        return ApiContainer.getInstance().getDeliveryApi().checkCarloadLuggage(
                ChainMap.create("delivery_id", orderId).put("jd_order_nos", jdOrderNos).map());
    }

    /** Checks the send code that a courier typed for an order. */
    public Flowable<ResponseBody> verifyParcelCode(long userId, long orderId, String sendCode) {
        return ApiContainer.getInstance().getDeliveryApi().checkSendCode(
                ChainMap.create("user_id", userId).put("order_id", orderId).put("send_code", sendCode).map());
    }

    /** Sends an order's send code to its sender again. */
    public Flowable<ResponseBody> resendParcelCode(long orderId) {
        return ApiContainer.getInstance().getDeliveryApi().resendParcelCode(
                ChainMap.create("order_id", orderId).map());
    }

    /** The packages of a replenishment (moon) order, with the verification state of each. */
    public Flowable<ResponseBody> getMoonReplenishmentDetail(long deliveryId) {
        return ApiContainer.getInstance().getDeliveryApi().getMoonReplenishmentDetail(deliveryId);
    }

    /** Picks up a replenishment (moon) order once all its packages are verified. */
    public Flowable<ResponseBody> pickUpMoonReplenishment(long deliveryId) {
        return ApiContainer.getInstance().getDeliveryApi().pickUpMoonReplenishment(
                ChainMap.create("delivery_id", deliveryId).map());
    }

    /** The packages of a city-express delivery at pickup. */
    public Flowable<ResponseBody> getPickUpPackageDetail(long deliveryId) {
        return ApiContainer.getInstance().getDeliveryApi().getCityExpressFetchDetail(deliveryId);
    }

    /** The packages of a city-express delivery whose face sheets are stuck. */
    public Flowable<ResponseBody> getStickPackageDetail(long deliveryId) {
        return ApiContainer.getInstance().getDeliveryApi().getCityExpressConfirmDetail(deliveryId);
    }

    /** Confirms that every package of a city-express delivery has its face sheet stuck. */
    public Flowable<ResponseBody> finishStickFaceOrder(long deliveryId) {
        return ApiContainer.getInstance().getDeliveryApi().confirmCityExpressList(
                ChainMap.create("delivery_id", deliveryId).map());
    }
}
