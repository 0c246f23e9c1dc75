/*
 * Starts order and task acceptance from several entry points and builds the callbacks that react
 * to the server's answer. Each accept method first checks the activity with isAliveBaseActivity.
 * It then packs the order, task or bundle into a NecessaryInfo together with originFrom and hands
 * an AcceptOrderPresenter and a numeric business type to an AcceptOrderManager. Each presenter
 * overrides createObservable to choose one of the create...Callback builders, whose subscriber
 * posts EventBus events, shows toasts and routes failures to either the agreement dialog or
 * OrderErrorHandler. createOrderAcceptCallback chains a second request through finishPickup on
 * success. The fields originFrom and acceptListener are read again when a callback runs, not
 * copied when it is built.
 */
package app.order.accept;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.DeleteAssignOrderEvent;
import com.velvafen.mobile.delivery.event.FirstOrderRewardRefreshEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PullTaskOperationEvent;
import com.velvafen.mobile.delivery.event.SurplusNumUpdateEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentAcceptEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentVoiceAcceptEvent;
import com.velvafen.mobile.delivery.event.grabtask.AddGrabTaskEvent;
import com.velvafen.mobile.delivery.event.timely.RefreshHomeTabCountEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.order.voice.ArriveShopVoiceUtil;
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.jd.security.norbelor.core.Bridge;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.delivery.api.OrderActionApi;
import app.delivery.api.TaskOperationApi;
import app.navigation.RouteNavigator;
import app.navigation.agreement.AgreementDialog;
import app.net.api.ApiContainer;
import app.common.permission.OrderDbUtils;
import app.common.permission.OrderTaskService;
import app.common.permission.RootChecker;
import app.common.permission.WorkModeUtils;
import app.dot.report.DotReporter;
import app.web.cookie.HomeView;
import app.route.provider.RoutePlanRefresher;
import app.order.barcode.ScanCache;
import app.order.barcode.OrderErrorHandler;
import app.order.barcode.SoundVibrator;
import app.scan.step.ScanStepFactory;
import app.util3.CollectionUtils;
import app.util3.AppStateUtil;
import app.util3.EventParams;
import app.util3.GpsUtil;
import app.net.subscriber.DadaProgressSubscriber;
import app.mvp.BaseView;
import jma.touch.OrderTaskTracker;
import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;

public class OrderAcceptor {

    /**
     * Optional failure hook. Only createTaskAcceptCallback reads it: when it is non-null, that
     * callback's non-agreement failure path calls onFailure instead of OrderErrorHandler and the
     * base failure handling. Because the field is read when the response arrives, setting or
     * clearing it after an accept has started still changes how that accept's failure is handled.
     * It is also assignable through setAcceptListener.
     */
    public AcceptListener acceptListener;
    /**
     * Code for where the accept was started. Each accept method copies it into NecessaryInfo
     * through setAreaOrderFrom when the request starts. The callbacks read the field again when
     * the response comes back, for FailOptions.withStatusCode, for the real-time log parameters
     * and for the 28/29 checks that post WeakAssignmentAcceptEvent. If the field changes between
     * request and response, these two readings differ.
     */
    public int originFrom;

    /**
     * Accepts a single order that has no task. isRequestAroundOrders decides which callback
     * handles the response and therefore whether a successful accept is followed by the pickup
     * request in finishPickup.
     */
    public final void acceptOrderDirect(Activity activity, Order order, boolean isRequestAroundOrders) {
        if (!isAliveBaseActivity(activity)) {
            return;
        }
        // Hotel and smart-service modes use business type 13; every other work mode uses 2. The
        // type is passed unchanged to AcceptOrderManager.
        int acceptUniqueOrderType = WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode() ?
                13 : 2;

        NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setOrder(order)
                .setAreaOrderFrom(originFrom)
                .build();

        // createObservable chooses the subscriber. When isRequestAroundOrders is true,
        // createOrderAcceptCallback is used: its success calls finishPickup and sends a second
        // request. When it is false, createSimpleAcceptCallback only toasts and posts the accepted
        // event. The first branch takes the order from info while the second uses the captured
        // parameter.
        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override public DadaProgressSubscriber<String> createObservable() {
                if (isRequestAroundOrders) {
                    return createOrderAcceptCallback(getActivityRef(), info.order, this);
                } else {
                    return createSimpleAcceptCallback(getActivityRef(), order, this);
                }
            }
        };

