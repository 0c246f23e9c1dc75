/*
 * Presents the immediate-delivery task list. It turns order taps and intention keys from the list
 * into view calls or barcode-screen launches, and it refreshes the list when event-bus events,
 * resumes or server pushes call for it. The action listener from createActionListener is the main
 * entry point. Its branches either call ImmediatelyMyTaskView directly or go through
 * dispatchIntention and sendBarcodeIntention, which pack the order id, intention key and finish
 * flag into a Bundle. The order and photoTaker fields are shared by readState, saveState,
 * setPhotoData, loadLocalPhoto and onPhotoResult, so a pickup photo survives recreation. The
 * skipRefresh and firstResume flags let onResume skip a single refresh.
 */
package com.velvafen.mobile.delivery.immediately.mytask.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.mobile.delivery.common.db.LocalPhotoDao;
import com.velvafen.mobile.delivery.common.netty.NettyMessageEvent;
import com.velvafen.mobile.delivery.common.rxserver.ApiCallback;
import com.velvafen.mobile.delivery.common.rxserver.PoiSearchHelper;
import com.velvafen.mobile.delivery.common.rxserver.ResponseCallback;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import app.net.api.ApiContainer;
import com.velvafen.mobile.delivery.event.AlgorithmicDispatchEvent;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.event.TransporterUpdateEvent;
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent;
import com.velvafen.mobile.delivery.home.debug.adapter.SimplePermissionListener;
import com.velvafen.mobile.delivery.immediately.mytask.contract.ImmediatelyMyTaskView;
import com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskActionListener;
import com.velvafen.mobile.delivery.order.mytask.presenter.BaseMyTaskPresenter;
import com.velvafen.mobile.delivery.order.process.OrderProcessHelper;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.delivery.pojo.LocalPhoto;
import com.velvafen.mobile.delivery.pojo.PhotoTaker;
import com.velvafen.mobile.delivery.pojo.ResponseBody;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.dot.DotReporter;
import com.velvafen.mobile.delivery.utils.dot.DotSession;
import com.lidroid.xutils.exception.BaseException;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.tools.AppContext;
import app.util3.CollectionUtils;
import com.pelbeza.commons.tools.ConfigReader;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.NetworkUtils;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclass of BaseMyTaskPresenter. Each view call that needs methods beyond the base view type
 * casts getView() to ImmediatelyMyTaskView.
 */
public class ImmediatelyMyTaskPresenter extends BaseMyTaskPresenter {

    /**
     * Order whose pickup photo is in progress. It is set by setPhotoData or restored by readState,
     * and saveState writes it back under extra_order; onPhotoResult shows the photo against it.
     */
    private Order order;
    /**
     * Photo helper for the pickup photo. While it is null, onPhotoResult does nothing, and its
     * album and camera request codes decide which results are accepted. loadLocalPhoto replaces it
     * when a stored photo path is found.
     */
    private PhotoTaker photoTaker;
    /**
     * Counter text view in the right title. setupRightTitle creates and hides it, and
     * onTransportUpdateEvent shows it with the remaining count.
     */
    private TextView orderAccessView;
    /**
     * Set before opening the return-scan or charge-done screens, so the next onResume consumes it
     * instead of calling refreshTasks.
     */
    private boolean skipRefresh = false;
    /**
     * Stays true until the first onResume, so the initial resume never reloads the list.
     */
    private boolean firstResume = true;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;

    public ImmediatelyMyTaskPresenter(androidx.lifecycle.i owner) {
        super(owner);
    }

    @Override
    public void readState(Bundle bundle) {
        // Reads back what saveState wrote. photoTaker stays null when it was not saved, because
        // saveState stores only a non-null helper.
        order = (Order) bundle.getSerializable("extra_order");
        photoTaker = (PhotoTaker) bundle.getSerializable("extra_photo_taker");
    }

    @Override
    public MyTaskActionListener createActionListener() {
        // Each call builds a fresh listener through newActionListener.
        return newActionListener();
    }

