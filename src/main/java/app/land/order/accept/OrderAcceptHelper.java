/*
 * Runs the courier's order actions for land delivery: accepting orders, reporting arrival at a
 * station with coordinates, submitting claim or return operations, checking B-channel permission
 * and validating pick-up codes. Each entry point narrows the Activity to a BaseView, fills an
 * EventParams map, calls a LandApiService endpoint and handles the reply in an anonymous
 * DadaProgressSubscriber. Results are broadcast on the default EventBus, mostly as an
 * OrderOperationEvent whose order status and next status mark the stage: 1 to 2 for accepting, 3
 * to 4 for arrival, 9 to 10 for operations. Most failure callbacks hand the error to
 * ApiErrorHandler first and fall back to the subscriber's default handling only when it was not
 * handled. Orders are routed by instanceof, so a LandPackageOrder goes to single-order endpoints
 * and a BatchOrderParam to batch endpoints.
 */
package app.land.order.accept;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.landdelivery.AcceptJDOrderResult;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder;
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder;
import com.velvafen.mobile.land.card.view.ActivityLandOrderAlertList;
import com.velvafen.mobile.land.event.ReturningSuccessEvent;
import com.velvafen.mobile.land.event.fetch.FetchDialogUpdateEvent;
import com.velvafen.mobile.land.mytask.fetch.PickUpCodeDialog;
import com.velvafen.mobile.land.mytask.fetch.biz.BatchOrderParam;
import com.velvafen.mobile.land.pojo.CheckPickUpCodeResult;
import com.velvafen.mobile.land.pojo.fetch.BFetchOperationResult;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

import app.net.subscriber.DadaProgressSubscriber;
import app.navigation.RouteNavigator;
import com.velvafen.mobile.delivery.common.OperationInterceptor;
import app.location.request.LocationRequest;
import app.scan.step.ScanStep;
import app.scan.step.ScanStepFactory;
import app.delivery.process.DeliveryProcessManager;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import land.alert.NewWorkerAlert;
import land.api.LandApiService;
import web.urls.WebUrls;
import app.net.api.ApiContainer;
import app.mvp.BaseView;
import org.greenrobot.eventbus.EventBus;

/**
 * 订单接单助手
 * 职责：接单、到站、理赔/退回操作提交、取件码校验等的 UI/网络交互
 */
public class OrderAcceptHelper {

    /** 单例 */
    public static OrderAcceptHelper instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * field is public, so other code can also read or replace it directly.
     */
    public static OrderAcceptHelper getInstance() {
        if (instance == null) {
            instance = new OrderAcceptHelper();
        }
        return instance;
    }

    // =========================================================================
    // 公开入口方法
    // =========================================================================

    /**
     * 接单入口：先执行前置步骤检查，通过后再发起请求
     */
    public void acceptOrder(Activity activity, IFetchOrder order) {
        // Returns silently when the Activity is null, already finishing or not a BaseView. No
        // event is posted in that case.
        if (!isValidActivity(activity)) {
            return;
        }

        // When the first unmet step from the default list reports itself terminal, the order is
        // dispatched. Otherwise only that step's action runs, and this call sends no accept
        // request.
        ScanStep chain = ScanStep.findFirstUnmet(ScanStepFactory.createDefaultSteps());

        if (chain.isTerminal()) {
            dispatchAccept(activity, order);
            return;
        }

        // 存在未满足的步骤时执行其对应动作
        chain.getAction().run();
    }

    /**
     * 接单（带坐标）前置校验，任一检查拦截时直接返回
     */
    public void checkAndAccept(final Activity activity, final IFetchOrder order, final String channelId) {
        // The account, device and work interceptors are checked in that order. The first that
        // returns true stops the call, and the later ones are not evaluated. When all pass, the
        // request uses the static PhoneInfo coordinates and 0.0 for both similar-receiver
        // coordinates.
        if (getOrderManager().checkAccountIntercept(activity)) {
            return;
        }
        if (getOrderManager().checkDeviceIntercept(activity)) {
            return;
        }
        if (getOrderManager().checkWorkIntercept(activity)) {
            return;
        }

        // 所有检查通过，发起带坐标接单
        acceptWithCoords(activity, order, channelId, PhoneInfo.lng, PhoneInfo.lat, 0.0d, 0.0d);
    }

