/*
 * Declares order actions launched from an activity: starting and submitting delivery, showing the
 * cancel dialog and finishing a task. It also declares requests for payment info, extra order data
 * and paged orders.
 */
package app.delivery.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import io.reactivex.Flowable;

import app.net.subscriber.RequestBuilder;

public interface OrderActionApi {

    void startDelivery(Activity orderActivity, Order order,
                       int orderSource, double lat, double lng,
                       String buildingNumber, String removalPromise,
                       double fragileInsuranceFee, double returnCharge);

    void showCancelDialog(long reason, Activity order, String feedback);

    /**
     * Takes startDelivery's nine leading parameters in the same order. It then adds status, two
     * blur policies (boxed, so null can be passed), flow type, the arrival fields and two int
     * flags.
     */
    void submitOrderAction(Activity orderActivity, Order order,
                           int orderSource, double lat, double lng,
                           String buildingNumber, String removalPromise,
                           double fragileInsuranceFee, double returnCharge,
                           Integer status, Integer blurOrderNumberPolicy, Integer blurReceiverPhonePolicy,
                           int flowType, String arrivedBy, String arrivedImage,
                           int isUnPass, int shouldPickPartUnlifetime);

    RequestBuilder<JSONObject> fetchPaymentInfo(int orderId, String nextStatus, String reason, boolean includeCommission);

    Flowable<ResponseBody> fetchOrderExtra(int orderId, String taskId);

    /**
     * The event parameter has the same OrderOperationEvent type that AcceptOptions.event holds.
     */
    void finishTask(Activity activity, Order order, FinishTaskRequestParamData orderParam, String page, int filterType, OrderOperationEvent event);

    Flowable<ResponseBody> fetchPagedOrders(int orderId, String taskId, int needEncrypt, int unlifetimeFetchType,
                                            long retryDuration);

}
