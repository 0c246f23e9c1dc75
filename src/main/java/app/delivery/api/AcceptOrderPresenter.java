/*
 * Sends a courier's accept-task request and routes the accepted orders onward. acceptOrder
 * subscribes a progress subscriber bound to the activity's BaseView. On success it builds a
 * TaskBundle and passes the orders to ExceptionScanLauncher.routeDefault; on failure it hands a
 * placeholder Order to OrderErrorHandler. Success, error and failure all end in finish(), which
 * posts the caller's options.event on the default EventBus.
 */
package app.delivery.api;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentAcceptEvent;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams;
import com.velvafen.mobile.delivery.pojo.v2.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.mvp.BaseView;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.order.barcode.OrderErrorHandler;
import app.order.barcode.ScanCache;
import app.order.detail.hint.ExceptionScanLauncher;
import app.order.status.DetailPageGate;
import app.net.api.ApiContainer;
import org.greenrobot.eventbus.EventBus;

public class AcceptOrderPresenter implements AcceptOrderContract {

    public DeliveryApi api;

    public AcceptOrderPresenter(DeliveryApi api) {
        this.api = api;
    }

    /**
     * Only an activity that implements BaseView sends a request; for any other activity nothing
     * happens and no event is posted. A feature gate picks getNewTaskApi or getTaskApi, and each
     * is given the same ids plus ScanCache's scan time.
     */
    @Override
    public void acceptOrder(final long taskId, int orderId, final Activity activity, final AcceptOptions options, final int source, long count, int neededIms, OrderDetailAdditionalParams extrParams) {
        if (activity instanceof BaseView) {
            final BaseView baseView = (BaseView) activity;
            // The callbacks reach the activity only through this weak reference, so a pending
            // request does not keep it alive. If the activity has been collected, routeDefault and
            // the error handler receive null.
            final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
            RequestBuilder<Task> requestBuilder;
            if (DetailPageGate.isFeatureAllowed()) {
                requestBuilder = ApiContainer.getInstance().getNewTaskApi().acceptTask(Long.valueOf(taskId), orderId, ScanCache.getInstance().getScanTime());
            } else {
                requestBuilder = ApiContainer.getInstance().getTaskApi().acceptTask(Long.valueOf(taskId), orderId, ScanCache.getInstance().getScanTime());
            }
            requestBuilder
                    .setRetryCount(2)
                    .setTag("")
                    .subscribe(baseView, new DadaProgressSubscriber<Task>(baseView) {

                        @Override
                        public void onDadaSuccess(Task task) {
                            // A null task returns early after finish(), so options.event is still
                            // posted.
                            if (task == null){
                                finish();
                                return;
                            }
                            // The bundle mixes server fields with values from the call:
                            // options.type, source, count and neededIms. For example, with both
                            // hotel checks true and options.count 7, the source slot is 7 whatever
                            // task.getTaskSource() returns.
                            TaskBundle bundle = new TaskBundle(
                                    task.getTask_id(),
                                    task.getEarnings(),
                                    // 该工作模式下且开关打开时使用 options 中的任务来源
                                    WorkModeUtils.isHotelMode() && ConfigKeys.isOpenAcceptTaskParamFixEnabled()
                                            ? options.count : task.getTaskSource(),
                                    task.getTask_order_over_time_allowance(),
                                    task.isRedPacketTask(),
                                    options.type,
                                    task.getConfirm_content_type(),
                                    source,
                                    count,
                                    neededIms,
                                    task.isOrders_trip_switch(),
                                    task.isRoundTripOrder());

                            // 是否多单
                            if (task.getOrders().size() > 1) {
                                // With more than one order, the server's order list goes to the
                                // launcher unchanged.
                                List<Order> orders = task.getOrders();
                                ExceptionScanLauncher.routeDefault(weakActivity.get(),
                                        bundle,
                                        orders,
                                        null,
                                        extrParams);
                            } else {
                                // A single order is taken from getDefaultOrder and stamped with
                                // the request's task id, the task's confirm type and options.count
                                // as its task source, then wrapped in a one-element list. An empty
                                // order list also lands in this branch.
                                Order order = task.getDefaultOrder();
                                order.setTaskId(taskId);
                                order.setConfirm_content_type(task.getConfirm_content_type());
                                order.setTaskSource(options.count);
                                List<Order> list = new ArrayList<>();
                                list.add(order);
                                ExceptionScanLauncher.routeDefault(weakActivity.get(),
                                        bundle, list, null, extrParams);
                            }
                            finish();
                        }

                        // 结束后发出调用方传入的事件
                        public final void finish() {
                            // Both nulls are checked, so a caller without options or without an
                            // event posts nothing.
                            if (options != null) {
                                if (options.event != null) {
                                    EventBus.getDefault().post(options.event);
                                }
                            }
                        }

                        @Override
                        public void onDadaError(Throwable error) {
                            // The default error handling runs first, and the caller's event is
                            // still posted afterwards.
                            super.onDadaError(error);
                            finish();
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            // The placeholder Order carries the task id and, from options, the
                            // remark (set as overtime allowance) and count (set as task source)
                            // for the error handler to use.
                            Order order = new Order();
                            order.setTaskId(taskId);
                            if (options != null) {
                                order.setTask_order_over_time_allowance(options.remark);
                                order.setTaskSource(options.count);
                            }
                            // An error code of 301 or 303 on a request whose source is 1 also
                            // posts a WeakAssignmentAcceptEvent for this task id.
                            if (apiResponse.getErrorCode().equals("301") || apiResponse.getErrorCode().equals("303")) {
                                if (source == 1) {
                                    WeakAssignmentAcceptEvent event = new WeakAssignmentAcceptEvent();
                                    event.setTaskid(taskId);
                                    EventBus.getDefault().post(event);
                                }
                            }
                            // OrderErrorHandler gets the first chance; the subscriber's default
                            // failure handling runs only when it returns false.
                            if (!OrderErrorHandler.get().handleApiError(weakActivity.get(), apiResponse, order, null)) {
                                super.onDadaFailure(apiResponse);
                            }
                            finish();
                        }
                    });
        }
    }

}