    /**
     * 渠道为 "b" 时发起该订单的请求
     */
    public void acceptWhenFlagged(final Activity activity, final LandPackageOrder forceOrder, final String channelId) {
        // Only the exact value "b" triggers the permission request. Null or any other channel does
        // nothing, and equals on the literal avoids a null dereference.
        if ("b".equals(channelId)) {
            requestOrderAction(activity, forceOrder);
        }
    }

    // =========================================================================
    // 类型分发
    // =========================================================================

    /**
     * 分发接单请求：根据订单类型路由到批量接单或单笔接单
     */
    public final void dispatchAccept(final Activity activity, final IFetchOrder order) {
        // The check is repeated because this method is public and can be reached without going
        // through acceptOrder.
        if (!isValidActivity(activity)) {
            return;
        }

        if (activity instanceof BaseView) {
            // 构建接单事件状态
            final OrderOperationEvent acceptEvent = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
            // The accept stage is marked as 1 going to 2. The same event object is captured by the
            // callbacks below, which overwrite its status and order ids on failure before posting
            // it.
            acceptEvent.setOrderStatus(1);
            acceptEvent.setNextStatus(2);

            // These are two independent checks. An order matching neither type sends nothing, and
            // one matching both would send both requests.
            if (order instanceof BatchOrderParam) {
                requestBatchAccept(activity, (BatchOrderParam) order, acceptEvent);
            }
            if (order instanceof LandPackageOrder) {
                requestSingleAccept(activity, (LandPackageOrder) order, acceptEvent);
            }

        }
    }

    // =========================================================================
    // 接单请求
    // =========================================================================

    /**
     * 批量接单请求
     */
    public final void requestBatchAccept(final Activity activity, final BatchOrderParam order, final OrderOperationEvent acceptEvent) {
        // The cast relies on the caller having verified BaseView, as dispatchAccept does. A direct
        // call with any other Activity throws ClassCastException.
        final BaseView baseView = (BaseView) activity;
        EventParams eventParams = EventParams.create();
        eventParams.put("orderIdList", order.getOrderIdList());
        eventParams.put("supplierDistance", order.getDistance());

        // The scene is 1 when the request comes from the order alert list page and 0 from anywhere
        // else.
        int source = (activity instanceof ActivityLandOrderAlertList) ? 1 : 0;
        eventParams.put("scene", source);

        // On success only a FetchDialogUpdateEvent with code 0 and the order id list is posted.
        // onAcceptSuccess is not called and acceptEvent is not posted on this path.
        ApiContainer.getInstance().getLandApi().batchAcceptPickupOrders(eventParams.getParams()).execute(baseView, new DadaProgressSubscriber<String>(baseView) {
            @Override
            public void onDadaSuccess(String response) {
                // 发出 FetchDialogUpdateEvent
                FetchDialogUpdateEvent updateEvent = new FetchDialogUpdateEvent(0, order.getOrderIdList());
                EventBus.getDefault().post(updateEvent);
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                // The default failure handling runs only when the shared handler left the error
                // unhandled. The event is posted once either way, carrying the order list.
                acceptEvent.setOrderIds(order.getOrderIdList());
                if (handleAcceptFailure(activity, order, apiResponse, acceptEvent)) {
                    super.onDadaFailure(apiResponse);
                } else {
                    // 接单失败后仍带上订单列表发送事件
                    acceptEvent.setStatus(apiResponse.getErrorCode());
                    EventBus.getDefault().post(acceptEvent);
                }
            }

            @Override
            public void onDadaError(Throwable throwable) {
                // The default error display runs first. The failure is then logged and the event
                // is posted with the fixed status "network_error".
                super.onDadaError(throwable);
                onNetworkError(throwable, acceptEvent);
            }
        });
    }

