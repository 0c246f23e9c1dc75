/*
 * Builds and starts the network requests behind the task screens. Each method picks an API from
 * ApiContainer or the application router and hands results to the caller's subscriber. The two
 * list methods compose an Rx retry transformer with the same arguments and bind the stream to the
 * view through bindAutoDisposable. The other methods call execute or executeWithProgress on the
 * request. Four of the six methods return early, when the view is null or the user is not logged
 * in, and then the callback is never invoked.
 */
package app.task.presenter;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.landdelivery.PackageTaskListResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import java.util.HashMap;

import app.mvp.BaseView;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RequestBuilder;
import app.net.subscriber.RxHelper;
import app.util3.EventParams;
import app.util3.SharedPrefs;

public class TaskRequester {

    /**
     * Forwards all filters unchanged to fetchOrderListByStatus. canUseProgress goes to the retry
     * transformer.
     */
    public void fetchOrders(BaseView view, int orderCategory, String orderType, int page, int statusType, boolean canUseProgress, long jdOrderId, LegacyApiSubscriber<ResponseBody> callback) {
        if (view == null) {
            return;
        }
        DadaApplication.getInstance()
                .getAppRouter()
                .fetchOrderListByStatus(orderCategory, orderType, page, statusType, jdOrderId)
                .compose(RxHelper.createRetryTransformer(view, canUseProgress, 2, "", true))
                .as(view.bindAutoDisposable())
                .subscribe(callback);
    }

    /**
     * Picks the endpoint from statusList: 6 fetches finished tasks and 10 fetches returned tasks.
     * Any other value, such as the 8 used by the cancelled list, fetches canceled tasks. offset is
     * passed through as given, including -1 for a first page.
     */
    @SuppressLint("SwitchIntDef")
    public void fetchCardOrders(BaseView view, int statusList, int offset, boolean canUseProgress, LegacyApiSubscriber<ResponseBody> callback) {
        if (view == null) {
            return;
        }
        // Status 6 and 10 have their own endpoints; every other status uses the default list
        (statusList != 6 ? statusList != 10 ?
                ApiContainer.getInstance().getApiV3().getCanceledTasks(offset) :
                ApiContainer.getInstance().getApiV3().getReturnedTasks(offset) :
                ApiContainer.getInstance().getApiV3().getFinishedTasks(offset))
                .compose(RxHelper.createRetryTransformer(view, canUseProgress, 2, "", true))
                .as(view.bindAutoDisposable())
                .subscribe(callback);
    }

    /**
     * Returns without calling the callback when the view is null.
     */
    public void fetchWaybill(BaseView view, int supplierId, int transporterId, DadaApiSubscriber<JSONObject> callback) {
        if (view == null) {
            return;
        }

        ApiContainer.getInstance().getWaybillApi().getWaybill(supplierId, transporterId).execute(view, callback);
    }

    public void fetchPackageTasks(BaseView view, String status, int page, int pageLimit, boolean progress, long lastTransporterId, String refundType, DadaProgressSubscriber<PackageTaskListResult> callback) {
        // Logged-out users get no request and no callback.
        if (!Transporter.isLogin()) {
            return;
        }

        // jdType is always 22. status, page, pageLimit and refundType are sent as given.
        HashMap<String, Object> params = EventParams
                .create()
                .put("userid", Transporter.getUserId())
                .put("statusList", status)
                .put("pageNumber", page)
                .put("pageSize", pageLimit)
                .put("jdType", 22)
                .put("refundStatus", refundType)
                .getParams();
        // Negative ids, such as -1, leave latestOrderId out of the request.
        if (lastTransporterId >= 0) {
            params.put("latestOrderId", lastTransporterId);
        }

        // The stored supplier id defaults to -1, which means none is saved, so supplierId is only
        // sent when one exists.
        int supplierId = SharedPrefs.getInstance()
                .getInt("luodi_current_supplier_id", -1);
        if (supplierId != -1) {
            params.put("supplierId", supplierId);
        }

        RequestBuilder<PackageTaskListResult> requestBuilder = ApiContainer.getInstance().getLandDeliveryApi().getTaskList(params);
        // progress only selects which execute variant runs; the parameters are the same either
        // way.
        if (progress) {
            requestBuilder.executeWithProgress(view, callback);
        } else {
            requestBuilder.execute(view, callback);
        }
    }

    public void fetchTodayFinishedCount(BaseView view, int userId, int cityId, DadaApiSubscriber<JSONObject> subscriber) {
        // Unlike the list methods, this does not check the view for null before executing.
        ApiContainer.getInstance().getApi().getTodayFinishedCount(userId, cityId).execute(view, subscriber);
    }

    public void fetchInsurance(BaseView view, int supplierId, DadaApiSubscriber<JSONObject> subscriber) {
        // The type value 15 is passed as a fixed argument together with the caller's supplier id.
        ApiContainer.getInstance().getLandDeliveryApi().queryByType(15, supplierId).execute(view, subscriber);
    }
}