        // Runs the accept with the default scan steps from ScanStepFactory. acceptWithDot and
        // acceptWithDotAlt call accept() without steps instead.
        new AcceptOrderManager(activity,
                acceptUniqueOrderType, info,
                acceptOrderPresenter
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps());
    }

    /**
     * Writes taskId and the over-time allowance onto the order before branching, so both paths
     * carry them. A positive taskId wraps the order into a Task through buildTask and takes the
     * task flow, with scan code 1 for scanned orders and 0 otherwise. A zero or negative taskId
     * records a trace with acceptSource and accepts the bare order with isRequestAroundOrders
     * false, so no pickup request follows.
     */
    @Bridge.MethodTag
    public void acceptTask(Activity activity, Order order, long taskId, String
            orderCompleteTime, OrderTaskInfo orderTaskInfo, int acceptSource) {
        order.setTaskId(taskId);
        order.setTask_order_over_time_allowance(orderCompleteTime);
        if (taskId > 0) {
            acceptTaskDirect(activity, buildTask(order, taskId, orderCompleteTime, orderTaskInfo),
                    order.isFromScan() ? 1 : 0);
        } else {
            AcceptOrderTracer.traceAcceptOrder(acceptSource, taskId, order.getId());
            acceptOrderDirect(activity, order, false);
        }
    }

    /**
     * Same branching as acceptTask, except that in the task branch the built Task can be marked as
     * voice-controlled before it is accepted. The order branch ignores isVoiceControl.
     */
    @Bridge.MethodTag
    public void acceptTaskVoice(Activity activity, Order order, long taskId, String
            orderCompleteTime, OrderTaskInfo orderTaskInfo, int acceptSource, boolean isVoiceControl) {
        order.setTaskId(taskId);
        order.setTask_order_over_time_allowance(orderCompleteTime);
        if (taskId > 0) {
            Task task = buildTask(order, taskId, orderCompleteTime, orderTaskInfo);
            // Voice control later decides in createTaskAcceptCallback whether the success and
            // failure sounds play and whether a WeakAssignmentVoiceAcceptEvent is posted. Each
            // call builds a fresh Task, so a false flag simply leaves the Task's default.
            if (isVoiceControl) {
                task.setVoiceControl(true);
            }

            acceptTaskDirect(activity, task, order.isFromScan() ? 1 : 0);
        } else {
            AcceptOrderTracer.traceAcceptOrder(acceptSource, taskId, order.getId());
            acceptOrderDirect(activity, order, false);
        }
    }

    /**
     * Builds a Task whose first order is always the passed order. If orderTaskInfo lists more than
     * one order, that list is used and every entry gets its distance from getDistanceMap, or 0
     * when the map has no entry. Otherwise, with null info or at most one order, a new single-item
     * list is used. Task source and earnings are taken from the passed order only, never from the
     * other orders in the list.
     */
    public final Task buildTask(Order order, long taskId, String orderCompleteTime, OrderTaskInfo
            orderTaskInfo) {
        Task task = new Task(taskId);
        task.setTask_order_over_time_allowance(orderCompleteTime);
        List<Order> orders = new ArrayList<>();
        if (orderTaskInfo != null && orderTaskInfo.getOrderList().size() > 1) {
            orders = orderTaskInfo.getOrderList();
            for (Order o : orders) {
                Float distance = orderTaskInfo.getDistanceMap().get(o.getId());
                // Unboxing is guarded here: a missing map entry gives a distance of 0 rather than
                // a NullPointerException.
                o.setDistanceBetweenYouAndSupplier(distance == null ? 0 : distance);
            }

            // Overwrites index 0 after the distance loop, so the distance set on the replaced
            // entry is dropped and the passed order keeps its own. Example: listed orders [A, B,
            // C] and passed order X give the Task [X, B, C]. The write goes into the list returned
            // by getOrderList.
            orders.set(0, order);
        } else {
            orders.add(order);
        }
        task.setOrders(orders);
        task.setTaskSource(order.getTaskSource());
        task.setEarnings(order.getEarnings());
        return task;

    }

    /**
     * Accepts an appended order with the fixed business type 4. createAppendAcceptCallback handles
     * the response, and on success it also notifies TaskOperationApi through
     * acceptOrderWithOptions. The callback takes the order from getInfo() at the moment
     * createObservable runs.
     */
    public void grabTask(Activity activity, final Order order) {
        if (!isAliveBaseActivity(activity)) {
            return;
        }
        NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setOrder(order)
                .setAreaOrderFrom(originFrom)
                .build();

        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override public DadaProgressSubscriber<String> createObservable() {
                return createAppendAcceptCallback(getActivityRef(), getInfo().order);
            }
        };
        new AcceptOrderManager(activity,
                4,
                info,
                acceptOrderPresenter
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps());
    }

    /**
     * Accepts a bundle of orders as one task. orderList must hold at least one order, because its
     * first entry is read here for the scan code and again in createBatchAcceptCallback. The scan
     * code reflects only that first order, and the refresh id is the current ScanCache scan time.
     */
    public void acceptTaskBundle(final Activity activity, final TaskBundle taskBundle, final List<Order> orderList) {
        if (!isAliveBaseActivity(activity)) {
            return;
        }
        // Hotel and smart-service modes use business type 16; all other modes use 8.
        int businessType = (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) ?
                16 : 8;
        int scanCode = orderList.get(0).isFromScan() ? 1 : 0;

        NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setTaskBundle(taskBundle)
                .setAreaOrderFrom(originFrom)
                .setOrderList(orderList)
                .setScanCode(scanCode)
                .setRefreshId(ScanCache.getInstance().getScanTime())
                .build();

        // The callback receives the whole NecessaryInfo, so it reads the bundle's taskId and the
        // order list from what this method just built.
        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override
            public DadaProgressSubscriber<String> createObservable() {
                return createBatchAcceptCallback(getActivityRef(), getInfo(), this);
            }
        };

        new AcceptOrderManager(activity,
                businessType,
                info,
                acceptOrderPresenter
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps());
    }

    /**
     * Accepts one order with dot reporting, using business type 11. The builder here is created
     * without a user id, acceptUniqueType is stored through setAcceptInShopOrderType, and the
     * manager runs accept() without scan steps. acceptUniqueType and dotBundle are also captured
     * for the DotInfo extras that createTrackedAcceptCallback reports.
     */
    public void acceptWithDot(final Activity activity, final Order order, int acceptUniqueType, final DotBundle dotBundle) {
        if (!isAliveBaseActivity(activity)) {
            return;
        }
        final NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder()
                .setOrder(order)
                .setAreaOrderFrom(originFrom)
                .setAcceptInShopOrderType(acceptUniqueType)
                .build();

        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override
            public DadaProgressSubscriber<String> createObservable() {
                return createTrackedAcceptCallback(getActivityRef(), order, this, acceptUniqueType, dotBundle);
            }
        };
        new AcceptOrderManager(activity,
                11,
                info,
                acceptOrderPresenter
        ).accept();
    }

    /**
     * Accepts an order with business type 9. acceptOrder reaches this method when the work mode is
     * "1". The response goes to createNewAcceptCallback, which posts its own status pair (3 to 4
     * on success).
     */
    public void acceptByNewFlow(final Activity activity, final Order order) {
        if (!isAliveBaseActivity(activity)) {
            return;
        }
        NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setOrder(order)
                .setAreaOrderFrom(originFrom)
                .build();

        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override
            public DadaProgressSubscriber<String> createObservable() {
                return createNewAcceptCallback(getActivityRef(), order, this);
            }
        };

        new AcceptOrderManager(activity,
                9,
                info,
                acceptOrderPresenter
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps());
    }

    /**
     * Builds the subscriber for acceptByNewFlow. Success shows a toast, posts an
     * OrderOperationEvent with status 3 and next status 4, and reports root status. Failure posts
     * an event with the error code and status 1 to 3 before choosing between the agreement dialog
     * and OrderErrorHandler. onDadaError is not overridden, so on a transport error no
     * OrderOperationEvent is posted from here.
     */
    public final DadaProgressSubscriber<String> createNewAcceptCallback(
            final WeakReference<Activity> activityRef,
            final Order order,
            final AcceptOrderPresenter acceptOrderPresenter) {
        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {
            @Override
            public void onDadaSuccess(String data) {
                DDToast.showSuccess("接单取货成功了");
                OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent
                        .getSuccessStatus());
                event.setOrderStatus(3);
                event.setNextStatus(4);
                EventBus.getDefault().post(event);

                RootChecker.reportRootStatus();
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                OrderOperationEvent event = new OrderOperationEvent(order.getId(), response.getErrorCode());
                event.setOrderStatus(1);
                event.setNextStatus(3);
                EventBus.getDefault().post(event);

                // The agreement dialog opens only when the error code is "337", the user is logged
                // in and the presenter is not yet cancelled. cancel() runs first, so later
                // failures seen by the same presenter go to the error handler. The dialog callback
                // only opens the agreement URL in a web view.
                boolean needSign = TextUtils.equals(response.getErrorCode(),
                        "337") && Transporter.isLogin();
                if (!acceptOrderPresenter.isCancelled() && needSign) {
                    acceptOrderPresenter.cancel();
                    AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
                            new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                                }
                            });
                } else {
                    // FailOptions carries both the response error code and originFrom. When
                    // handleApiError returns false, the base subscriber's default failure handling
                    // runs instead.
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withFinishCode(response.getErrorCode());
                    failOptions.withStatusCode(originFrom);
                    boolean isDetailOperation = OrderErrorHandler.get()
                            .handleApiError(activityRef.get(), response, order, failOptions);
                    if (!isDetailOperation) {
                        super.onDadaFailure(response);
                    }
                }
            }
        };
    }

    /**
     * Same flow as acceptWithDot, but with business type 10. acceptUniqueType is stored through
     * setAcceptUniqueOrderType instead of setAcceptInShopOrderType, and the response goes to
     * createTrackedSilentCallback, whose success toast depends on the home-guide flag.
     */
    public void acceptWithDotAlt(final Activity activity, final Order order, int acceptUniqueType, final DotBundle dotBundle) {
        if (!isAliveBaseActivity(activity)) {
            return;
        }
        NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder()
                .setOrder(order)
                .setAreaOrderFrom(originFrom)
                .setAcceptUniqueOrderType(acceptUniqueType)
                .build();

        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override
            public DadaProgressSubscriber<String> createObservable() {
                return createTrackedSilentCallback(getActivityRef(), order, this, acceptUniqueType, dotBundle);
            }
        };
        new AcceptOrderManager(activity,
                10,
                info,
                acceptOrderPresenter
        ).accept();
    }

    /**
     * 直接通过订单接单
     */
    public void acceptOrder(Activity activity, Order order) {
        // A positive task id sends the order through acceptOrderWithTask. Both that path and the
        // trace-plus-direct path below use createOrderAcceptCallback, so a successful accept is
        // followed by finishPickup.
        if (order.getTaskId() > 0) {
            acceptOrderWithTask(activity, order);
        } else {
            // Work mode "1" takes acceptByNewFlow and returns before the trace. Every other mode
            // traces with source 2 and calls acceptOrderDirect with isRequestAroundOrders true.
            boolean isByNewFlow = WorkModeUtils.getCurrentWorkMode().equals("1");
            if (isByNewFlow) {
                acceptByNewFlow(activity, order);
                return;
            }
            AcceptOrderTracer.traceAcceptOrder(2, order.getTaskId(), order.getId());
            acceptOrderDirect(activity, order, true);
        }
    }

    /**
     * Accepts a prepared Task. Hotel and smart-service modes use business type 14, all others 1.
     * The info also carries the scan code and the current ScanCache scan time, and
     * createTaskAcceptCallback later reads the Task back from getInfo().
     */
    public final void acceptTaskDirect(Activity activity, Task task, int scanCode) {

        if (!isAliveBaseActivity(activity)) {
            return;
        }
        int businessType = (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) ?
                14 : 1;

        NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setTask(task)
                .setScanCode(scanCode)
                .setAreaOrderFrom(originFrom)
                .setRefreshId(ScanCache.getInstance().getScanTime())
                .build();

        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override public DadaProgressSubscriber<String> createObservable() {
                return createTaskAcceptCallback(getActivityRef(), getInfo().task, this);
            }
        };
        new AcceptOrderManager(activity,
                businessType, info,
                acceptOrderPresenter
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps());
    }

    /**
     * Accepts an order that already has a task id, without building a Task. Hotel and
     * smart-service modes use business type 15, others 6. Because createOrderAcceptCallback
     * handles the response, a successful accept uploads tracking with the order's task id and then
     * sends the pickup request.
     */
    public final void acceptOrderWithTask(Activity activity, Order order) {

        if (!isAliveBaseActivity(activity)) {
            return;
        }
        int businessType = (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) ?
                15 : 6;
        int scanCode = order.isFromScan() ? 1 : 0;
        NecessaryInfo info = new NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setOrder(order)
                .setScanCode(scanCode)
                .setAreaOrderFrom(originFrom)
                .setRefreshId(ScanCache.getInstance().getScanTime())
                .build();

        AcceptOrderPresenter acceptOrderPresenter = new AcceptOrderPresenter(activity) {
            @Override public DadaProgressSubscriber<String> createObservable() {
                DadaProgressSubscriber<String> callback = createOrderAcceptCallback(getActivityRef(),
                        getInfo().order,
                        this);
                return callback;
            }
        };
        new AcceptOrderManager(activity,
                businessType, info,
                acceptOrderPresenter
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps());
    }

    public void acceptTaskDefault(final Activity activity, final Task task) {
        // The task's default order must be non-null here, since its scan flag is read before
        // acceptTaskDirect checks the activity.
        Order order = task.getDefaultOrder();
        int scanCode = order.isFromScan() ? 1 : 0;
        acceptTaskDirect(activity, task, scanCode);
    }


    /**
     * Builds the request parameters for finishPickup. The location fields are read from
     * PhoneInfo's static fields at call time, and is_scan_code is always 1, whatever the order's
     * own scan flag.
     */
    public final HashMap<String, Object> buildAcceptParams(int userId, long orderId) {
        return EventParams.of("userid", userId)
                .put("orderid", orderId).put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("gps_enable", GpsUtil.getGpsStatusCode())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("is_scan_code", 1)
                .getParams();
    }

    /**
     * Reports the pickup together with the current location right after the order was accepted.
     */
    public final void finishPickup(final WeakReference<Activity> activityRef, final Order order, final int userId) {

        // Returns before any request when the activity is gone, finishing or not a BaseView,
        // because the same activity is cast to BaseView to bind the subscription and to drive the
        // progress subscriber.
        if (!isAliveBaseActivity(activityRef.get())) {
            return;
        }
        final BaseView baseView = (BaseView) activityRef.get();
        // The parameters combine userId and order id with the current position, GPS status,
        // provider and accuracy.
        HashMap<String, Object> acceptParams = buildAcceptParams(userId, order.getId());
        ApiContainer.getInstance().getOrderApi()
                .acceptOrder(acceptParams)
                .subscribe(baseView, new DadaProgressSubscriber<JSONObject>(baseView) {
                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        if (order != null) {
                            // Records the receiver's coordinates under the order id in both
                            // FinishOrderVoiceRemindUtil and FinishVoiceUtil before the success
                            // event is posted.
                            FinishOrderVoiceRemindUtil.INSTANCE
                                    .recordLocation(order.getId(),
                                            new DadaLatLng(order.getReceiver_lat(), order.getReceiver_lng()));
                            FinishVoiceUtil.INSTANCE.addOrderLocation(order.getId(), order.getReceiver_lat(), order.getReceiver_lng());
                        }
                        DDToast.showSuccess("接单取货成功了");
                        OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent
                                .getSuccessStatus());
                        // On success the event moves the order from status 1 to next status 4,
                        // unlike the 1 to 2 pair posted by the accept-only callbacks.
                        event.setOrderStatus(1);
                        event.setNextStatus(4);
                        EventBus.getDefault().post(event);

                        RootChecker.reportRootStatus();

                        // Reports a list with only this order's id, together with the order's
                        // batch-operate ids, to SyroTiaUtil.
                        ArrayList<Long> orderIdList = new ArrayList<>();
                        orderIdList.add(order.getId());
                        SyroTiaUtil.reportFetched(orderIdList, order.getBatchOperateOrderIds());
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        // On failure the user sees a warning toast, and
                        // TaskOperationApi.acceptOrderWithOptions is still called with 0, null and
                        // 0 as the trailing arguments. OrderErrorHandler then runs with the finish
                        // code only, without originFrom. The event with status 2 to 3 is posted
                        // last, after error handling.
                        OrderOperationEvent event = new OrderOperationEvent(order.getId(), response.getErrorCode());
                        DDToast.showWarning("您已接收此单，请继续完成取货操作");
                        event.setOrderStatus(2);
                        event.setNextStatus(3);
                        TaskOperationApi v2Repo = getV2RepoInstance();
                        v2Repo.acceptOrderWithOptions(order.getId(), userId, activityRef.get(), 0, null, 0);

                        OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                        failOptions.withFinishCode(response.getErrorCode());
                        boolean isDetailOperation = OrderErrorHandler.get()
                                .handleApiError(activityRef.get(), response, order, failOptions);
                        if (!isDetailOperation) {
                            super.onDadaFailure(response);
                        }
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Builds the subscriber for grabTask. A single OrderOperationEvent with status 8 and next
     * status 2 is created when the subscriber is built and shared by all three outcomes. Each
     * outcome then sets its own status on it before posting.
     */
    public final DadaProgressSubscriber<String> createAppendAcceptCallback(final WeakReference<Activity> activityRef, final Order order) {

        final OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(8);
        event.setNextStatus(2);
        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {
            @Override
            public void onDadaSuccess(String data) {
                DDToast.showMessage("接受追加成功！");
                // The surplus-count update and the route-plan refresh run before the home-guide
                // events and the repository call.
                postSurplusNumUpdate();
                RoutePlanRefresher.refreshRoutePlan();
                // Only when the home guide is enabled does a success also refresh the home tab
                // count and post a DeleteAssignOrderEvent for this order with the value 1.
                if (DrawerToggleActivity.isHomeGuideEnabled) {
                    EventBus.getDefault().post(new RefreshHomeTabCountEvent());
                    EventBus.getDefault().post(new DeleteAssignOrderEvent(order.getId(), 1));
                }
                // The same event object is handed to acceptOrderWithOptions inside
                // OperationOptions and is then also posted directly here. The order's jd_type is
                // passed as the last argument.
                TaskOperationApi.OperationOptions options = new TaskOperationApi.OperationOptions()
                        .setEvent(event);
                TaskOperationApi v2Repo = getV2RepoInstance();
                v2Repo.acceptOrderWithOptions(order.getId(), Transporter.getUserId(),
                        activityRef.get(), 0, options, order.getJd_type()
                );
                EventBus.getDefault().post(event);
                RootChecker.reportRootStatus();
            }

            // A transport error marks the shared event with status "fail" after the base error
            // handling has run.
            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                event.setStatus("fail");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // A failure stores the server error code on the shared event, refreshes the
                // surplus count, lets OrderErrorHandler try to handle it with originFrom only, and
                // posts the event at the end.
                event.setStatus(response.getErrorCode());
                postSurplusNumUpdate();

                OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                failOptions.withStatusCode(originFrom);
                boolean isDetailOperation = OrderErrorHandler.get()
                        .handleApiError(activityRef.get(), response, order, failOptions);
                if (!isDetailOperation) {
                    super.onDadaFailure(response);
                }
                EventBus.getDefault().post(event);
            }
        };
    }

    /**
     * Posts a fresh SurplusNumUpdateEvent. The append and task callbacks call it on both success
     * and failure.
     */
    public final void postSurplusNumUpdate() {
        EventBus.getDefault().post(new SurplusNumUpdateEvent());
    }

    /**
     * Builds the subscriber for a plain accept without a follow-up request. A shared event with
     * status 1 to 2 is posted on success and on failure.
     */
    public final DadaProgressSubscriber<String> createSimpleAcceptCallback(final WeakReference<Activity> activityRef,
                                                                      final Order order,
                                                                      final AcceptOrderPresenter acceptOrderPresenter) {
        final OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(1);
        event.setNextStatus(2);

        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {
            @Override
            public void onDadaSuccess(String data) {
                DDToast.showMessage(R.string.accept_order_message);
                EventBus.getDefault().post(event);

                RootChecker.reportRootStatus();
            }

            @Override
            public void onDadaError(Throwable error) {
                // On a transport error this subscriber posts PullTaskOperationEvent(-1) after the
                // base handling, and not the shared OrderOperationEvent.
                super.onDadaError(error);
                EventBus.getDefault().post(new PullTaskOperationEvent(-1));
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // The error code is stored on the event first, so the event posted after the
                // agreement-or-handler branch always carries it.
                event.setStatus(response.getErrorCode());
                boolean signForAgreement = TextUtils.equals(response.getErrorCode(),
                        "337") && Transporter.isLogin();

                if (!acceptOrderPresenter.isCancelled() && signForAgreement) {
                    acceptOrderPresenter.cancel();
                    AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
                            new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                                }
                            });
                } else {
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withFinishCode(response.getErrorCode());
                    failOptions.withStatusCode(originFrom);
                    boolean isDetailOperation = OrderErrorHandler.get()
                            .handleApiError(activityRef.get(), response, order, failOptions);
                    if (!isDetailOperation) {
                        super.onDadaFailure(response);
                    }
                }
                EventBus.getDefault().post(event);
            }
        };
    }

    /**
     * Builds the subscriber for task accepts. It handles a crowd/full-time grab mode parsed from
     * the response, home-tab refresh, database refresh, timers, arrive-shop voice data,
     * weak-assignment events and voice sounds. On failure, acceptListener can take over the error
     * handling.
     */
    public final DadaProgressSubscriber<String> createTaskAcceptCallback(final WeakReference<Activity> activityRef,
                                                                    final Task task,
                                                                    final AcceptOrderPresenter acceptOrderPresenter) {
        // The event is first keyed by the task id. When a default order exists, its orderId is
        // overwritten with that order's id.
        final OrderOperationEvent event = new OrderOperationEvent(task.getTask_id(), OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(1);
        event.setNextStatus(2);

        final Order order = task.getDefaultOrder();
        if (task.getDefaultOrder() != null) {
            event.orderId = order.getId();
            // For KS orders, extraData becomes "COMMAND_TO_DETAIL". The success path later passes
            // this value to showCancelDialog.
            if (order.isKSOrder()) {
                event.extraData = "COMMAND_TO_DETAIL";
            }
        }

        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {
            @Override
            public void onDadaSuccess(String data) {
                // Tracking is uploaded before the activity check, so it is sent even when the
                // activity has gone. The remaining steps, including the event post, are skipped in
                // that case.
                if (CollectionUtils.isNotEmpty(task.getOrders())) {
                    OrderTaskTracker.TrackingUploader.upload(WorkModeUtils.joinOrderIds(task.getOrders()),
                            task.getTask_id()
                    );
                }
                Activity act = activityRef.get();
                if (act == null || act.isFinishing()) {
                    return;
                }

                postSurplusNumUpdate();
                // Success is logged in real time under id "1006133" with the task id, originFrom
                // and work mode. Errors and failures use "1006134".
                AppLogSender.setRealTimeLog("1006133", EventParams.of("task_id",
                        task.getTask_id()).put("origin_from",
                        originFrom).put("work_mode", WorkModeUtils.getCurrentWorkMode()).getParams());

                // grabTaskMode and taskId stay 0 outside crowd/full-time mode. taskId here is the
                // id parsed from the response, not task.getTask_id().
                int grabTaskMode = 0;
                long taskId = 0L;
                if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                    // Parse problems are swallowed. Any value assigned before the exception is
                    // kept, and the event fields are set only when parsing reaches them.
                    try {
                        JSONObject jsonObject = JSON.parseObject(data);
                        grabTaskMode = jsonObject != null && jsonObject.containsKey("grabTaskMode") ? jsonObject
                                .getIntValue("grabTaskMode") : 0;
                        taskId = jsonObject != null && jsonObject.containsKey("taskId") ? jsonObject
                                .getLongValue("taskId") : 0L;
                        event.setGrabTaskMode(grabTaskMode);
                        event.setTaskId(taskId);
                    } catch (Exception e) {
                    }
                }

                // The detail screen and hotel or smart-service modes only toast, and only when
                // grabTaskMode is not 1. Other screens pick the toast text from the home-guide
                // flag, refresh the home tab count when that flag is on, and always refresh the
                // order database from the task.
                if ((act instanceof ActivityNewOrderDetail) || WorkModeUtils.isHotelMode() ||
                        WorkModeUtils.isSmartServiceMode()) {
                    if (grabTaskMode != 1) {
                        DDToast.showMessage(R.string.accept_order_success);
                    }
                } else {
                    if (grabTaskMode != 1) {
                        if (DrawerToggleActivity.isHomeGuideEnabled) {
                            DDToast.showMessage(R.string.accept_order_success);
                            EventBus.getDefault().post(new RefreshHomeTabCountEvent());
                        } else {
                            DDToast.showMessage(R.string.accept_order_message);
                        }
                    }

                    OrderDbUtils.refreshOrderInfoDbByTask(task);
                }

                // expected fetch time is in seconds; warn two hours past it
                if (task.getType() == 1
                        && System.currentTimeMillis() / 1000
                        - task.getDefaultOrder().getExpect_fetch_time() > 7200) {
                    // Warns only for task type 1. Example: expect_fetch_time 10000 with a clock of
                    // 17300 seconds gives 7300, which is over 7200, so the long toast shows. A
                    // clock of 17200 gives exactly 7200 and does not.
                    DDToast.showLongMessage("已超过预订取货时间2小时，请尽快和商家确认订单是否还有效!");
                }

                // The repository is told to start the task by its own task id, in grab mode and
                // otherwise alike.
                getOrderRepoInstance().startOrderTask(task.getTask_id(), true);
                if (grabTaskMode != 1) {
                    EventBus.getDefault().post(new FirstOrderRewardRefreshEvent());
                }

                // Only ActivityMain has a home fragment to start a timer on, and that step is
                // skipped when the fragment is null.
                if (act instanceof ActivityMain) {
                    HomeView homeView = ((ActivityMain)act).homeFragment;
                    if (homeView != null) homeView.showTimer(task.getTask_id());
                }

                // Grab mode registers the parsed taskId with AddGrabTaskEvent and stores the
                // task's orders as broadcasted for it. Otherwise the cancel dialog is offered for
                // the default order and each order is added to ArriveShopVoiceUtil by its id.
                if (grabTaskMode == 1) {
                    EventBus.getDefault().post(new AddGrabTaskEvent(taskId));
                    if (CollectionUtils.isNotEmpty(task.getOrders())) {
                        ArriveShopVoiceUtil.INSTANCE.putBroadcastedOrders(taskId, task.getOrders());
                    }
                } else {
                    getWorkRepoInstance().showCancelDialog(order.getId(),
                            act, event.extraData);
                    if (CollectionUtils.isNotEmpty(task.getOrders())) {
                        // This loop variable shadows the captured default order only inside the
                        // loop, so showCancelDialog above still uses the default order.
                        for (Order order : task.getOrders()) {
                            ArriveShopVoiceUtil.INSTANCE.addOrder(order.getId(), order);
                        }
                    }
                }

                // The OrderOperationEvent is posted after the repository, dialog and voice steps,
                // so it carries grabTaskMode and taskId when parsing set them.
                EventBus.getDefault().post(event);

                RootChecker.reportRootStatus();

                // Sources 28 and 29 get the weak-assignment handling: a success sound and a voice
                // event only for voice-controlled tasks, then a WeakAssignmentAcceptEvent and the
                // SyroTia feedback in every case.
                if (originFrom == 29 || originFrom == 28) {
                    if (task != null && task.isVoiceControl()) {
                        SoundVibrator.getInstance().playAssetSound("audio_accept_success.mp3",
                                0, VolumeSettingType.ACCEPTED);
                        WeakAssignmentVoiceAcceptEvent weakAssignmentVoiceAcceptEvent = new WeakAssignmentVoiceAcceptEvent();
                        weakAssignmentVoiceAcceptEvent.setTaskid(taskId);
                        EventBus.getDefault().post(weakAssignmentVoiceAcceptEvent);
                    }
                    // The success event uses the parsed taskId, which stays 0 unless
                    // crowd/full-time parsing found one. The failure path uses task.getTask_id().
                    WeakAssignmentAcceptEvent acceptEvent = new WeakAssignmentAcceptEvent();
                    acceptEvent.setTaskid(taskId);
                    EventBus.getDefault().post(acceptEvent);
                    showSyroTia(SatisfactionScene.WEAK_ASSIGN_ACCEPT, task.getTask_id(), task.getOrders());
                }
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                // The error message falls back to a fixed string when the throwable is null.
                AppLogSender.setRealTimeLog("1006134",
                        EventParams.of("task_id", task.getTask_id()).put("error_msg", e == null ? "未知" :
                                e.getMessage()).put("origin_from", originFrom).put("work_mode", WorkModeUtils
                                .getCurrentWorkMode()).getParams()
                );
                // Voice-controlled tasks play the failure sound on a transport error whatever
                // originFrom is.
                if (task != null && task.isVoiceControl()) {
                    SoundVibrator.getInstance().playAssetSound("audio_accept_failed.mp3",
                            0, VolumeSettingType.ACCEPTED);
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // Failure handling stops entirely when the activity is gone, so no log, event,
                // listener call or sound follows.
                Activity act = activityRef.get();
                if (act == null || act.isFinishing()) {
                    return;
                }
                AppLogSender.setRealTimeLog("1006134",
                        EventParams.of("task_id", task.getTask_id()).put("error_msg", response
                                .getErrorMsg()).put("work_mode", WorkModeUtils.getCurrentWorkMode()).put
                                ("origin_from", originFrom).getParams()
                );

                postSurplusNumUpdate();
                event.setStatus(response.getErrorCode());
                boolean isNeedGoAgreement = TextUtils.equals(response
                        .getErrorCode(), "337") && Transporter
                        .isLogin();

                // Unlike the other callbacks, this one posts the event before the agreement dialog
                // or error handler runs.
                EventBus.getDefault().post(event);

                if (!acceptOrderPresenter.isCancelled() && isNeedGoAgreement) {
                    acceptOrderPresenter.cancel();
                    AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
                            new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                                }
                            });

                } else {

                    // The task id is written onto the default order so that OrderErrorHandler sees
                    // it. Only originFrom goes into FailOptions here, without the finish code.
                    Order order = task.getDefaultOrder();
                    order.setTaskId(task.getTask_id());
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withStatusCode(originFrom);
                    // When a listener is set, it receives the response and neither
                    // OrderErrorHandler nor the base failure handling runs.
                    if (acceptListener != null) {
                        acceptListener.onFailure(response);
                    } else {
                        boolean isDetailOperation = OrderErrorHandler.get()
                                .handleApiError(activityRef.get(), response, order, failOptions);
                        if (!isDetailOperation) {
                            super.onDadaFailure(response);
                        }
                    }
                }

                // Sources 28 and 29 post WeakAssignmentAcceptEvent with the task's own id for
                // every error code except "20018".
                if ((originFrom == 29 || originFrom == 28)
                        && !response.getErrorCode().equals("20018")) {
                    WeakAssignmentAcceptEvent acceptEvent = new WeakAssignmentAcceptEvent();
                    acceptEvent.setTaskid(task.getTask_id());
                    EventBus.getDefault().post(acceptEvent);
                }
                if (task != null && task.isVoiceControl()) {
                    SoundVibrator.getInstance().playAssetSound("audio_accept_failed.mp3",
                            0, VolumeSettingType.ACCEPTED);
                }
            }

        };

    }

    /**
     * Submits accept-way feedback only when SyroTiaUtil's cache flag is on and the order list is
     * non-empty. A null or empty list returns without a call.
     */
    public final void showSyroTia(SatisfactionScene scene, long acceptOrderId, List<Order> pickupOrders) {
        if (!SyroTiaUtil.isAcceptWayCacheEnabled()) {
            return;
        }

        if (pickupOrders == null || pickupOrders.size() <= 0) {
            return;
        }
        List<Order> deliveryOrders = pickupOrders;
        // The pickup orders are passed as the delivery orders, and the last argument is always
        // null.
        SyroTiaUtil.submitAcceptWayFeedback(scene, acceptOrderId, deliveryOrders, null);
    }

    /**
     * On success the pickup is reported right away.
     */
    public final DadaProgressSubscriber<String> createOrderAcceptCallback(final WeakReference<Activity> activityRef, final Order order, final
    AcceptOrderPresenter acceptOrderPresenter) {

        // Builds the subscriber that chains finishPickup after a successful accept.
        // acceptOrderDirect uses it with isRequestAroundOrders true, and acceptOrderWithTask
        // always uses it.
        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {

            @Override
            public void onDadaSuccess(String data) {
                // Tracking uses the order id as a string together with the order's own task id,
                // which is 0 or less on the acceptOrderDirect path from acceptOrder.
                OrderTaskTracker.TrackingUploader.upload(order.getId() + "", order.getTaskId());
                // The success event, toast and root report are left to finishPickup, so this
                // subscriber posts nothing on success itself.
                finishPickup(activityRef, order, Transporter.getUserId());
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // The failure event carries the error code with status 1 to 2. The branch below is
                // the negated form of the agreement test used elsewhere: error handling runs when
                // the presenter is already cancelled or the code is not the logged-in "337".
                OrderOperationEvent event = new OrderOperationEvent(order.getId(), response.getErrorCode());
                event.setOrderStatus(1);
                event.setNextStatus(2);

                boolean isAgreementCode = TextUtils.equals(response
                        .getErrorCode(), "337") && Transporter
                        .isLogin();
                if (acceptOrderPresenter.isCancelled() || !isAgreementCode) {
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withFinishCode(response.getErrorCode());
                    failOptions.withStatusCode(originFrom);
                    boolean isDetailOperation = OrderErrorHandler.get()
                            .handleApiError(activityRef.get(), response, order, failOptions);
                    if (!isDetailOperation) {
                        super.onDadaFailure(response);
                    }
                } else {
                    acceptOrderPresenter.cancel();
                    AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
                            new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                                }
                            });
                }

                final OrderOperationEvent operationEvent = event;
                // The event is posted after either branch, so listeners see it once the dialog or
                // error handling has started.
                EventBus.getDefault().post(operationEvent);
            }
        };
    }

    /**
     * Accept methods return early unless this is true: the activity must be non-null, not
     * finishing, and a BaseView, because the callbacks cast it to BaseView for their progress
     * subscribers.
     */
    public final boolean isAliveBaseActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (activity instanceof BaseView) {
            return true;
        }
        return false;
    }

    /**
     * Builds the subscriber for acceptTaskBundle. The event is keyed by the bundle's taskId, and
     * its orderId is the first order's id.
     */
    public final DadaProgressSubscriber<String> createBatchAcceptCallback(final WeakReference<Activity>
                                                                             activityRef, final NecessaryInfo info, final AcceptOrderPresenter acceptOrderPresenter) {
        OrderOperationEvent event = new OrderOperationEvent(info.taskBundle.taskId, OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(1);
        event.setNextStatus(2);
        final OrderOperationEvent operationEvent = event;
        // info.orderList must be non-empty at build time, because its first order is read here
        // before any response arrives.
        final Order firstOrder = info.orderList.get(0);
        event.orderId = firstOrder.getId();

        // As in the single-task callback, a KS first order sets extraData, which the non-grab
        // success path passes to showCancelDialog.
        if (firstOrder.isKSOrder()) {
            event.extraData = "COMMAND_TO_DETAIL";
        }
        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {
            @Override
            public void onDadaSuccess(String data) {
                // Tracking combines the joined order ids with the first order's task id, not the
                // bundle's taskId.
                if (CollectionUtils.isNotEmpty(info.orderList)) {
                    OrderTaskTracker.TrackingUploader.upload(WorkModeUtils.joinOrderIds(info.orderList),
                            firstOrder.getTaskId()
                    );
                }

                int grabTaskMode = 0;
                long taskId = 0L;
                if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(data);
                        grabTaskMode = jsonObject != null && jsonObject.containsKey("grabTaskMode") ? jsonObject
                                .getIntValue("grabTaskMode") : 0;
                        taskId = jsonObject != null && jsonObject.containsKey("taskId") ? jsonObject
                                .getLongValue("taskId") : 0L;
                    } catch (Exception e) {
                    }
                    // Unlike createTaskAcceptCallback, these setters are outside the try, so in
                    // crowd/full-time mode the event always receives grabTaskMode and taskId, as 0
                    // when parsing failed first.
                    operationEvent.setGrabTaskMode(grabTaskMode);
                    operationEvent.setTaskId(taskId);
                }

                Activity activity = activityRef.get();
                // Toasts run whether or not the activity is alive. In grab mode no toast is shown.
                if (grabTaskMode != 1) {
                    DDToast.showMessage(R.string.accept_order_success);
                    if (DrawerToggleActivity.isHomeGuideEnabled) {
                        EventBus.getDefault().post(new RefreshHomeTabCountEvent());
                    }
                }

                TaskBundle taskBundle = info.taskBundle;
                List<Order> orderList = info.orderList;
                long taskId1 = taskBundle.taskId;
                Long[] orders = new Long[orderList.size()];

                for (int i = 0; i < orderList.size(); i++) {
                    orders[i] = orderList.get(i).getId();
                }

                // The bundle's taskId is used for starting the task and for AddGrabTaskEvent, not
                // the taskId parsed from the response.
                getOrderRepoInstance().startOrderTask(taskId1, true);
                if (grabTaskMode == 1) {
                    EventBus.getDefault().post(new AddGrabTaskEvent(taskId1));

                    if (info != null && CollectionUtils.isNotEmpty(info.orderList)) {
                        ArriveShopVoiceUtil.INSTANCE.putBroadcastedOrders(taskId1, info.orderList);
                    }
                } else {
                    // The cancel dialog is offered for the first order, with the activity read
                    // from the weak reference above, which can be null at this point.
                    getWorkRepoInstance().showCancelDialog(orderList.get(0).getId(),
                            activity, operationEvent.extraData);
                    if (info != null && CollectionUtils.isNotEmpty(info.orderList)) {
                        for (Order order : info.orderList) {
                            ArriveShopVoiceUtil.INSTANCE.addOrder(order.getId(), order);
                        }
                    }

                }

                // 通过弱指派接单
                if (originFrom == 29 || originFrom == 28) {
                    // The voice success sound and voice event require both a Task in info and
                    // voice control on it.
                    if (info != null && info.task != null && info.task.isVoiceControl()) {
                        SoundVibrator.getInstance().playAssetSound("audio_accept_success.mp3",
                                0, VolumeSettingType.ACCEPTED);
                        WeakAssignmentVoiceAcceptEvent weakAssignmentVoiceAcceptEvent = new WeakAssignmentVoiceAcceptEvent();
                        weakAssignmentVoiceAcceptEvent.setTaskid(info.taskBundle.taskId);
                        EventBus.getDefault().post(weakAssignmentVoiceAcceptEvent);
                    }

                    WeakAssignmentAcceptEvent acceptEvent = new WeakAssignmentAcceptEvent();
                    acceptEvent.setTaskid(taskId1);
                    EventBus.getDefault().post(acceptEvent);
                    // The feedback id is info.order's id, or 0 when info carries no single order,
                    // and the whole order list is sent as the pickup orders.
                    showSyroTia(SatisfactionScene.WEAK_ASSIGN_ACCEPT, info.order == null ? 0L : info.order.getId(), info.orderList);
                }

                // The event is posted after grab, cancel-dialog and weak-assignment handling.
                EventBus.getDefault().post(operationEvent);

                RootChecker.reportRootStatus();
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                // Voice sound on a transport error depends on info.task, the same check as on
                // success.
                if (info == null) {
                    return;
                }
                if (info.task != null && info.task.isVoiceControl()) {
                    SoundVibrator.getInstance().playAssetSound("audio_accept_failed.mp3",
                            0, VolumeSettingType.ACCEPTED);
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                Activity activity = activityRef.get();

                // Failure handling stops when the activity is gone, so no event is posted in that
                // case.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                operationEvent.setStatus(response.getErrorCode());

                boolean isNeedGoAgreement = TextUtils.equals(response
                        .getErrorCode(), "337") && Transporter
                        .isLogin();
                if (!acceptOrderPresenter.isCancelled() && isNeedGoAgreement) {
                    acceptOrderPresenter.cancel();
                    AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
                            new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                                }
                            });
                } else {
                    // The first order gets the bundle's taskId before it is handed to
                    // OrderErrorHandler with originFrom.
                    Order order = info.orderList.get(0);
                    order.setTaskId(info.taskBundle.taskId);
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withStatusCode(originFrom);
                    boolean isDetailOperation = OrderErrorHandler.get()
                            .handleApiError(activityRef.get(), response, order, failOptions);
                    if (!isDetailOperation) {
                        super.onDadaFailure(response);
                    }
                }

                EventBus.getDefault().post(operationEvent);

                // As for single tasks, sources 28 and 29 post WeakAssignmentAcceptEvent unless the
                // code is "20018", here with the bundle's taskId.
                if ((originFrom == 29 || originFrom == 28)
                        && !response.getErrorCode().equals("20018")) {
                    WeakAssignmentAcceptEvent acceptEvent = new WeakAssignmentAcceptEvent();
                    acceptEvent.setTaskid(info.taskBundle.taskId);
                    EventBus.getDefault().post(acceptEvent);
                }

                if (info == null) {
                    return;
                }
                if (info.task != null && info.task.isVoiceControl()) {
                    SoundVibrator.getInstance().playAssetSound("audio_accept_failed.mp3",
                            0, VolumeSettingType.ACCEPTED);
                }
            }
        };
    }

    /**
     * Sets the failure hook that createTaskAcceptCallback consults when the response arrives.
     */
    public void setAcceptListener(AcceptListener listener) {
        acceptListener = listener;
    }

    /**
     * Builds the dot-reporting subscriber for acceptWithDot. Success reports DotInfo 500, failure
     * 501 with the whole response as data, and a transport error 502 with the message, but only
     * while the app is in the foreground. acceptType goes into every report.
     */
    public final DadaProgressSubscriber<String> createTrackedAcceptCallback(final WeakReference<Activity> activityRef,
                                                                       final Order order,
                                                                       final AcceptOrderPresenter presenter,
                                                                       final int acceptType,
                                                                       final DotBundle dotBundle) {
        OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(1);
        event.setNextStatus(2);
        final OrderOperationEvent operationEvent = event;

        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {
            @Override
            public void onDadaSuccess(String data) {
                DotInfo dotInfo = new DotInfo(500, dotBundle);
                dotInfo.addExtra("acceptType", acceptType);
                DotReporter.reportDot(dotInfo);
                DDToast.showMessage(R.string.accept_order_success);
                // The success toast is always the success string here. The silent variant below
                // picks it from the home-guide flag.
                EventBus.getDefault().post(operationEvent);

                RootChecker.reportRootStatus();
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                boolean isOnForeground = AppStateUtil.isAppForeground(DadaApplication.getInstance());
                if (isOnForeground) {
                    DotInfo dotInfo = new DotInfo(502, dotBundle);
                    dotInfo.addExtra("acceptType", acceptType);
                    dotInfo.addExtra("data", e.getMessage());
                    DotReporter.reportDot(dotInfo);
                }
                // A transport error marks the event "fail" and posts it whether or not the dot was
                // reported.
                operationEvent.setStatus("fail");
                EventBus.getDefault().post(operationEvent);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                DotInfo dotInfo = new DotInfo(501, dotBundle);
                dotInfo.addExtra("acceptType", acceptType);
                dotInfo.addExtra("data", response);
                DotReporter.reportDot(dotInfo);
                // The error code is stored before the agreement-or-handler branch, and the event
                // is posted afterwards in both cases.
                operationEvent.setStatus(response.getErrorCode());

                boolean needAgreement = TextUtils.equals(response
                        .getErrorCode(), "337") && Transporter
                        .isLogin();
                if (!presenter.isCancelled() && needAgreement) {
                    presenter.cancel();
                    AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
                            new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                                }
                            });
                } else {
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withFinishCode(response.getErrorCode());
                    failOptions.withStatusCode(originFrom);
                    boolean isDetailOperation = OrderErrorHandler.get()
                            .handleApiError(activityRef.get(), response, order, failOptions);
                    if (!isDetailOperation) {
                        super.onDadaFailure(response);
                    }
                }
                EventBus.getDefault().post(operationEvent);
            }
        };
    }

    /**
     * Dot-reporting subscriber for acceptWithDotAlt. It matches createTrackedAcceptCallback except
     * on success, where the home-guide flag picks the toast and, when on, also refreshes the home
     * tab count.
     */
    public final DadaProgressSubscriber<String> createTrackedSilentCallback(final WeakReference<Activity>
                                                                               activityRef, final Order order, final AcceptOrderPresenter presenter,
                                                                       final int acceptType,
                                                                       final DotBundle dotBundle) {
        OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent
                .getSuccessStatus());
        event.setOrderStatus(1);
        event.setNextStatus(2);
        final OrderOperationEvent operationEvent = event;
        return new DadaProgressSubscriber<String>((BaseView) activityRef.get()) {
            @Override public void onDadaSuccess(String data) {
                DotInfo dotInfo = new DotInfo(500, dotBundle);
                dotInfo.addExtra("acceptType", acceptType);
                DotReporter.reportDot(dotInfo);
                if (DrawerToggleActivity.isHomeGuideEnabled) {
                    DDToast.showMessage(R.string.accept_order_success);
                    EventBus.getDefault().post(new RefreshHomeTabCountEvent());
                } else {
                    DDToast.showMessage(R.string.accept_order_message);
                }
                EventBus.getDefault().post(operationEvent);

                RootChecker.reportRootStatus();
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                // As in the other dot callback, the 502 dot is skipped while the app is in the
                // background, but the "fail" event is still posted.
                boolean isOnForeground = AppStateUtil.isAppForeground(DadaApplication.getInstance());
                if (isOnForeground) {
                    DotInfo dotInfo = new DotInfo(502, dotBundle);
                    dotInfo.addExtra("acceptType", acceptType);
                    dotInfo.addExtra("data", e.getMessage());
                    DotReporter.reportDot(dotInfo);
                }
                operationEvent.setStatus("fail");
                EventBus.getDefault().post(operationEvent);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                DotInfo dotInfo = new DotInfo(501, dotBundle);
                dotInfo.addExtra("acceptType", acceptType);
                dotInfo.addExtra("data", response);
                DotReporter.reportDot(dotInfo);
                operationEvent.setStatus(response.getErrorCode());

                boolean isNeedGoAgreement = TextUtils.equals(response
                        .getErrorCode(), "337") && Transporter
                        .isLogin();
                if (!presenter.isCancelled() && isNeedGoAgreement) {
                    presenter.cancel();
                    AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
                            new AgreementDialog.AgreementCallback() {
                                @Override
                                public void onAgreement(@NotNull AgreementInfo agreementInfo) {
                                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                                }
                            });
                } else {
                    OrderErrorHandler.FailOptions failOptions = new OrderErrorHandler.FailOptions();
                    failOptions.withFinishCode(response.getErrorCode());
                    failOptions.withStatusCode(originFrom);
                    boolean isDetailOperation = OrderErrorHandler.get()
                            .handleApiError(activityRef.get(), response, order, failOptions);
                    if (!isDetailOperation) {
                        super.onDadaFailure(response);
                    }
                }
                EventBus.getDefault().post(operationEvent);
            }
        };
    }

    /**
     * Returns the OrderTaskService held by the application singleton through getPageConfig. The
     * task and batch callbacks call startOrderTask on it.
     */
    public final OrderTaskService getOrderRepoInstance() {
        DadaApplication dadaApplication = DadaApplication.getInstance();
        return dadaApplication.getPageConfig();
    }

    /**
     * Returns the OrderActionApi from the application singleton's getConfigStore. The non-grab
     * success paths call showCancelDialog on it.
     */
    public final OrderActionApi getWorkRepoInstance() {
        DadaApplication dadaApplication = DadaApplication.getInstance();
        return dadaApplication.getConfigStore();
    }

    /**
     * Returns the TaskOperationApi from the application singleton's getSessionManager.
     * finishPickup's failure path and the append callback's success path call
     * acceptOrderWithOptions on it.
     */
    public final TaskOperationApi getV2RepoInstance() {
        DadaApplication dadaApplication = DadaApplication.getInstance();
        return dadaApplication.getSessionManager();
    }
}