    /**
     * 单笔订单接单请求
     */
    public final void requestSingleAccept(final Activity activity, final LandPackageOrder order, final OrderOperationEvent acceptEvent) {
        final BaseView baseView = (BaseView) activity;
        EventParams eventParams = EventParams.create();
        eventParams.put("order_id", order.getId());
        // This endpoint uses snake_case keys (order_id, supplier_distance), while the batch
        // endpoint uses camelCase.
        eventParams.put("supplier_distance", order.getDistanceBetweenYouAndSupplier());

        HashMap<String, Object> params = eventParams.getParams();
        ApiContainer.getInstance().getLandApi().acceptJdOrder(params).execute(baseView, new DadaProgressSubscriber<String>(baseView) {
            @Override
            public void onDadaSuccess(String response) {
                // The raw response string is parsed inside onAcceptSuccess, which also handles the
                // toasts, the guide and the face-check navigation.
                onAcceptSuccess(response, acceptEvent);
            }

            @Override
            public void onDadaError(Throwable throwable) {
                super.onDadaError(throwable);
                onNetworkError(throwable, acceptEvent);
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                // Unlike the batch path, the event is posted only inside handleAcceptFailure, and
                // only when the handler left the error unhandled. When the handler takes the
                // error, no accept event is sent at all.
                if (handleAcceptFailure(activity, order, apiResponse, acceptEvent)) {
                    super.onDadaFailure(apiResponse);
                }
            }
        });
    }

    // =========================================================================
    // 带坐标接单
    // =========================================================================

    /**
     * 带坐标接单：根据订单类型路由到批量或单笔接口
     *
     * @param activity  当前 Activity
     * @param order     订单参数
     * @param channelId force 参数，为空时使用 "11"
     * @param lng       经度
     * @param lat       纬度
     * @param distLng   相似收货人经度
     * @param distLat   相似收货人纬度
     */
    public void acceptWithCoords(Activity activity, IFetchOrder order, String channelId,
                                 double lng, double lat, double distLng, double distLat) {
        // Two independent type checks, with the single-order check first. An order of neither type
        // sends nothing.
        if (order instanceof LandPackageOrder) {
            requestSingleFetch(activity, (LandPackageOrder) order, channelId, lng, lat, distLng, distLat);
        }
        if (order instanceof BatchOrderParam) {
            requestBatchFetch(activity, (BatchOrderParam) order, channelId, lng, lat, distLng, distLat);
        }
    }

    /**
     * 批量接单（带坐标）
     */
    public void requestBatchFetch(final Activity activity, final BatchOrderParam order, String channelId,
                                  final double lng, final double lat,
                                  final double distLng, final double distLat) {
        if (activity instanceof BaseView) {
            // The weak reference keeps the pending request from holding the Activity. By the time
            // the failure arrives, get() may return null, and that null is passed to the error
            // handler.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            final BaseView baseView = (BaseView) activity;

            EventParams eventParams = EventParams.create();
            eventParams.put("orderIdList", order.getOrderIdList());
            // A null or empty channel is sent as "11". Any other value is passed through
            // unchanged.
            eventParams.put("force", TextUtils.isEmpty(channelId) ? "11" : channelId);
            eventParams.put("lng", lng);
            eventParams.put("lat", lat);
            eventParams.put("similarReceiverLng", distLng);
            eventParams.put("similarReceiverLat", distLat);

            HashMap<String, Object> params = eventParams.getParams();
            // A fresh service is obtained from ApiContainer on each call, whereas the accept
            // methods use getLandApi().
            LandApiService landApiService = ApiContainer.getInstance().create(LandApiService.class);
            landApiService.batchArriveStation(params)
                    .execute(baseView, new DadaProgressSubscriber<BFetchOperationResult>(baseView) {

                        @Override
                        public void onDadaSuccess(BFetchOperationResult result) {
                            // The refresh event is sent with code 1, whereas submitOperation
                            // passes 3 or 4 and onAcceptSuccess passes 5. A result type of 11 also
                            // shows the new-worker alert over the current top Activity, not
                            // necessarily the requesting one.
                            result.toastByResultAndSendRefreshEvent(1);
                            if (result.resultType() == 11) {
                                NewWorkerAlert.getInstance().show(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity());
                            }
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            String errorCode = apiResponse.getErrorCode();
                            // The error code travels as the request's query, together with the
                            // coordinates used for this call, so that ApiErrorHandler receives
                            // them.
                            LocationRequest locationRequest = new LocationRequest();
                            locationRequest.setQuery(errorCode);
                            locationRequest.setLongitude(lng);
                            locationRequest.setLatitude(lat);

                            dismissDialog();

                            Activity currentActivity = activityRef.get();
                            ApiErrorHandler handler = ApiErrorHandler.getInstance();
                            // No OrderOperationEvent is posted for a batch arrival failure, unlike
                            // the single-order arrival path.
                            boolean handled = handler.handleError(currentActivity, apiResponse, order, locationRequest);
                            if (!handled) {
                                super.onDadaFailure(apiResponse);
                            }
                        }

                        @Override
                        public void onDadaError(Throwable throwable) {
                            super.onDadaError(throwable);
                        }
                    });
        }
    }

