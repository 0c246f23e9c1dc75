package app.delivery.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import io.reactivex.Flowable;

import app.net.subscriber.RequestBuilder;

/**
 * The delivery-finish operations that DeliveryFinishPresenter offers: starting a delivery,
 * cancelling, submitting the finish action, and the order and payment queries around them.
 */
public interface DeliveryFinishLogicContract {

    void startDelivery(Activity activity, Order order, int userId, double lat, double lng, String force, String finishCode, double receiverLat, double receiverLng);

    void showCancelDialog(long orderId, Activity activity, String command);

    void submitOrderAction(Activity activity, Order order, int userId, double lat, double lng, String force, String finishCode, double similarReceiverLat, double similarReceiverLng, Integer signType, Integer esignClientStatus, Integer refuseCall, int forceReasonType, String forceReasonRemark, String verificationCode, int preConditionsSceneId, int finishFromType);

    RequestBuilder<JSONObject> fetchPaymentInfo(int userId, String preference, String orderItemId, boolean mode);

    Flowable<ResponseBody> fetchOrderExtra(int userId, String jdTaskId);

    void finishTask(Activity activity, Order order, FinishTaskRequestParamData finishTaskParam, String finalForceCode, int orderNowNum, OrderOperationEvent event);

    Flowable<ResponseBody> fetchPagedOrders(int userId, String statusList, int curPage, int pageSize, long latestOrderId);
}
