/*
 * Declares a third group of courier server calls next to four int event-type constants. Calls that
 * report nothing back return void and mostly take a screen. Reactive ones return a Flowable or an
 * ObservableWrapper, and getPayWays returns an ApiResponse wrapping a list of PayForItem.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.land.pojo.JdPictureItem;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.PayForItem;

import io.reactivex.Flowable;

import java.util.List;

public interface IDadaApiV3 {
    /**
     * Event-type codes 1 to 4; as interface fields they are constants copied into each caller.
     */
    int EVENT_TYPE_SMS = 1;
    int EVENT_TYPE_VOICE_SMS = 2;
    int EVENT_TYPE_VOICE = 3;
    int EVENT_TYPE_DIALOG_VOICE = 4;

    /**
     * The two sendSMSCode overloads take four and five parameters, and the mobile string sits
     * first in one and second in the other.
     */
    void sendSMSCode(String mobile, int delivery_id, int show, int log_id);

    void sendSMSCode(int delivery_id, String mobile, int source, int exception_codes, int exception_source);

    void accptOrderByTask(Activity activity, int order_id, Task selectedTask, double longitude, double latitude, int network);

    /**
     * finishOrder and finishOrderWithCodePay take the same nine parameters, so only the name
     * decides which one runs.
     */
    void finishOrder(Activity activity, Order selectedOrder, int method_category, double price, double arrived_distance, String mobileNumber, String content, double lng, double lat);

    void finishOrderWithCodePay(Activity activity, Order selectedOrder, int method_category, double price, double arrived_distance, String mobileNumber, String content, double lng, double lat);

    void getSocketAddress();

    void inviteAccept(int params, String deliveryId, Activity activity);

    void depositChargeType(Activity activity, String disputeID);

    Flowable<ResponseBody> updateOrderPreference(int delivery_id, String token, String activity);

    void orderCodePay(Activity popupView, Order order, int methodCatgory, double totalPrice, double imageUrl, String distanceTo, String account, double longitude, double latitude);

    Flowable<ResponseBody> uploadPics(long activityPromotion, int type, List<JdPictureItem> pictureItems);

    /**
     * sendVerifyCode and requestVerifyCode have identical parameters and results.
     */
    Flowable<ResponseBody> sendVerifyCode(String phone, int type, int channelType);

    Flowable<ResponseBody> requestVerifyCode(String phone, int type, int channelType);

    Flowable<ApiResponse<List<PayForItem>>> getPayWays(String amount);

    /** A courier preference (order setting) set to a value: name and value as the preference update takes them. */
    com.velvafen.mobile.android.rxserver.ObservableWrapper<String> updateOrderSetting(int userId, String name, String value);

    /**
     * Has the same shape as updateOrderSetting: a user id plus a setting name and value as
     * strings.
     */
    com.velvafen.mobile.android.rxserver.ObservableWrapper<String> updateTransporterSetting(int userId, String name, String value);

    /** Marks a same-city order as an abnormal sign-off for the reason; the result comes as a FinishSameTaskEvent. */
    void finishSameTask(long orderId, int userId, String force, String finishCode, int reasonId);
}
