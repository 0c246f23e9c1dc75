/*
 * Gathers a courier's order actions in one lazily created shared instance: accepting, accepting
 * assigned orders, pickup, arrival, finishing, opening order details, and finishing with a
 * compensated location. Most actions first run the GPS, Wi-Fi and mock-location dialog checks, and
 * each check stops the action when it shows its dialog. The action then requests one location fix
 * with its own timeout and calls a versioned API on success, failure or timeout alike, reading
 * coordinates from PhoneInfo. Finishing and arriving can first ask the server for a second
 * confirmation. A finish may detour through a rule screen that receives an
 * OrderOperationActionEvent of the kind dispatchOrderOperationAction consumes.
 */
package com.velvafen.mobile.android.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityNoticeAgain;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.ForcePickUpEvent;
import com.velvafen.mobile.android.event.OrderOperationActionEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.Show2ConfirmRuleEvent;
import com.velvafen.mobile.android.pojo.Confirm2ConfigRule;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.DadaPrefsUtil;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.MonitorActionsUtil;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.android.utils.LocationUpdator;
import com.velvafen.mobile.library.utils.PoiSearch2WayTask;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;

import retrofit.RetrofitError;

/**
 * 此类作用是把订单的相关操作集中起来,并同时做一些相关公共逻辑
 */
public class OrderOperation {

    /**
     * Timeouts in milliseconds for the single location fix that each action waits for before it
     * submits. Pickup waits 10 s, accepting 3 s, arriving 5 s and finishing 15 s; a longer value
     * gives a fresher fix but delays the request.
     */
    public static final int TASK_DISPATCHING_LOCATE_TIME = 10 * 1_000;
    public static final int TASK_ACCEPT_LOCATE_TIME = 3 * 1_000;
    public static final int TASK_ARRIVE_LOCATE_TIME = 5 * 1_000;
    public static final int TASK_FINISH_LOCATE_TIME = 15 * 1_000;

    /**
     * When passed as the force argument of accept or acceptAndFetch, this marker skips the
     * rooted-device tip dialog so that the accept can go ahead.
     */
    public static final String LOCAL_FORCE_UNROOT_ACCEPT = "local_force_unroot_accept";
    /** Menu type of the order detail's contact menu that addresses the receiver. */
    public static final int MENU_TYPE_RECEIVER = 1;

    /**
     * Shared instance, created on the first getInstance call and reused afterwards; the class
     * holds no per-instance fields.
     */
    private static OrderOperation instance;

    /**
     * Creates the instance without synchronisation, so callers are expected to use it from the
     * main thread.
     */
    public static OrderOperation getInstance() {
        if (instance == null) {
            instance = new OrderOperation();
        }
        return instance;
    }

    /**
     * Resumes a finish or arrive action that an event carries, without asking for a second
     * confirmation. The two status checks are independent, and an event with any other status does
     * nothing.
     */
    public void dispatchOrderOperationAction(OrderOperationActionEvent event, Activity activity) {
        if (OrderOperationActionEvent.OrderStatus.FINISH.equals(event.orderStatus)) {
            finish(activity, false, event.order, event.finishForce, event.finishCode);
        }
        if (OrderOperationActionEvent.OrderStatus.ARRIVE.equals(event.orderStatus)) {
            arrive(activity, false, event.order, event.arriveForce, event.inOrderDetail);
        }
    }