    public MyTaskActionListener newActionListener() {
        return new MyTaskActionListener() {
            @Override
            public void onOrderAction(final Order order) {
                // The return-to-shop status is checked before the process intention. Status 1
                // sends barcode intention 11, status 3 opens the return-goods view, and any other
                // value falls through to OrderProcessHelper.
                if (order.getReturn_arrive_shop_status() == 1) {
                    dispatchIntention(order, 11);
                } else if (order.getReturn_arrive_shop_status() == 3) {
                    ((ImmediatelyMyTaskView) getView()).showReturnGoods(order);
                } else {
                    // resolveIntention gets the order's process info and id. Only the result 2030
                    // goes to barcode intention 10; every other result opens the order process
                    // view.
                    if (OrderProcessHelper.getInstance().resolveIntention(order.getOrder_process_info(), order.getId()) == 2030) {
                        dispatchIntention(order, 10);
                    } else {
                        ((ImmediatelyMyTaskView) getView()).showOrderProcess(order);
                    }
                }
            }

            @Override
            public void onIntention(final Order order, int intentKeys) {
                // Maps a pickup intention key to a view screen or, through dispatchIntention, to a
                // barcode intention key. For example, 3030 becomes barcode intention 2 and 3120
                // becomes 6. Keys not listed are ignored.
                switch (intentKeys) {
                    case 3000:
                        // Looks for a stored photo first, then either shows it or asks for a new
                        // one.
                        loadLocalPhoto(order);
                        break;
                    case 3001:
                    case 3011:
                    case 3021:
                    case 3032:
                    case 3051:
                    case 3060:
                    case 3071:
                        ((ImmediatelyMyTaskView) getView()).startPickUp(order);
                        break;
                    case 3010:
                        dispatchIntention(order, 1);
                        break;
                    case 3030:
                        dispatchIntention(order, 2);
                        break;
                    case 3050:
                        ((ImmediatelyMyTaskView) getView()).checkCollectOrder(order);
                        break;
                    case 3070:
                        ((ImmediatelyMyTaskView) getView()).startCodeConfirm(order, 1);
                        break;
                    case 3080:
                        // Caches the cargo scan list before launching barcode intention 3. The
                        // cache step does nothing when a non-empty list is already stored for this
                        // order.
                        cacheJdContinueScan(order);
                        dispatchIntention(order, 3);
                        break;
                    case 3090:
                        ((ImmediatelyMyTaskView) getView()).arriveStore(order);
                        break;
                    case 3100:
                        ((ImmediatelyMyTaskView) getView()).confirmReady(order);
                        break;
                    case 3110:
                        ((ImmediatelyMyTaskView) getView()).confirmAssigned(order);
                        break;
                    case 3120:
                        dispatchIntention(order, 6);
                        break;
                    case 3130:
                        // Calls the checkOrder API and opens confirmReady only on success.
                        // Failures go to the callback's default handling.
                        fetchOrderAndShow(order);
                        break;
                    case 3160:
                        dispatchIntention(order, 13);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReturnCallback(final Order order, final boolean returnCallBack) {
                // True sends barcode intention 12, which carries the whole order; false shows the
                // return-callback view.
                if (returnCallBack) {
                    dispatchIntention(order, 12);
                } else {
                    ((ImmediatelyMyTaskView) getView()).showReturnCallback(order);
                }
            }

            @Override
            public void onOrderIdClick(long orderId) {
                ((ImmediatelyMyTaskView) getView()).showOrderById(orderId);
            }

            @Override
            public void onReturnIntention(final Order order, int intentKeys) {
                // Offline states 1 and 3 are checked before the intention key and return early, so
                // they override any key.
                if (order.getOfflineState() == 1) {
                    // Set before the view call, so the next onResume skips one refreshTasks call.
                    skipRefresh = true;
                    ((ImmediatelyMyTaskView) getView()).startReturnScan(order);
                    return;
                }
                if (order.getOfflineState() == 3) {
                    skipRefresh = true;
                    ((ImmediatelyMyTaskView) getView()).showChargeDone(order);
                    return;
                }
                // Return-phase keys. The 5000s, 6000s, 7000 and 8000 act at once. The 11000-range
                // keys first ask the server through checkCanFinishThen and run their view call
                // only when canFinish is not 1.
                switch (intentKeys) {
                    case 5000:
                    case 5011:
                        ((ImmediatelyMyTaskView) getView()).finishReturn(order);
                        break;
                    case 5001:
                    case 5012:
                    case 5020:
                    case 5031:
                        skipRefresh = true;
                        ((ImmediatelyMyTaskView) getView()).startReturnScan(order);
                        break;
                    case 5060:
                        ((ImmediatelyMyTaskView) getView()).arriveReturnShop(order);
                        break;
                    case 6000:
                        ((ImmediatelyMyTaskView) getView()).startCodeConfirm(order, 2);
                        break;
                    case 6010:
                        ((ImmediatelyMyTaskView) getView()).showChargeExplain(order);
                        break;
                    case 6020:
                        ((ImmediatelyMyTaskView) getView()).returnToShop(order);
                        break;
                    case 7000:
                        dispatchIntention(order, 4);
                        break;
                    case 8000:
                        ((ImmediatelyMyTaskView) getView()).showMissShop(order);
                        break;
                    case 11000:
                    case 11011:
                        // The finish screen opens from the callback after the server check, not
                        // directly.
                        checkCanFinishThen(new Runnable() {
                            @Override
                            public void run() {
                                ((ImmediatelyMyTaskView) getView()).finishReturn(order);
                            }
                        });
                        break;
                    case 11001:
                    case 11012:
                    case 11020:
                    case 11031:
                        // skipRefresh is set before the server check, so it stays set even when
                        // the check shows the finish guide instead of the scan.
                        skipRefresh = true;
                        checkCanFinishThen(new Runnable() {
                            @Override
                            public void run() {
                                ((ImmediatelyMyTaskView) getView()).startReturnScan(order);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onOrderDetail(final Order order) {
                // A null order is ignored without any view call.
                if (order != null)
                    ((ImmediatelyMyTaskView) getView()).showOrderDetail(order);
            }

        };
    }

    private void loadLocalPhoto(final Order order) {
        // The database lookup runs inside a Flowable so RxLoadingTransformer can wrap it, and
        // autoDispose ties the subscription to the view's lifecycle.
        Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                LocalPhoto dbPhoto = LocalPhotoDao.findByOrderId(order.getId());
                // Only a non-empty stored path is copied onto the order; otherwise the order keeps
                // the path it already had.
                if (dbPhoto != null && !TextUtils.isEmpty(dbPhoto.getFilePath()))
                    order.setPhotoFilePath(dbPhoto.getFilePath());
                e.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxLoadingTransformer.create(getView(), false))
                .as(((ImmediatelyMyTaskView) getView()).autoDispose())
                .subscribe(new PoiSearchHelper<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // No path means a fresh photo is needed. With a path, a new PhotoTaker
                        // built with 0 points at the stored file and replaces the field, so a
                        // later saveState stores it.
                        if (TextUtils.isEmpty(order.getPhotoFilePath())) {
                            ((ImmediatelyMyTaskView) getView()).takePickupPhoto(order);
                        } else {
                            photoTaker = new PhotoTaker(0);
                            photoTaker.setFilePath(order.getPhotoFilePath());
                            ((ImmediatelyMyTaskView) getView()).showPickupPhoto(order, photoTaker);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }

    @Override
    public void onStateChanged(int newState) {
        // Only state 0 resets the title elevation; other states leave it unchanged.
        if (newState == 0)
            getView().setTitleElevation(0.0F);
    }

    @Override
    public void setPhotoData(PhotoTaker photoTaker, Order order) {
        // Hands over the photo helper and order before a photo is taken. onPhotoResult and
        // saveState later read these fields.
        this.photoTaker = photoTaker;
        this.order = order;
    }

    @Override
    public void setupRightTitle(Context context) {
        // Inflates mytask_right_title into the title bar. The counter starts hidden until a
        // TransporterUpdateEvent arrives.
        View rightTitle = getView().addRightTitle(R.layout.mytask_right_title, null);
        orderAccessView = (TextView) rightTitle.findViewById(R.id.tv_order_access);
        orderAccessView.setVisibility(View.GONE);
        orderAccessView.setOnClickListener(v -> onOrderAccessClick(v));

        View routePlanView = rightTitle.findViewById(R.id.iv_route_plan);
        // The route-plan icon is shown only when the config value show_route_plan is 1, with 0 as
        // the default. Otherwise it is hidden and gets no listeners.
        if (ConfigReader.getInt("show_route_plan", 0) == 1) {
            routePlanView.setVisibility(View.VISIBLE);
            routePlanView.setOnClickListener(v -> requestLocationPermission(v));
            // The bubble appears after a 500 ms delay, and only while the cache lacks
            // has_showed_route_bubble. This class never sets that flag itself.
            if (!KeyValueCache.getDefault().getBoolean("has_showed_route_bubble", false)) {
                routePlanView.postDelayed(() -> showRouteBubble(routePlanView), 500);
            }

            if (DevUtil.isDebug()) {
                // In debug builds, a long press clears the flag so the bubble can appear again.
                routePlanView.setOnLongClickListener(v -> onRouteBubbleLongClick(v));
            }
        } else {
            routePlanView.setVisibility(View.GONE);
        }
    }

    private void onOrderAccessClick(View v) {
        getView().openOrderAccess();
    }

    private void requestLocationPermission(View v) {
        // Route planning starts only after fine location permission is granted; only the granted
        // case is overridden.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new SimplePermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
                Navigator.startRoutePlan();
            }
        });
    }

    private void showRouteBubble(View routePlanView) {
        // The delayed post can run after the view is gone, so a null view skips the bubble.
        if (getView() == null)
            return;

        if (routePlanView != null) {
            getView().showRoutePlanBubble(routePlanView);
        }
    }

    // Debug only: lets the route bubble be shown again
    private static boolean onRouteBubbleLongClick(View v) {
        DDToast.show("清除已展示成功");
        // Removing the key lets the check in setupRightTitle pass again. Returning true consumes
        // the long press.
        KeyValueCache.getDefault().remove("has_showed_route_bubble");
        return true;
    }

    @Override
    public void updateRichScanVisibility() {
        // Rich scan is visible only for a logged-in transporter whose is_show_rich_scan is 1. The
        // login check comes first, so Transporter.get() is read only when logged in.
        if (Transporter.isLogin() && Transporter.get().getIs_show_rich_scan() == 1) {
            getView().setRichScanVisible(true);
        } else {
            getView().setRichScanVisible(false);
        }
    }

    @Override
    public void updateRewardVisibility() {
        // The config value a_reward_visible defaults to 0, which hides the reward; any non-zero
        // value shows it.
        if (ConfigReader.getInt("a_reward_visible", 0) == 0) {
            getView().setRewardVisible(false);
        } else {
            getView().setRewardVisible(true);
        }
    }

    @Override
    public void onOrderSelected(Order order, boolean isOrder) {
        // Uses barcode intention 0 and passes isOrder through as the is_need_finished flag.
        sendBarcodeIntention(order, 0, isOrder);
    }

    @Override
    public void onResume() {
        // Updates transporter data on every resume, before the refresh decision.
        Transporter.update(getView(), false);
        DevUtil.d("ImmediatelyMyTaskPresenter", "onResume");
        resumed = true;
        // Takes exactly one of three paths. The first resume only clears firstResume, a pending
        // skipRefresh is consumed once, and otherwise the task list reloads. Example: after
        // startReturnScan sets skipRefresh, the next resume clears it and the resume after that
        // refreshes.
        if (firstResume) {
            firstResume = false;
        } else if (skipRefresh) {
            skipRefresh = false;
        } else {
            getView().refreshTasks();
        }
    }

    /**
     * Runs on the lifecycle's ON_PAUSE event and clears resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
        resumed = false;
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putSerializable("extra_order", order);
        // photoTaker is stored only when set, while order is stored even when null.
        if (photoTaker != null)
            bundle.putSerializable("extra_photo_taker", photoTaker);
    }

    @Override
    public void onPhotoResult(int requestCode, int resultCode, final Intent data) {
        // Results are handled only when OK, when a photoTaker exists, and when the request code
        // matches its album or camera code. Otherwise the method returns without work.
        if (resultCode != Activity.RESULT_OK) return;
        if (photoTaker == null) return;
        if (requestCode != photoTaker.getAlbumRequestCode() && requestCode != photoTaker.getCameraRequestCode())
            return;

        // Compression of the picked or captured image runs inside the Flowable, wrapped by
        // RxLoadingTransformer with true. On success the pickup photo view shows the current order
        // and photoTaker; on error the message appears as a toast.
        Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                photoTaker.compressPhoto(AppContext.get(), data);
                e.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxLoadingTransformer.create(getView(), true))
                .as(((ImmediatelyMyTaskView) getView()).autoDispose())
                .subscribe(new RxServerSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        ((ImmediatelyMyTaskView) getView()).showPickupPhoto(order, photoTaker);
                    }

                    @Override
                    public void onError(Throwable error) {
                        DDToast.show(error.getMessage());
                    }
                });
    }

    private void fetchOrderAndShow(final Order order) {
        ApiContainer.getInstance().getOrderApi().checkOrder(order.getId())
                .execute(getView(), new ResponseCallback<String>(getView()) {
                    @Override
                    public void onOk(String rsp) {
                        ((ImmediatelyMyTaskView) getView()).confirmReady(order);
                    }

                    @Override
                    public void onFailed(ApiResponse bdstatus) {
                        super.onFailed(bdstatus);
                    }
                });
    }

    private void cacheJdContinueScan(Order order) {
        KeyValueCache keyValueCache = KeyValueCache.getInstance();
        // Returns early when a non-empty list is already cached under jd_continue_scan followed by
        // the order id, so an existing list is never overwritten.
        if (CollectionUtils.isNotEmpty((List) keyValueCache.get("jd_continue_scan" + order.getId()))) {
            return;
        }
        List<CargoInfo> cargoInfoList = order.getGoods_list();
        // Each cargo becomes one item built from its name and true, marked as needing a scan, with
        // from set to 0. An order with no goods caches nothing. Example: order 42 with two cargos
        // stores a two-item list under jd_continue_scan42.
        if (CollectionUtils.isNotEmpty(cargoInfoList)) {
            List<JDContinueScanItem> dataSource = new ArrayList<>();
            for (CargoInfo cargoInfo : cargoInfoList) {
                JDContinueScanItem continueScanItem = new JDContinueScanItem(cargoInfo.getCargo_name(), true);
                continueScanItem.setNeedScan(true);
                continueScanItem.setFrom(0);
                dataSource.add(continueScanItem);
            }
            keyValueCache.put("jd_continue_scan" + order.getId(), dataSource);
        }

    }

    private void dispatchIntention(Order order, int intentionKey) {
        // Every dispatch through this helper passes needFinished as true.
        sendBarcodeIntention(order, intentionKey, true);
    }

    private void sendBarcodeIntention(final Order order, int intentionKey, boolean needFinished) {
        Bundle bundle = new Bundle();
        if (order != null) {
            bundle.putLong("barcodeDeliveryId", order.getId());
            // Only keys 2, 3, 4, 6, 10, 11 and 12 carry the whole serialized order. Other keys
            // send just the id, and a null order sends neither.
            if (intentionKey == 2 || intentionKey == 3 || intentionKey == 4
                    || intentionKey == 6 || intentionKey == 10 || intentionKey == 12
                    || intentionKey == 11) {
                bundle.putSerializable("barcodeOrder", order);
            }
        }
        // The key and the finish flag are always set, even when order is null.
        bundle.putInt("barcodeIntention", intentionKey);
        bundle.putBoolean("is_need_finished", needFinished);
        getView().startBarcodeIntention(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Events with status for_router are ignored; any other status reloads the list.
        if ("for_router".equals(event.status)) {
            return;
        }
        getView().refreshTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAlgorithmicEvent(AlgorithmicDispatchEvent event) {
        getView().refreshTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(RejectOrderEvent event) {
        getView().refreshTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(PhotoEvent event) {
        int action = event.getAction();
        // Only photo actions 3, 4 and 5 reload the list.
        if (action == 3
                || action == 4
                || action == 5) {
            getView().refreshTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderProcessEvent event) {
        getView().refreshTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(OrderFailEvent event) {
        // Only state 2 is handled. The view is told of the failure, and error code 319 also opens
        // a dialog with the event.
        if (event.getState() != 2) {
            return;
        }
        getView().onOrderFailed();
        if ("319".equals(event.getErrorCode())) {

            getView().showOrderFailDialog(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        // Status 1 notifies the app's assign-task notifier, then opens the assign view when tab 0
        // is selected or flags the new task otherwise. Status 2 refreshes only when tab 0 is
        // selected.
        switch (event.getStatus()) {
            case 1:
                DadaApplication.getInstance().getAssignTaskNotifier().notifyNewTask();
                // New task assigned
                if (getView().getCurrentTab() == 0) {
                    openAssignTask();
                } else {
                    getView().notifyNewAssignTask();
                }
                break;
            case 2:
                refreshWhenIdle();
                break;
            default:
                break;
        }
    }

    private void refreshWhenIdle() {
        if (getView().getCurrentTab() == 0) {
            getView().refreshTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransportUpdateEvent(TransporterUpdateEvent event){
        // The counter text is the literal prefix followed by getSurplus_factor from the order
        // permission info of the event's transporter.
        orderAccessView.setVisibility(View.VISIBLE);
        orderAccessView.setText("剩 "+event.transporter.getOrder_permission_info().getSurplus_factor());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNettyMessageEvent(NettyMessageEvent event) {
        // Messages without trans data are dropped. Only inshop.assign.order.event refreshes, and
        // only while tab 1 is selected.
        if (event.message == null || event.message.getTransData() == null) {
            return;
        }
        String action = event.message.getTransData().getAction();
        if ("inshop.assign.order.event".equals(action)) {
            if (getView().getCurrentTab() == 1) {
                getView().refreshTasks();
            }
        }

    }

    private void openAssignTask() {
        getView().showAssignTask();
    }

    private void checkCanFinishThen(final Runnable action) {
        // Sends the current transporter's user id as transporterId.
        final HashMap<String, Object> params = MapBuilder.of("transporterId", Transporter.getUserId()).build();
        ApiContainer.getInstance().getTaskApi().checkCanFinish(params)
                .execute(getView(), new ResponseCallback<JSONObject>(getView()) {
                    @Override
                    public void onOk(JSONObject rsp) {
                        // A canFinish of 1 shows the finish guide and skips the action; any other
                        // value runs the action. On an error the action still runs when the
                        // network is available, and the default error handling runs only when it
                        // is not.
                        boolean b = rsp.getIntValue("canFinish") == 1;
                        if (b) {
                            DadaApplication.getInstance().getTaskFinishGuide().show(getView());
                        } else {
                            action.run();
                        }
                    }

                    @Override
                    protected void onError(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(AppContext.get())) {
                            action.run();
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    @Override
    public void loadBanner() {
        // Requests position-70 banners silently. The first returned banner whose position is 70 is
        // shown; if none matches, the view gets null. Failures do nothing.
        ApiContainer.getInstance().getHomeApi().getBanners("70")
                .executeSilently(getView(), new ApiCallback<List<BannerInfo>>() {
                    @Override
                    public void onOk(List<BannerInfo> data) {
                        for (BannerInfo bannerInfo : data) {
                            if (70 == bannerInfo.getPosition()) {
                                ((ImmediatelyMyTaskView) getView()).showBanner(bannerInfo);
                                return;
                            }
                        }
                        ((ImmediatelyMyTaskView) getView()).showBanner((BannerInfo) null);

                    }

                    @Override
                    public void onFailed(ApiResponse errorResponse) {

                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void reportDotData() {
        // Each call starts a new dot session. The bundle built from 2, 4 and this code is shared
        // by every report for this request, and it later gets the order id and type.
        final String sessionCode = DotSession.newId();
        final DotBundle dotBundle = new DotBundle(2, 4, sessionCode);
        ApiContainer.getInstance().getHomeApi().getSystemAssignTasks()
                .compose(RxLoadingTransformer.create(getView(), false))
                .as(((ImmediatelyMyTaskView) getView()).autoDispose())
                .subscribeWith(new PoiSearchHelper<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        // Code 200 is reported for every successful response. Then 204 follows if
                        // the order list is empty; otherwise the bundle gets the first order id
                        // and type 1, 201 is reported, and the assigned orders are shown.
                        DotInfo dotInfo = new DotInfo(200, dotBundle).addExtra("data", response.getContent());
                        DotReporter.report(dotInfo);

                        List<TaskSystemAssign> taskSystemAssigns = response.getContentChildsAs("order", TaskSystemAssign.class);
                        if (CollectionUtils.isEmpty(taskSystemAssigns)) {
                            DotInfo dotInfoTask = new DotInfo(204, dotBundle).addExtra("data", response.getContent());
                            DotReporter.report(dotInfoTask);
                            return;
                        }
                        dotBundle.setOrderId(taskSystemAssigns.get(0).getFirstOrderId());
                        dotBundle.setOrderType(1);
                        DotInfo dotInfoTaskTrue = new DotInfo(201, dotBundle).addExtra("data", response.getContent());
                        DotReporter.report(dotInfoTaskTrue);
                        showAssignedOrders(taskSystemAssigns, dotBundle);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors report 203 only when the network is available, and failures
                        // report 202 with the subscriber's response.
                        if (NetworkUtils.isNetworkAvailable(DadaApplication.getInstance())) {
                            DotInfo dotInfo = new DotInfo(203, dotBundle).addExtra("data", error.getMessage());
                            DotReporter.report(dotInfo);
                        }
                    }

                    @Override
                    public void onFailure(BaseException error) {
                        DotInfo dotInfo = new DotInfo(202, dotBundle).addExtra("data", getResponse());
                        DotReporter.report(dotInfo);
                    }
                });
    }

    private void showAssignedOrders(List<TaskSystemAssign> assigns, DotBundle dotBundle) {
        ((ImmediatelyMyTaskView) getView()).showSystemAssign(assigns, dotBundle);
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true, opting this presenter in to event-bus delivery for the @Subscribe methods
        // above.
        return true;
    }
}
