/*
 * Implements OrderDataSource by forwarding each call to a task API. Nearby tasks, order lists and
 * order-state checks use the injected TaskApi. Order details and the receipt and photo uploads
 * fetch their API from ApiContainer at call time. The order-list call also builds its query from
 * SharedPrefs, the top activity and an UpdateTimeTracker whose state persists across calls on the
 * same instance.
 */
package app.delivery.api;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.Imax;

import io.reactivex.Flowable;

import java.util.List;

import app.net.subscriber.RequestBuilder;
import app.delivery.transfer.UpdateTimeTracker;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.webview.contract.ValueProvider;
import app.net.api.ApiContainer;

public class OrderDataSourceImpl implements OrderDataSource {


    public TaskApi remote;
    // 用来获取订单最新更新时间
    public UpdateTimeTracker tracker = new UpdateTimeTracker();

    public OrderDataSourceImpl(TaskApi remote) {
        this.remote = remote;
    }

    @Override
    public RequestBuilder<Imax> getOrderDetail(long taskId, int taskSource, Integer courierStationType) {
        TaskApiV3 orderApiV3 = ApiContainer.getInstance().getNewTaskApi();
        // 获取订单详情
        return orderApiV3.getOrderDetail(taskId, taskSource, courierStationType);
    }

    /**
     * Arguments pass to pullTasks in the declared order. The parameter names here differ from the
     * interface's, so position, not name, decides meaning.
     */
    @Override
    public Flowable<ResponseBody> fetchNearbyTasks(int cityId, double longitude, double latitude, int type,
                                                   int jdType, int orderType, int page, long showTaskIds, Long supplierId,
                                                   boolean needWeakTasks, int sortRule, String deliveryInfo) {
        // 附近任务请求
        return remote.pullTasks(cityId, longitude, latitude, type,
                jdType, orderType, page, showTaskIds, supplierId,
                needWeakTasks, sortRule, deliveryInfo);
    }

    @Override
    public Flowable<ResponseBody> fetchOrderListByStatus(int userId, String statusList, int pageNumber, int pageSize, long latestOrderId) {
        EventParams params = EventParams.create()
                .put("userid", userId)
                .put("statusList", statusList)
                .put("pageNumber", pageNumber)
                .put("pageSize", pageSize);
        // 传 latestOrderId 字段
        if (latestOrderId != -1) {
            // A latestOrderId of -1 means none, so the key is left out.
            params.put("latestOrderId", latestOrderId);
        }

        // 传luodi_biz_type字段；为10003且当前页面是 ActivityFetchToCMoreList 时传22
        int bizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1);
        // A stored biz type of -1 sends no jdType; otherwise the value is sent as is. The
        // exception is 10003 while the top activity is a ValueProvider reporting
        // ActivityFetchToCMoreList, which sends 22; 10003 on any other screen sends 10003.
        if (bizType != -1) {
            Activity tempActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
            if (bizType == 10003 && tempActivity instanceof ValueProvider
                    && "ActivityFetchToCMoreList".equals(((ValueProvider) tempActivity).getValue2())) {
                params.put("jdType", 22);
            } else {
                params.put("jdType", bizType);
            }
        }

        // 传luodi_current_supplier_id
        int  supplierId = SharedPrefs.getInstance().getInt("luodi_current_supplier_id", -1);
        // Like the biz type, the supplier id is read from SharedPrefs, with -1 meaning absent.
        if (supplierId != -1) {
            params.put("supplierId", supplierId);
        }
        // A first-page request resets the tracker before its time is read below; later pages send
        // whatever positive time the tracker holds.
        if (pageNumber == 1) {
            // 第一页时重置
            tracker.resetUpdateTime();
        }
        // 传最近更新时间
        if (tracker.getUpdateTime() > 0) {
            params.put("latestUpdateTime", tracker.getUpdateTime());
        }

        // The stream passes through tracker.trackUpdateTime, and the next request reads its update
        // time from that same tracker.
        return tracker.trackUpdateTime(remote.getTaskList(params.getParams()));
    }


    @Override
    public Flowable<ResponseBody> uploadReceipts(long taskId, List<String> urls)  {
        TaskApiV3 orderApiV3 = ApiContainer.getInstance().getNewTaskApi();
        // The keys here are orderid (lowercase) and receiptUrls, while both photo uploads below
        // send orderId and photos to the order API.
        return orderApiV3.uploadReceipts(EventParams.of("orderid", taskId).put("receiptUrls", urls).getParams());
    }

    @Override
    public Flowable<ResponseBody> uploadPickupPhotos(long orderId, List<String> urls) {
        return ApiContainer.getInstance().getOrderApi().uploadPickupPhotos(EventParams.of("orderId", orderId).put("photos", urls).getParams());
    }

    @Override
    public Flowable<ResponseBody> uploadPurchasePhotos(long orderId, List<String> urls) {
        return ApiContainer.getInstance().getOrderApi().uploadPurchasePhotos(EventParams.of("orderId", orderId).put("photos", urls).getParams());
    }

    @Override
    public RequestBuilder<String> checkOrderState(long taskId, int orderType) {
        // Sends order_id and create_if_not_exist through remote.sendFinishCode; the second
        // argument, named orderType here, fills create_if_not_exist.
        return remote.sendFinishCode(
                EventParams.of("order_id", taskId).put("create_if_not_exist", orderType).getParams());
    }
}