    /**
     * Finishes an order. needConfirmation first asks the V2 API for a second-confirmation rule
     * and, whatever the server answers, eventually reaches the four-argument finish. Without
     * confirmation it goes straight there.
     */
    public void finish(final Activity activity, boolean needConfirmation, final Order order,
                       final String force, final String finishCode) {
        // Each dialog helper returns true when it had to show a prompt, and the finish is then
        // abandoned so the courier can fix the setting and try again.
        if (getDialogUtil().showGpsEnbleIfNeed(activity)) return;
        if (getDialogUtil().showWifiDisAbleDialog(activity)) return;
        if (getDialogUtil().showMockLocationDialog(activity)) return;
        if (needConfirmation) {
            // The true passed to ResponseCallback is an option of that callback; onOk, onFailed
            // and onError below decide what follows.
            getDadaApiV2().show2Confirmation(activity, order, new ResponseCallback(activity, true) {
                @Override
                public void onOk(ResponseBody data) {
                    // A null body ends the flow here, and nothing is finished.
                    if (data != null) {
                        // The response maps the order id, as a string, to a rule id; for example,
                        // order 123 looks up the child "123".
                        final String ruleId = data.getContentChildAsString(order.getId() + "");
                        // Looks the rule up in the cached rule maps, which may give null when the
                        // id is unknown.
                        Confirm2ConfigRule rule = getConfirmRule(ruleId);
                        // Uses the activity that the callback holds now, so the rule screen or
                        // dialog opens on whichever activity is current when the answer arrives.
                        final Activity currentActivity = getActivity();
                        if (currentActivity != null && rule != null && rule.isValid()) {  //自定义送达规则
                            rule.setRuleId(ruleId);
                            // The event packs the order with FINISH, force and finishCode, the
                            // fields dispatchOrderOperationAction needs to call finish later
                            // without confirmation.
                            Intent intent = ActivityNoticeAgain.getStartIntentWithAction(currentActivity, rule,
                                    new OrderOperationActionEvent(currentActivity.getClass().getName(),
                                            order, OrderOperationActionEvent.OrderStatus.FINISH, force, finishCode));
                            // Toolbar activities open the rule screen with an alpha fade, and
                            // other activities open it with a plain startActivity.
                            if (currentActivity instanceof BaseToolbarActivity) {
                                BaseToolbarActivity.startActivityWithAnim(currentActivity, intent,
                                        R.anim.alpha_in_50, R.anim.alpha_out);
                            } else {
                                currentActivity.startActivity(intent);
                            }
                        } else {
                            // Without a valid custom rule the standard finish dialog is shown. Its
                            // click clears force to null and finishCode to an empty string, so the
                            // finish always goes through the location-fix path.
                            getDialogUtil().showFinishOrderDialog(currentActivity, order, new
                                    IDialogUtil.OnFinishClickListener() {
                                        @Override
                                        public void onClick() {
                                            getInstance().finish(currentActivity, false, order, null, "");
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onFailed(ResponseBody body) {
                    // A failed confirmation request does not block the finish: after the default
                    // failure handling, the order is finished with the original force and code.
                    super.onFailed(body);
                    finish(getActivity(), order, force, finishCode);
                }

                @Override
                protected void onError(RetrofitError main) {
                    // A network error is handled like a server failure, and the finish proceeds.
                    super.onError(main);
                    finish(getActivity(), order, force, finishCode);
                }
            });
        } else {
            finish(activity, order, force, finishCode);
        }
    }


    /**
     * Submits the finish. A non-empty force sends it at once with the last known PhoneInfo
     * coordinates. Otherwise it waits up to 15 s for a fresh fix, then sends. The two trailing 0.0
     * values are the marker coordinates, which only compensateLocation and poiSearchOneWay fill
     * from a searched place.
     */
    final void finish(Activity activity, final Order order, final String force, final String finishCode) {
        if (!TextUtils.isEmpty(force)) {
            getDadaApiV3().finishOrderWithCodePay(activity, order, AwsomeDaemonService.getId
                    (), PhoneInfo.lat, PhoneInfo.lng, force, finishCode,0.0, 0.0);
        } else {
            new LocationUpdator(TASK_FINISH_LOCATE_TIME, new LocationUpdator.LocationCallback(activity) {
                @Override
                public void onTimeout() {
                    // Only the timeout path checks the login state, and it refuses to submit only
                    // when both the courier record and the user record are missing.
                    Transporter transporter = Transporter.get();
                    User user = User.get();
                    if (user == null && transporter == null) {
                        Toasts.shortToast("丢失了个人信息，退出后重新登录，并完成该订单!");
                    } else {
                        getDadaApiV3().finishOrderWithCodePay(getActivity(), order,
                                AwsomeDaemonService.getId(), PhoneInfo.lat
                                , PhoneInfo.lng, force, finishCode,
                                0.0, 0.0);
                    }
                }

                @Override
                public void onFailure() {
                    // A failed fix still submits, using whatever coordinates PhoneInfo last held.
                    getDadaApiV3().finishOrderWithCodePay(getActivity(), order,
                            AwsomeDaemonService.getId(), PhoneInfo
                                    .lat
                            , PhoneInfo.lng, force, finishCode,
                            0.0, 0.0);
                }

                @Override
                public void onSuccess() {
                    getDadaApiV3().finishOrderWithCodePay(getActivity(), order,
                            AwsomeDaemonService.getId(), PhoneInfo.lat
                            , PhoneInfo.lng, force, finishCode,
                            0.0, 0.0);

                }

            }).requestLocationOnce();
        }
    }

    /**
     * Starts pickup. After the dialog checks it waits up to 10 s for a fix, then hands over to
     * shouldWarn in every outcome, so the distance check below uses the freshest coordinates
     * available.
     */
    public void dispatching(Activity activity, final Order order) {
        if (getDialogUtil().showGpsEnbleIfNeed(activity)) return;
        if (getDialogUtil().showWifiDisAbleDialog(activity)) return;
        if (getDialogUtil().showMockLocationDialog(activity)) return;
        new LocationUpdator(TASK_DISPATCHING_LOCATE_TIME, new LocationUpdator.LocationCallback(activity) {

            @Override
            public void onTimeout() {
                shouldWarn(getActivity(), order);
            }

            @Override
            public void onFailure() {
                shouldWarn(getActivity(), order);
            }

            @Override
            public void onSuccess() {
                shouldWarn(getActivity(), order);
            }
        }).requestLocationOnce();
    }

    /**
     * Decides between an immediate pickup and a warning sheet. An id of 0 from the daemon service
     * counts as lost login data, and nothing is sent.
     */
    final void shouldWarn(final Activity activity, final Order order) {
        final int id = AwsomeDaemonService.getId();
        if (id == 0) {
            Toasts.shortToast(R.string.login_information_loss_prompt);
        } else {
            // May be null, and null counts as no protection.
            OrderTimeLimitProtectInfo timeLimitProtect = order.getOrder_time_limit_protect_info();

            // Warns when time-limit protection has status 1, or when the rider is more than 300 m
            // in a straight line from the supplier. Only when neither holds does pickup go
            // straight through.
            boolean shouldWarn = ((timeLimitProtect != null
                    && timeLimitProtect.getStatus() == 1)
                    //如果是当前定位点与供应商位置点的直线距离大于300米,那么也需要弹框提示用户
                    || AMapUtils.calculateLineDistance(new LatLng(PhoneInfo.lat, PhoneInfo.lng),
                    new LatLng(order.getSupplier_lat(), order.getSupplier_lng())) > 300
            );
            // Example: a rider 450 m from the supplier gets the sheet, while one at 120 m with no
            // protection status 1 picks up at once.
            if (shouldWarn) {
                // The empty bundle is passed as the map state of the sheet's embedded map.
                Bundle bundle = new Bundle();
                // The action sheet shows the supplier's position on a map with a single "force
                // pickup" button, and setCancelable(false) keeps it from closing without a choice.
                new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0,
                        "dispatchNotNearSupplier")
                        .setMessage(activity.getString(R.string.force_to_pickup_msg))
                        .setCancelTitle(activity.getString(R.string.cancel))
                        .setOtherTitles(new String[]{
                                activity.getString(R.string.force_to_pickup),
                        })
                        .setLocation(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()))
                        .setMapType(4)
                        .setMapState(bundle)
                        .setOnItemClickListener2(new DialogItemClickListener(activity) {
                            @Override
                            public void onDialogItemClick(Object data, int clickWhich) {
                                // Index 0 is the only extra title, the force-pickup button, and it
                                // performs the same request as the direct path below.
                                if (clickWhich == 0) {
                                    if (order.getFetchType() == 1) {
                                        getDadaApiV1().fetchCityExpressList(getActivity(), order, id);
                                    } else {
                                        getDadaApiV1().fetchOrder(getActivity(), order, id, PhoneInfo.lat, PhoneInfo
                                                .lng);
                                    }
                                } else if (clickWhich == -1) {
                                    // For an index of -1, orders whose fetch type is not 1 post a
                                    // ForcePickUpEvent on the default EventBus for other screens
                                    // to handle; fetch type 1 does nothing here.
                                    if (order.getFetchType() != 1) {
                                        EventBus.getDefault().post(new ForcePickUpEvent());
                                    }

                                }

                            }

                        })
                        .build()
                        .setCancelable(false)
                        .show();

            } else {
                // Fetch type 1 takes the city-express list request, which carries no coordinates.
                // Every other type calls fetchOrder with the current latitude and longitude.
                if (order.getFetchType() == 1) {
                    getDadaApiV1().fetchCityExpressList(activity, order, id);
                } else {
                    getDadaApiV1().fetchOrder(activity, order, id, PhoneInfo.lat, PhoneInfo.lng);
                }
            }
        }
    }

    /**
     * 使用v1的 抢单+取货
     */
    public void acceptAndFetch(Activity activity, final Order order, final String force, String finishCode) {
        // Requires both a user and a courier record. Otherwise it only shows a "not logged in"
        // warning toast, wrapped in a try so that a failing toast cannot crash the caller.
        if (User.get() != null && Transporter.get() != null) {
            if (getDialogUtil().showGpsEnbleIfNeed(activity)) return;
            if (getDialogUtil().showWifiDisAbleDialog(activity)) return;
            if (getDialogUtil().showMockLocationDialog(activity)) return;
            // The root tip is skipped when force is the local unroot marker. Otherwise a shown tip
            // stops the action, and the tip is given 0 as the task id.
            if (!LOCAL_FORCE_UNROOT_ACCEPT.equals(force) && getDialogUtil().showRootTipWithAcceptOrder
                    (activity, order, 0L, force, finishCode, null)) {
                return;
            }
            // Waits up to 3 s for a fix, then combines accept and pickup in one V1 request in
            // every outcome.
            new LocationUpdator(TASK_ACCEPT_LOCATE_TIME, new LocationUpdator.LocationCallback(activity) {

                @Override
                public void onTimeout() {
                    getDadaApiV1().acceptAndFetchOrderByOrderId(getActivity(), AwsomeDaemonService
                                    .getId(), order,
                            PhoneInfo.lat, PhoneInfo.lng);
                }

                @Override
                public void onFailure() {
                    getDadaApiV1().acceptAndFetchOrderByOrderId(getActivity(), AwsomeDaemonService
                                    .getId(), order,
                            PhoneInfo.lat, PhoneInfo.lng);
                }

                @Override
                public void onSuccess() {
                    getDadaApiV1().acceptAndFetchOrderByOrderId(getActivity(), AwsomeDaemonService
                                    .getId(), order,
                            PhoneInfo.lat, PhoneInfo.lng);
                }
            }).requestLocationOnce();
        } else {
            try {
                Toasts.shortToastWarn("用户未登录");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Convenience overload without task info, so the order is accepted on its own.
     */
    public void accept(Activity activity, final Order order, final long taskId,
                       final String force, final String overTimeAllowance) {
        accept(activity, order, taskId, force, overTimeAllowance, null);
    }

    /**
     * Accepts an order, or a task bundling several orders. Only the courier record is checked for
     * login. The nested checks mirror the early returns elsewhere: any dialog that is shown ends
     * the method, and the root tip is bypassed only for the local unroot marker.
     */
    public void accept(Activity activity, final Order art, final long taskId,
                       final String force, final String overTimeAllowance, final OrderTaskInfo
                               orderTaskInfo) {
        if (Transporter.get() == null) {
            try {
                Toasts.shortToastWarn("用户未登录");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            if (!getDialogUtil().showGpsEnbleIfNeed(activity)) {
                if (!getDialogUtil().showWifiDisAbleDialog(activity)) {
                    if (!getDialogUtil().showMockLocationDialog(activity)) {
                        if (LOCAL_FORCE_UNROOT_ACCEPT.equals(force) || !getDialogUtil()
                                .showRootTipWithAcceptOrder(activity, art, taskId, force,
                                        overTimeAllowance,
                                        orderTaskInfo)) {
                            // The order and the Task both take the task id and the overtime
                            // allowance, because the task request sends the Task and the order-id
                            // request sends the order.
                            art.setTaskId(taskId);
                            art.setTask_order_over_time_allowance(overTimeAllowance);
                            final Task task = new Task(taskId);
                            task.setTask_order_over_time_allowance(overTimeAllowance);
                            List<Order> list = new ArrayList<Order>();
                            // Without task info the task holds just this order. With it, the task
                            // uses the info's order list, which must hold at least one element for
                            // the set(0) below.
                            if (orderTaskInfo == null) {
                                list.add(art);
                            } else {
                                list = orderTaskInfo.getOrderList();
                                for (Order order : list) {
                                    // Distances come from the info's map keyed by order id, and a
                                    // missing entry is recorded as 0.
                                    Float distance = orderTaskInfo.getDistanceMap().get(order
                                            .getId());
                                    if (null == distance) {
                                        distance = 0.0F;
                                    }
                                    order.setDistanceBetweenYouAndSupplier(distance.floatValue());
                                }
                                // Puts the passed order into the first slot, replacing whatever
                                // the list held there, so the order the courier acted on leads the
                                // task.
                                list.set(0, art);
                            }
                            task.setOrders(list);
                            // The task source and the earnings are copied from the leading order.
                            task.setTaskSource(art.getTaskSource());
                            task.setEarnings(art.getEarnings());
                            // Waits up to 3 s for a fix. A positive task id accepts through the V3
                            // task request, with 1 when the order came from a scan and 0
                            // otherwise; a task id of 0 or less accepts the single order through
                            // V1.
                            new LocationUpdator(TASK_ACCEPT_LOCATE_TIME,
                                    new LocationUpdator.LocationCallback(activity) {

                                        @Override
                                        public void onTimeout() {
                                            // Only the timeout path stops on a zero daemon id;
                                            // failure and success submit with whatever id is
                                            // returned.
                                            int id = AwsomeDaemonService.getId();
                                            if (id == 0) {
                                                Toasts.shortToast("个人信息丢失，请重新登录");
                                            } else {
                                                if (taskId > 0)
                                                    getDadaApiV3().accptOrderByTask(getActivity(),
                                                            id, task, PhoneInfo.lat, PhoneInfo.lng, art
                                                                    .isFromScan() ? 1 : 0);
                                                else getDadaApiV1().acceptOrderByOrderId(getActivity(), id,
                                                        art, PhoneInfo.lat, PhoneInfo.lng);
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            if (taskId > 0)
                                                getDadaApiV3().accptOrderByTask(getActivity(),
                                                        AwsomeDaemonService.getId(), task,
                                                        PhoneInfo.lat, PhoneInfo.lng, art
                                                                .isFromScan() ? 1 : 0);
                                            else getDadaApiV1().acceptOrderByOrderId(getActivity(),
                                                    AwsomeDaemonService.getId(), art,
                                                    PhoneInfo.lat, PhoneInfo.lng);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            if (taskId > 0)
                                                getDadaApiV3().accptOrderByTask(getActivity(),
                                                        AwsomeDaemonService.getId(), task,
                                                        PhoneInfo.lat, PhoneInfo.lng, art
                                                                .isFromScan() ? 1 : 0);
                                            else getDadaApiV1().acceptOrderByOrderId(getActivity(),
                                                    AwsomeDaemonService.getId(), art,
                                                    PhoneInfo.lat, PhoneInfo.lng);
                                        }

                                    }).requestLocationOnce();
                            // Runs as soon as the location request has started, not after the
                            // accept request has been answered.
                            MonitorActionsUtil.getInstance().monitorNotificationOrder(activity);
                        }
                    }
                }
            }
        }
    }


    /**
     * 抢指派单
     */
    public void acceptAssign(Activity activity, final Order order) {
        // Assigned orders check login through User.isLogin rather than the user and courier
        // records used by other accepts.
        if (!User.isLogin()) {
            try {
                Toasts.shortToastWarn("用户未登录");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            if (getDialogUtil().showGpsEnbleIfNeed(activity)) return;
            if (getDialogUtil().showWifiDisAbleDialog(activity)) return;
            if (getDialogUtil().showMockLocationDialog(activity)) return;
            // Waits up to 3 s for a fix, then accepts the assigned order through V1 in every
            // outcome.
            new LocationUpdator(TASK_ACCEPT_LOCATE_TIME, new LocationUpdator.LocationCallback(activity) {

                @Override
                public void onTimeout() {
                    getDadaApiV1().acceptAssignOrder(getActivity(), AwsomeDaemonService.getId(),
                            order, PhoneInfo.lat, PhoneInfo.lng);
                }

                @Override
                public void onFailure() {
                    getDadaApiV1().acceptAssignOrder(getActivity(), AwsomeDaemonService.getId(),
                            order, PhoneInfo.lat, PhoneInfo.lng);
                }

                @Override
                public void onSuccess() {
                    getDadaApiV1().acceptAssignOrder(getActivity(), AwsomeDaemonService.getId(),
                            order, PhoneInfo.lat, PhoneInfo.lng);
                }

            }).requestLocationOnce();
        }
    }

    /**
     * Arrives at an order. With needConfirmation it first calls the V2 confirmation, but any
     * answer, failure or error leads to the four-argument arrive with the same arguments. A
     * successful reply with a null body is the only case that stops.
     */
    public void arrive(final Activity activity, boolean needConfirmation, final Order order,
                       final String arriveForce, final boolean inOrderDetail) {
        if (getDialogUtil().showGpsEnbleIfNeed(activity)) return;
        if (getDialogUtil().showWifiDisAbleDialog(activity)) return;
        if (getDialogUtil().showMockLocationDialog(activity)) return;
        if (needConfirmation) {
            getDadaApiV2().show2Confirmation(activity, order, new ResponseCallback(activity) {
                @Override
                public void onOk(ResponseBody data) {
                    if (data != null) {
                        arrive(getActivity(), order, arriveForce, inOrderDetail);
                    }
                }

                @Override
                public void onFailed(ResponseBody body) {
                    super.onFailed(body);
                    arrive(getActivity(), order, arriveForce, inOrderDetail);
                }

                @Override
                protected void onError(RetrofitError main) {
                    super.onError(main);
                    arrive(getActivity(), order, arriveForce, inOrderDetail);
                }
            });
        } else {
            arrive(activity, order, arriveForce, inOrderDetail);
        }
    }

    /**
     * Rule configs keyed by rule id, filled from preferences on first use and refilled whenever
     * the map is null or empty.
     */
    private static Map<String, Confirm2ConfigRule> mapConfirm2Config; //存储2.0送达规则


    /**
     * Picture file paths keyed by the same rule ids, cached and refilled like the rule map.
     */
    private static Map<String, String> mapConfirm2Image;

    @NonNull
    public static Confirm2ConfigRule getConfirmRule(String contentChildAsString) {
        // An empty stored map is re-read from preferences on every call, so an empty cache is
        // never kept.
        if (mapConfirm2Config == null || mapConfirm2Config.isEmpty())
            mapConfirm2Config = DadaPrefsUtil.getConfirm2Config();
        if (mapConfirm2Image == null || mapConfirm2Image.isEmpty()) {
            mapConfirm2Image = DadaPrefsUtil.getConfirm2ImageFile();
        }
        // The rule and its picture are looked up by the same id. An unknown id returns null even
        // though the method is marked NonNull, so callers check for null themselves, as finish
        // does.
        Confirm2ConfigRule rule = mapConfirm2Config.get(contentChildAsString);
        String filePath = mapConfirm2Image.get(contentChildAsString);
        if (rule != null) {
            // Writes the picture path into the cached rule object itself, so later lookups return
            // the same instance with the latest path, which may be null.
            rule.getResources().setPicFileUri(filePath);
        }
        return rule;
    }

    /**
     * A non-empty arriveForce sends the arrival at once with the last known coordinates. Otherwise
     * it waits up to 5 s for a fix and sends with a null force, in every outcome.
     */
    final void arrive(Activity activity, final Order order, final String arriveForce, final boolean inOrderDetail) {
        if (!TextUtils.isEmpty(arriveForce))
            getDadaApiV1().arrive(activity, order, AwsomeDaemonService.getId(), PhoneInfo
                    .lat, PhoneInfo.lng, arriveForce, inOrderDetail);
        else {
            new LocationUpdator(TASK_ARRIVE_LOCATE_TIME, new LocationUpdator.LocationCallback(activity) {

                @Override
                public void onTimeout() {
                    getDadaApiV1().arrive(getActivity(), order, AwsomeDaemonService.getId(),
                            PhoneInfo.lat, PhoneInfo.lng, null, inOrderDetail);
                }

                @Override
                public void onFailure() {
                    getDadaApiV1().arrive(getActivity(), order, AwsomeDaemonService.getId(),
                            PhoneInfo.lat, PhoneInfo.lng, null, inOrderDetail);
                }

                @Override
                public void onSuccess() {
                    getDadaApiV1().arrive(getActivity(), order, AwsomeDaemonService.getId(),
                            PhoneInfo.lat, PhoneInfo.lng, null, inOrderDetail);
                }

            }).requestLocationOnce();
        }
    }


    /**
     * Opens an order's details after checking that a user record exists. Only the first element of
     * taskSources is used, and with none the order keeps its task source. Example: status 1 with
     * task id 7 opens the task detail through V4; status 1 with task id 0, or any other status,
     * opens the order detail through V1.
     */
    public void detail(final Activity activity, final Order order, long taskId, String overTimeAllowance,
                       int... taskSources) {
        if (User.get() == null) {
            Toasts.shortToastWarn("当前未登录");
        } else {
            // These values are written onto the order before the branch so that both detail routes
            // see the same task id and allowance.
            order.setTaskId(taskId);
            order.setTask_order_over_time_allowance(overTimeAllowance);
            if (taskSources.length > 0) {
                order.setTaskSource(taskSources[0]);
            }
            if (order.getOrder_status() == 1 && taskId > 0) {
                // The OrderOperationEvent with id 0 and "for_router" travels in the options for
                // the detail screen to use.
                IDadaApiV4.ToDetailOptions options = new IDadaApiV4
                        .ToDetailOptions().withTaskSource(order.getTaskSource())
                        .withTaskOverTimeAllowce(overTimeAllowance)
                        .withOrderEvent(new OrderOperationEvent(0L, "for_router"));
                // The progress dialog built here is handed to the request.
                getDadaApiV4().toDetailByTaskId(taskId, AwsomeDaemonService.getId
                        (), activity, DialogProgress.create(activity,
                        2, null), options);
            } else {
                IDadaApiV1.ToDetailOptions options = new IDadaApiV1
                        .ToDetailOptions().withTaskOverTimeAllowace(overTimeAllowance)
                        .withOrderEvent(new OrderOperationEvent(0L, "for_router"));
                getDadaApiV1().toDetailByOrderId(order.getId(), AwsomeDaemonService.getId(),
                        activity, DialogProgress.create(activity,
                        2, null), options);
            }
        }
    }

    /**
     * Opens an order's details by id alone, with no login check and no options.
     */
    public void detail(Activity activity, long id) {
        getDadaApiV1().toDetailByOrderId(id, AwsomeDaemonService.getId(), activity, DialogProgress
                .create(activity), null);
    }

    /**
     * Handles a finish the server rejected with a location code. Only code "319" is handled; an
     * empty code or any other code returns without action. The receiver address is searched for
     * places. A match within distinct metres submits the finish with that place as the marker.
     * Otherwise the map dialog lets the courier resolve the finish.
     */
    public void compensateLocation(Activity activity, String code, Order order, double lat,
                                   double lng,
                                   String finishCode, float distinct, int allowFinishCode,
                                   DialogProgress progress) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if ("319".equals(code)) {
            AddressUtil.PoiResultV2 poiResultV2;
            PoiItem marker;
            boolean showMapDialog;
            //319补偿流程
            DevUtil.d("dev", AppUtil.isLOrHigher());
            // On Android L and later the two-way search runs on a new ForkJoinPool. Earlier
            // versions use the one-way callback search.
            if (AppUtil.isLOrHigher()) {
                //使用并发异步
                ForkJoinPool forkJoinPool = new ForkJoinPool();
                Future<AddressUtil.PoiResultV2> result = forkJoinPool.submit(new
                        PoiSearch2WayTask(order
                        .getReceiver_address(), lat, lng));
                try {
                    // get() blocks the calling thread until the search finishes, and an interrupt
                    // or a search failure is caught below.
                    poiResultV2 = result.get();
                    marker = null;
                    showMapDialog = false;
                    if (poiResultV2 != null) {
                        if (poiResultV2.getPois() != null && !poiResultV2.getPois().isEmpty()) {
                            // Only the first place is compared. Example: with distinct 500, a
                            // first place 320 m away submits with force "3" and its coordinates,
                            // while one 800 m away opens the map dialog.
                            PoiItem poiItem = poiResultV2.getPois().get(0);
                            float distance = AddressUtil.lineDistance(lat, lng, poiItem
                                            .getLatLonPoint()
                                            .getLatitude(),
                                    poiItem.getLatLonPoint().getLongitude());
                            if (distance > distinct) {
                                showMapDialog = true;
                            } else {
                                marker = poiItem;
                            }
                        } else showMapDialog = true;
                    } else showMapDialog = true;

                    // The progress is told showFailed in both branches, and the map dialog also
                    // receives the current accuracy and the allowed distance.
                    if (showMapDialog) {
                        getDialogUtil().showFinishOrderMapDialog(activity, PhoneInfo.lat,
                                PhoneInfo.lng, order,
                                code, PhoneInfo.accuracy, distinct, finishCode, allowFinishCode);
                        if (progress != null)
                            progress.showFailed();
                    } else {
                        if (progress != null)
                            progress.showFailed();
                        // marker is set whenever showMapDialog is false, so its coordinates are
                        // available here.
                        getDadaApiV3().finishOrderWithCodePay(activity, order,
                                AwsomeDaemonService.getId(), lat,
                                lng, "3", finishCode, marker.getLatLonPoint()
                                        .getLatitude(),
                                marker.getLatLonPoint().getLongitude());
                    }
                } catch (Exception e) {
                    // Any failure of the concurrent search falls back to the one-way search, so
                    // the finish still gets a chance.
                    e.printStackTrace();
                    poiSearchOneWay(activity, code, order, lat, lng, finishCode, distinct,
                            allowFinishCode);
                    if (progress != null)
                        progress.showFailed();
                }
            } else {
                //使用单向
                poiSearchOneWay(activity, code, order, lat, lng, finishCode, distinct,
                        allowFinishCode);
                if (progress != null)
                    progress.showFailed();
            }
        }
    }

    /**
     * Callback-based search of the receiver address. The nearest result decides between submitting
     * the finish and showing the map dialog, and a failed search always shows the dialog.
     */
    protected void poiSearchOneWay(final Activity activity, final String code, final
    Order order, final double
                                           lat, final double lng,
                                   final String finishCode, final float distinct, final int allowFinishCode) {
        // The force type sent with the finish is 2 when isTencent is true and 1 otherwise.
        final int forceType = AddressUtil.isTencent() ? 2 :
                1;
        // The search callback holds the activity only weakly, so a finished screen can be
        // collected; get() then returns null and null reaches the dialog helper and the API.
        final WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        AddressUtil.poiSearch(order.getReceiver_address(), new AddressUtil
                .PoiSearchListener() {
            @Override
            public void onPoiSearched(List<PoiItem> item) {
                // The marker stays 0, 0 when the search returns no places, and the finish is then
                // submitted with those values.
                double marker_lat = 0;
                double marker_lng = 0;
                if (item != null && !item.isEmpty()) {
                    //目标地址转经纬度,以便于与当前地址经纬度做比较
                    PoiItem firstPoiItem = item.get(0);
                    // Starts from the first place and keeps the nearest. Example: places at 700,
                    // 250 and 400 m give a minimum of 250 m, so with distinct 300 the finish is
                    // sent with that place, and with distinct 200 the map dialog opens.
                    float min = AddressUtil.lineDistance(lat, lng, firstPoiItem
                                    .getLatLonPoint()
                                    .getLatitude(),
                            firstPoiItem.getLatLonPoint().getLongitude());
                    marker_lat = firstPoiItem.getLatLonPoint().getLatitude();
                    marker_lng = firstPoiItem.getLatLonPoint().getLongitude();
                    //计算当前地址经纬度与目标地址经纬度的距离,以便于与限定距离做比较
                    for (PoiItem poiItem : item) {
                        float distance = AddressUtil.lineDistance(lat, lng, poiItem.getLatLonPoint()
                                        .getLatitude(),
                                poiItem.getLatLonPoint().getLongitude());
                        if (distance < min) {
                            min = distance;
                            marker_lat = poiItem.getLatLonPoint().getLatitude();
                            marker_lng = poiItem.getLatLonPoint().getLongitude();
                        }
                    }
                    if (min > distinct) {
                        //如果目标地址经纬度与当前地址经纬度的距离大于限定距离，则不可以点送达
                        getDialogUtil().showFinishOrderMapDialog(reference.get(), PhoneInfo.lat,
                                PhoneInfo.lng, order,
                                code, PhoneInfo.accuracy, distinct, finishCode, allowFinishCode);
                        // Returning here keeps the finish from being submitted when even the
                        // nearest place is too far.
                        return;
                    }
                }
                //如果目标地址经纬度与当前地址经纬度距离在限定值内或者没有搜索结果，则提交数据
                getDadaApiV3().finishOrderWithCodePay(reference.get(), order,
                        AwsomeDaemonService.getId(), lat,
                        lng, "" + forceType, finishCode, marker_lat,
                        marker_lng);
            }

            @Override
            public void onSearchFailed() {
                getDialogUtil().showFinishOrderMapDialog(reference.get(), PhoneInfo.lat,
                        PhoneInfo.lng, order,
                        code, PhoneInfo.accuracy, distinct, finishCode, allowFinishCode);
            }
        });
    }

    /**
     * Buys insurance for the logged-in courier, and warns with a toast when no one is logged in.
     */
    public void insurancePurchase(Activity activity) {
        if (!User.isLogin()) {
            Toasts.shortToastWarn("用户未登录");
        } else getDadaApiV1().insurancePurchase(AwsomeDaemonService.getId(), activity);
    }

    /**
     * Accepts a prepared Task without any login or root check. After the dialog checks it waits up
     * to 3 s for a fix. The scan flag comes from the task's default order, which must be non-null
     * when the callback runs.
     */
    public void acceptTaskWithLocate(final Activity activity, final Task task) {
        if (getDialogUtil().showGpsEnbleIfNeed(activity)) return;
        if (getDialogUtil().showWifiDisAbleDialog(activity)) return;
        if (getDialogUtil().showMockLocationDialog(activity)) return;
        new LocationUpdator(TASK_ACCEPT_LOCATE_TIME, new LocationUpdator.LocationCallback(activity) {
            @Override
            public void onTimeout() {
                getDadaApiV3().accptOrderByTask(getActivity(), AwsomeDaemonService.getId(),
                        task, PhoneInfo.lat, PhoneInfo.lng, task.getDefaultOrder().isFromScan() ?
                                1 : 0);
            }

            @Override
            public void onFailure() {
                getDadaApiV3().accptOrderByTask(getActivity(), AwsomeDaemonService.getId(),
                        task, PhoneInfo.lat, PhoneInfo.lng, task.getDefaultOrder().isFromScan() ?
                                1 : 0);
            }

            @Override
            public void onSuccess() {
                getDadaApiV3().accptOrderByTask(getActivity(), AwsomeDaemonService.getId(),
                        task, PhoneInfo.lat, PhoneInfo.lng, task.getDefaultOrder().isFromScan() ?
                                1 : 0);
            }
        }).requestLocationOnce();
    }

    /**
     * The dialog helper and the API clients are fetched from the application object on every call,
     * not stored in this instance.
     */
    final IDialogUtil getDialogUtil() {
        return DadaApplication.getInstance().getDialogUtil();
    }

    final IDadaApiV1 getDadaApiV1() {
        return DadaApplication.getInstance().getApiV1();
    }

    private IDadaApiV2 getDadaApiV2() {
        return DadaApplication.getInstance().getApiV2();
    }

    final IDadaApiV3 getDadaApiV3() {
        return DadaApplication.getInstance().getApiV3();
    }

    private IDadaApiV4 getDadaApiV4() {
        return DadaApplication.getInstance().getApiV4();
    }


    /** Refuses an assigned order once the courier confirms. */
    public void refusePreOrder(final Activity activity, final Order order) {
        // The listener sends the rejection whichever button index arrives, with the order id
        // narrowed to int and the task id taken from the order.
        getDialogUtil().showRejectAssignOrderDialog(activity, new com.velvafen.mobile.library.view.dialog.DialogCallback.Listener() {
            @Override
            public void onClickDialog(android.content.DialogInterface dialog, int which) {
                getDadaApiV1().rejectAssignOrder((int) order.getId(), order.getTaskId(), activity, false);
            }
        });
    }

    /** Accepts after the courier confirms the grab (same-city orders get the same-city wording). */
    public void showAcceptDialog(android.content.Context context, final Order order) {
        // The context must be an Activity, because it is cast directly.
        final Activity activity = (Activity) context;
        getDialogUtil().showGrabOrderDialog(activity, order.isSameCityOrder(), new com.velvafen.mobile.library.view.dialog.DialogCallback.Listener() {
            @Override
            public void onClickDialog(android.content.DialogInterface dialog, int which) {
                // force is null, so the rooted-device tip can still stop this accept.
                accept(activity, order, order.getTaskId(), null, order.getTask_order_over_time_allowance());
            }
        });
    }

    /** A pending delivery rule of the order is confirmed with the grab before accepting. */
    public void showAcceptRuleDialog(Activity activity, Order order, Show2ConfirmRuleEvent event) {
        // Goes through the same grab confirmation as showAcceptDialog, so the accept uses the
        // order's own task id and allowance.
        showAcceptDialog(activity, order);
    }

    /** An order in the courier's own city: the grab is confirmed with the same-city rule. */
    public void showIntraCityRuleDialog(final Activity activity, final Order order) {
        // Always passes true for the same-city flag, unlike showAcceptDialog, which takes it from
        // the order.
        getDialogUtil().showGrabOrderDialog(activity, true, new com.velvafen.mobile.library.view.dialog.DialogCallback.Listener() {
            @Override
            public void onClickDialog(android.content.DialogInterface dialog, int which) {
                accept(activity, order, order.getTaskId(), null, order.getTask_order_over_time_allowance());
            }
        });
    }

    /** Accepts a new order at once; button was disabled by the caller against a second tap. */
    public void normalDispatch(Activity activity, Order order, android.widget.Button button) {
        // Accepts directly without a confirmation dialog, using the task id and overtime allowance
        // stored on the order.
        accept(activity, order, order.getTaskId(), null, order.getTask_order_over_time_allowance());
    }

    /** Accepts an order assigned to the courier. */
    public void acceptSpecialOrder(Activity activity, Order order, android.widget.Button button) {
        acceptAssign(activity, order);
    }

    /** An order that must be scanned before pickup: the scanner opens. */
    public void scanFetch(Activity activity, Order order) {
        // Only the activity goes into the launch intent, and the order is not passed to the
        // scanner.
        activity.startActivity(com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2.getLaunchIntent(activity));
    }

    /** Away from the shop: the courier confirms before the receipt photo is taken. */
    public void showUploadReceiptDialog(Activity activity, Order order) {
        // The activity must be a FragmentActivity, because it is cast to one to reach the fragment
        // manager. Both upload dialogs use the tag "uploadDialog" and the same image.
        new com.velvafen.mobile.android.activity.task.OrderConfirmDialog(activity.getString(R.string.title_receth_upload),
                activity.getString(R.string.txt_receipt_upload_hint), activity.getString(R.string.txt_confirm),
                R.drawable.img_map_receipt_upload)
                .show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "uploadDialog");
    }

    /** Away from the shop: the courier confirms before the goods photo is taken. */
    public void showUploadGoodsPhotoDialog(Activity activity, Order order) {
        new com.velvafen.mobile.android.activity.task.OrderConfirmDialog(activity.getString(R.string.title_goods_upload),
                activity.getString(R.string.txt_goods_upload_hint), activity.getString(R.string.txt_confirm),
                R.drawable.img_map_receipt_upload)
                .show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "uploadDialog");
    }
}