    /**
     * 单笔接单（带坐标）
     */
    public void requestSingleFetch(final Activity activity, final LandPackageOrder order, String channelId,
                                   final double lng, final double lat,
                                   final double distLng, final double distLat) {
        if (activity instanceof BaseView) {
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            final BaseView baseView = (BaseView) activity;

            // The process code is computed before the request is sent. It is captured by the
            // success callback and passed to completeProcess as the stage.
            int processCode = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());

            final OrderOperationEvent arriveEvent = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
            // The arrival stage is marked as 3 going to 4.
            arriveEvent.setOrderStatus(3);
            arriveEvent.setNextStatus(4);

            EventParams eventParams = EventParams.create();
            eventParams.put("orderId", order.getId());
            eventParams.put("force", TextUtils.isEmpty(channelId) ? "11" : channelId);
            eventParams.put("lng", lng);
            eventParams.put("lat", lat);
            eventParams.put("similarReceiverLng", distLng);
            eventParams.put("similarReceiverLat", distLat);

            HashMap<String, Object> params = eventParams.getParams();
            LandApiService landApiService = ApiContainer.getInstance().create(LandApiService.class);
            landApiService.postJdArriveStation(params)
                    .execute(baseView, new DadaProgressSubscriber<JSONObject>(baseView) {

                        @Override
                        public void onDadaSuccess(JSONObject result) {
                            // The JSON body of a successful reply is ignored; only the order, the
                            // captured process code and the event are used.
                            onDeliverySuccess(order, processCode, arriveEvent);
                        }

                        @Override
                        public void onDadaError(Throwable throwable) {
                            super.onDadaError(throwable);
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            String errorCode = apiResponse.getErrorCode();
                            // The status is set first, and the event is posted before the handler
                            // runs. Listeners therefore see the failure code whether or not the
                            // handler takes the error.
                            arriveEvent.setStatus(errorCode);

                            LocationRequest locationRequest = new LocationRequest();
                            locationRequest.setQuery(errorCode);
                            locationRequest.setLongitude(lng);
                            locationRequest.setLatitude(lat);

                            dismissDialog();

                            EventBus.getDefault().post(arriveEvent);

                            ApiErrorHandler apiErrorHandler = ApiErrorHandler.getInstance();
                            Activity currentActivity = activityRef.get();
                            boolean handled = apiErrorHandler.handleError(currentActivity, apiResponse, order, locationRequest);
                            if (!handled) {
                                super.onDadaFailure(apiResponse);
                            }
                        }
                    });
        }
    }

    // =========================================================================
    // 操作单提交
    // =========================================================================

    /**
     * 提交操作单（opType 1 为理赔，2 为退回）
     */
    public void submitOperation(final Activity activity, final IFetchOrder order, String channelId,
                                final HashMap<String, Object> params) {
        // Nothing is sent when the Activity is not a BaseView.
        if (activity instanceof BaseView) {
            final BaseView baseView = (BaseView) activity;

            final OrderOperationEvent operationEvent = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
            // The operation stage is marked as 9 going to 10.
            operationEvent.setOrderStatus(9);
            operationEvent.setNextStatus(10);

            // A missing opType counts as 1, a claim. The value is parsed through toString, so an
            // Integer 2 and a String "2" both give 2, while a non-numeric value throws
            // NumberFormatException.
            final int opType = params.get("opType") == null ? 1 : Integer.parseInt(params.get("opType").toString());
            if (opType == 2) {
                // Only returns carry a force value, which defaults to "11" when the channel is
                // empty. It is written straight into the caller's map, so the caller's map gains
                // the "force" entry.
                params.put("force", TextUtils.isEmpty(channelId) ? "11" : channelId);
            }

            LandApiService landApiService = ApiContainer.getInstance().create(LandApiService.class);
            landApiService.returnFinish(params).executeWithOptions(baseView, false, true, new DadaProgressSubscriber<BFetchOperationResult>(baseView) {

                @Override
                public void onDadaSuccess(BFetchOperationResult result) {
                    // A single order gets a resource toast and the operation event. A batch order
                    // gets the result's own toast and refresh with code 3 or 4, and no operation
                    // event. Any opType other than 1 is treated as a return for the toasts.
                    if (order instanceof LandPackageOrder) {
                        if (opType == 1) {
                            DDToast.showMessageRes(R.string.claim_settlement_success);
                        } else {
                            DDToast.showMessageRes(R.string.return_success);
                        }
                        EventBus.getDefault().post(operationEvent);
                    }

                    if (order instanceof BatchOrderParam) {
                        if (opType == 1) {
                            result.toastByResultAndSendRefreshEvent(3);
                        } else {
                            result.toastByResultAndSendRefreshEvent(4);
                        }
                    }

                    // Only an opType of exactly 2 posts ReturningSuccessEvent. For example, an
                    // opType of 3 shows the return toast but posts no returning event.
                    if (opType == 2) {
                        ReturningSuccessEvent returningSuccessEvent = new ReturningSuccessEvent();
                        EventBus.getDefault().post(returningSuccessEvent);
                    }
                }

                @Override
                public void onDadaError(Throwable throwable) {
                    super.onDadaError(throwable);
                }

                @Override
                public void onDadaFailure(ApiResponse apiResponse) {
                    String errorCode = apiResponse.getErrorCode();
                    operationEvent.setStatus(errorCode);

                    LocationRequest locationRequest = new LocationRequest();
                    // The request carries the Activity as callback and the original parameter map,
                    // including any force value added above, so the handler receives them.
                    locationRequest.setCallback((BaseView) activity);
                    locationRequest.setQuery(errorCode);
                    locationRequest.setParams(params);

                    dismissDialog();

                    // As with arrival, the failed event is posted before the handler decides
                    // whether it takes the error.
                    EventBus.getDefault().post(operationEvent);

                    ApiErrorHandler apiErrorHandler = ApiErrorHandler.getInstance();
                    boolean handled = apiErrorHandler.handleError(activity, apiResponse, order, locationRequest);
                    if (!handled) {
                        super.onDadaFailure(apiResponse);
                    }
                }
            });
        }
    }

    /**
     * 检查前置条件后再提交操作单
     * 注意：理赔（opType=1）无需前置检查直接提交；其他操作需通过与接单相同的检查
     */
    public void submitOperationChecked(final Activity activity, final IFetchOrder order, String channelId,
                                       final HashMap<String, Object> params) {
        // A null map returns without any request or event.
        if (params == null) {
            return;
        }

        // 理赔操作直接提交
        if (params.get("opType") != null && Integer.parseInt(params.get("opType").toString()) == 1) {
            // A claim skips the interceptors. When opType is missing, the checks below do run, yet
            // submitOperation then treats the request as a claim.
            submitOperation(activity, order, channelId, params);
            return;
        }

        // 其他操作需前置检查（与接单共享同一套检查逻辑）
        if (getOrderManager().checkAccountIntercept(activity)) {
            return;
        }
        if (getOrderManager().checkDeviceIntercept(activity)) {
            return;
        }
        if (getOrderManager().checkWorkIntercept(activity)) {
            return;
        }

        submitOperation(activity, order, channelId, params);
    }

    /** 送达成功后的处理 */
    public final void onDeliverySuccess(LandPackageOrder order, int stage, OrderOperationEvent operationEvent) {
        // The toast text is a fixed literal. The process is then completed with the stage captured
        // before the request, the event is posted, and the new-worker alert is shown over the
        // current top Activity.
        DDToast.showMessage("送达成功！");
        DeliveryProcessManager deliveryProcessManager = DeliveryProcessManager.getInstance();
        deliveryProcessManager.completeProcess(order.getOrder_process_info(), stage, order.getId());
        EventBus.getDefault().post(operationEvent);
        NewWorkerAlert.getInstance().show(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity());
    }

    /** 获取 AppConfig */
    public final OperationInterceptor getOrderManager() {
        // The interceptor is looked up from the application on every call rather than cached.
        return DadaApplication.getInstance().getOperationInterceptor();
    }

    // =========================================================================
    // 打开网页
    // =========================================================================

    /** 记录日志并通过 WebView 打开订单链接 */
    public final void openOrderWebUrl(long orderId, String channelId) {
        // A random UUID is generated per call, and the same id is placed into the URL and into the
        // log entry, linking the two.
        String traceId = UUID.randomUUID().toString();
        String pickB = WebUrls.getPickUrlByOrder(orderId, traceId, channelId);

        EventParams eventParams = EventParams.create();
        eventParams.put("url", pickB);
        eventParams.put("uuid", traceId);
        HashMap<String, Object> params = eventParams.getParams();
        AppLogSender.sendLogNew(1106050, params);

        // The page opens whatever the outcome of sending the log.
        RouteNavigator.openWebViewFetchB(pickB);
    }

    /**
     * 校验取件码
     */
    public void checkPickUpCode(final Activity activity, final long orderId, final String pickUpCode,
                                final PickUpCodeDialog.OnSuccessListener listener) {
        if (activity instanceof BaseView) {
            final BaseView baseView = (BaseView) activity;

            // The code is added only when it is non-empty. A null or empty code sends the order id
            // alone.
            EventParams params = EventParams.create().put("orderId", orderId);
            if (!TextUtils.isEmpty(pickUpCode)) {
                params.put("code", pickUpCode);
            }

            LandApiService landApiService = ApiContainer.getInstance().create(LandApiService.class);
            landApiService.validatePickUpCode(params.getParams())
                    .executeWithOptions(baseView, false, true, new DadaProgressSubscriber<CheckPickUpCodeResult>(baseView) {
                        @Override
                        public void onDadaSuccess(CheckPickUpCodeResult checkPickUpCodeResult) {
                            // The listener is optional and runs only on success. A failure or an
                            // error gets the default handling and never reaches the listener.
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onDadaError(Throwable throwable) {
                            super.onDadaError(throwable);
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            super.onDadaFailure(apiResponse);
                        }
                    });
        }
    }

    /**
     * 检查订单的 B 渠道权限，通过后打开订单网页
     */
    public final void requestOrderAction(final Activity activity, final LandPackageOrder order) {
        if (activity instanceof BaseView) {
            final BaseView baseView = (BaseView) activity;
            // The single order id is sent as a one-element array under the batch key orderIdList.
            EventParams params = EventParams.create().put("orderIdList", new Long[]{order.getId()});

            LandApiService landApiService = ApiContainer.getInstance().create(LandApiService.class);
            landApiService.checkBWorkPermission(params.getParams())
                    .execute(baseView, new DadaProgressSubscriber<String>(baseView) {
                        @Override
                        public void onDadaSuccess(String response) {
                            // The page is opened with the channel fixed to "b".
                            openOrderWebUrl(order.getId(), "b");
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            // Only this one error code goes to ApiErrorHandler, passing the top
                            // Activity, an empty BatchOrderParam and a null request. The handler's
                            // return value is ignored, so for this code the default failure
                            // handling never runs.
                            if (TextUtils.equals(apiResponse.getErrorCode(), "160333")) {
                                Activity currentActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
                                ApiErrorHandler handler = ApiErrorHandler.getInstance();
                                BatchOrderParam batchParam = new BatchOrderParam();
                                handler.handleError(currentActivity, apiResponse, batchParam, null);
                            } else {
                                super.onDadaFailure(apiResponse);
                            }
                        }
                    });
        }
    }

    // =========================================================================
    // 内部工具方法
    // =========================================================================

    /** 接单成功后的处理 */
    public void onAcceptSuccess(final String response, final OrderOperationEvent acceptEvent) {
        // Success is logged together with the full raw response.
        EventParams eventParams = EventParams.withActionTime().put("accept_order_success", Boolean.TRUE).put("content", response);
        AppLogSender.sendLogNew(1106088, eventParams.getParams());

        // 解析服务端返回的批量接单结果
        BFetchOperationResult bFetchOperationResult = JsonUtil2.parseObject(response, BFetchOperationResult.class);
        // The response is treated as a batch result when either the failed or the successful id
        // list parses as non-null. It then gets the result toast with code 5; otherwise the
        // generic accept toast is shown.
        if (bFetchOperationResult != null && (bFetchOperationResult.getFailedOrderIds() != null || bFetchOperationResult.getSuccessOrderIds() != null)) {
            bFetchOperationResult.toastByResultAndSendRefreshEvent(5);
        } else {
            DDToast.showMessageRes(R.string.accept_order_success);
        }

        // 当前页面不是 ActivityLandOrderAlertList 时继续处理引导和人脸识别结果
        Activity currentActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        // The check uses the current top Activity, not the one that started the request. The
        // accept event below is posted in both branches, after any navigation.
        if (!(currentActivity instanceof ActivityLandOrderAlertList)) {
            // 首次接单引导跳转
            SharedPrefs sharedPrefs = SharedPrefs.getInstance();
            // The flag defaults to true, so the guide opens on the first accept. The flag is then
            // set to false, so later accepts skip the guide until the stored preference is
            // cleared.
            boolean isFirstAccept = sharedPrefs.getBoolean("first_accept_order_guide", true);
            if (isFirstAccept) {
                String pageUrl100 = WebUrls.getPage100Url();
                RouteNavigator.openWebViewSimple(pageUrl100);
                SharedPrefs.getInstance().putBoolean("first_accept_order_guide", false);
            }

            // 人脸识别结果的后续处理跳转
            AcceptJDOrderResult acceptJDOrderResult = JsonUtil2.parseObject(response, AcceptJDOrderResult.class);
            if (acceptJDOrderResult != null && acceptJDOrderResult.getFaceRecognitionRecordId() > 0) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.get("checkFaceOutput") != null) {
                    TodoAfterTrack todoAfterTrack = JsonUtil2.parseObject(JsonUtil2.toJson(jsonObject.get("checkFaceOutput")), TodoAfterTrack.class);
                    if (todoAfterTrack != null && todoAfterTrack.haveSomethingTodo()) {
                        RouteNavigator.openLandTrackNotice(todoAfterTrack, 3, null, acceptJDOrderResult.getFaceRecognitionRecordId(), acceptJDOrderResult.getTriggerEvent());
                    }
                }
            }
        }

        // 发送接单成功事件
        EventBus.getDefault().post(acceptEvent);
    }

    /**
     * 处理接单失败，返回 true 表示统一处理器未处理（需要继续传播错误）
     */
    public final boolean handleAcceptFailure(final Activity activity,
                                             final IFetchOrder order,
                                             final ApiResponse apiResponse,
                                             final OrderOperationEvent acceptEvent) {
        // The failure is logged with the server message, and the status is set to the error code.
        // The handler then gets an empty LocationRequest. For example, if the handler returns
        // false, the event is posted here and true is returned, so the caller runs its default
        // handling. If the handler returns true, nothing is posted here and false is returned.
        EventParams eventParams = EventParams.withActionTime().put("accept_order_success", Boolean.FALSE).put("fail_reason", apiResponse.getErrorMsg());
        AppLogSender.sendLogNew(1106088, eventParams.getParams());
        acceptEvent.setStatus(apiResponse.getErrorCode());

        LocationRequest locationRequest = new LocationRequest();
        // 交由统一处理器处理
        ApiErrorHandler apiErrorHandler = ApiErrorHandler.getInstance();
        boolean notHandled = !apiErrorHandler.handleError(activity, apiResponse, order, locationRequest);
        if (notHandled) {
            EventBus.getDefault().post(acceptEvent);
        }
        return notHandled;
    }

    /** 网络异常处理 */
    public void onNetworkError(Throwable throwable, final OrderOperationEvent acceptEvent) {
        // The throwable's message is logged as it is, even when it is null.
        EventParams eventParams = EventParams.withActionTime().put("accept_order_success", Boolean.FALSE).put("fail_reason", throwable.getMessage());
        AppLogSender.sendLogNew(1106088, eventParams.getParams());

        acceptEvent.setStatus("network_error");
        EventBus.getDefault().post(acceptEvent);
    }

    /** 校验 Activity 是否有效（非空、未结束、是 BaseView） */
    public final boolean isValidActivity(Activity activity) {
        // The null check comes first, so isFinishing is never called on a null reference.
        return activity != null && !activity.isFinishing() && activity instanceof BaseView;
    }
}
