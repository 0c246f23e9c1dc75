package com.velvafen.mobile.android.resident.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.ImmediateStartWorkResult;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.ResidentWorkStatus;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.resident.home.contract.ResidentAdapterListener;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.api.ApiContainer;
import app.net.subscriber.RequestBuilder;
import app.resident.api.ResidentApi;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The older resident home's presenter: loads the courier's work status and each tab's orders
 * (0 to accept, 1 to pick up, 2 to deliver), runs the row buttons by the order's status, switches
 * the in-shop work state (take orders, queue at the shop, rest, leave the shop), starts work, and
 * keeps the receipt photo taker across a restart. The view is the resident fragment.
 */
public class ResidentPresenter {

    private static final String KEY_PHOTO_TAKER = "resident_photo_taker";
    private static final String KEY_PHOTO_ORDER = "resident_photo_order";

    private final ResidentAdapterListener view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PhotoTaker photoTaker;
    private Order photoOrder;

    public ResidentPresenter(ResidentAdapterListener view) {
        this.view = view;
    }

    private static ResidentApi residentApi() {
        return ApiContainer.getInstance().getApi(ResidentApi.class);
    }

    /** A row button acts only for a logged-in courier with a location fix and a real order. */
    public boolean checkOrder(Activity activity, Order order) {
        if (order == null || !Transporter.isLogin()) {
            return false;
        }
        return !DadaApplication.getInstance().getDialogUtil().showGpsEnbleIfNeed(activity);
    }

    /** Left button: contact the supplier before pickup, the receiver after it. */
    public void onLeftOperate(Order order) {
        view.showOrderDialog(order.getOrder_status() == 3 ? 2 : 1, order);
    }

    /**
     * Right button, the order's next step: arrive at the shop (accepted), pick up (arrived),
     * take the receipt photo and finish (delivering).
     */
    public void onRightOperate(Order order) {
        switch (order.getOrder_status()) {
            case 100:
                view.showArriveShopDialog(order);
                break;
            case 2:
                view.showPickupDialog(order);
                break;
            case 3:
                view.showReceiptConfirm(order);
                break;
            default:
                view.showTakeOrderDialog(order);
                break;
        }
    }

    public void restoreState(Bundle savedState) {
        photoTaker = (PhotoTaker) savedState.getSerializable(KEY_PHOTO_TAKER);
        photoOrder = (Order) savedState.getSerializable(KEY_PHOTO_ORDER);
    }

    public void saveState(Bundle outState) {
        outState.putSerializable(KEY_PHOTO_TAKER, photoTaker);
        outState.putSerializable(KEY_PHOTO_ORDER, photoOrder);
    }

    public void bindPhotoTaker(PhotoTaker photoTaker, Order order) {
        this.photoTaker = photoTaker;
        this.photoOrder = order;
    }

    /** The receipt photo came back: upload it for the order it was taken for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoTaker == null || photoOrder == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == photoTaker.getCameraRequestCode() || requestCode == photoTaker.getAlbumRequestCode()) {
            view.showReceiptUpload(photoOrder, photoTaker);
        }
    }

    /**
     * Loads the work status (transporter/work/status). Working (attendance 10) shows the tabs and
     * the selected tab's orders; 20 asks to rework, 22 shows no work today, any other asks to
     * start work.
     */
    public void loadWorkStatus(final int tab) {
        if (!Transporter.isLogin()) {
            return;
        }
        run(residentApi().getWorkStatus(Transporter.getUserId()),
                new Result<com.velvafen.mobile.resident.pojo.ResidentWorkStatus>() {
                    @Override
                    void onResult(com.velvafen.mobile.resident.pojo.ResidentWorkStatus result) {
                        ResidentWorkStatus status = result == null ? null
                                : JSON.parseObject(JSON.toJSONString(result), ResidentWorkStatus.class);
                        view.showResidentWorkStatus(status);
                        if (status == null || status.getAttendanceStatus() != 10) {
                            view.onRefreshFinish();
                        }
                        if (status == null) {
                            view.showLoadFailedView();
                            return;
                        }
                        view.setBarcodeEnabled(status.isCanScan());
                        switch (status.getAttendanceStatus()) {
                            case 10:
                                view.setTabs(status.getInshopWorkModel());
                                view.showWorkingView();
                                loadOrders(tab < 0 ? view.getSelectedTab() : tab);
                                break;
                            case 20:
                                view.showReworkView(status.getAttendanceMsg());
                                break;
                            case 22:
                                view.showNoWorkView(status.getAttendanceMsg());
                                break;
                            default:
                                view.showStartWorkView(status.getAttendanceMsg());
                                break;
                        }
                    }

                    @Override
                    void onFailed() {
                        view.onRefreshFinish();
                        view.showLoadFailedView();
                    }
                });
    }

    /** The tab's orders: available tasks (tab 0), accepted (1) or fetched (2) ones. */
    public void loadOrders(final int tab) {
        if (tab < 0 || !Transporter.isLogin()) {
            view.onRefreshFinish();
            return;
        }
        // Shows the loading dialog unless a pull to refresh is already running.
        view.onRefreshStart();
        Flowable<List<OrderTaskInfo>> tasks;
        if (tab == 0) {
            tasks = residentApi().getAvailableTasks().flowable.map(list -> list.getOrder() == null
                    ? new ArrayList<>() : JSON.parseArray(JSON.toJSONString(list.getOrder()), OrderTaskInfo.class));
        } else {
            boolean newProcess = true;
            Flowable<ResponseBody> body = tab == 1
                    ? ApiContainer.getInstance().getNewTaskApi().getAcceptedTasks(-1, newProcess)
                    : ApiContainer.getInstance().getNewTaskApi().getFetchedTasks(-1, newProcess);
            tasks = body.map(response -> {
                List<OrderTaskInfo> infos = new ArrayList<>();
                List<Order> orders = response.isOk() ? response.getContentChildsAs("orders", Order.class) : null;
                if (orders != null) {
                    for (Order order : orders) {
                        OrderTaskInfo info = new OrderTaskInfo();
                        info.setOrder(order);
                        infos.add(info);
                    }
                }
                return infos;
            });
        }
        disposables.add(tasks.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<List<OrderTaskInfo>>() {
                    @Override
                    public void onNext(List<OrderTaskInfo> infos) {
                        view.onRefreshFinish();
                        if (infos.isEmpty()) {
                            view.showEmptyTab(tab);
                        } else {
                            view.showOrderTasks(infos, tab);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onRefreshFinish();
                        ToastUtil.show(t.getMessage());
                        view.showLoadFailedView();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** Pull to refresh (the view has marked itself refreshing): the status first, then the tab's orders. */
    public void refresh(int tab) {
        loadWorkStatus(tab);
    }

    public void destroy() {
        disposables.clear();
    }

    /**
     * Starts work (transporter/track/start). Steps still to do open the prepare screen; otherwise
     * the status is loaded again.
     */
    public void startWork() {
        run(residentApi().startTracking(location(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng)),
                new Result<com.velvafen.mobile.delivery.pojo.StartWorkResult>() {
                    @Override
                    void onResult(com.velvafen.mobile.delivery.pojo.StartWorkResult result) {
                        ImmediateStartWorkResult steps = result == null ? null
                                : JSON.parseObject(JSON.toJSONString(result), ImmediateStartWorkResult.class);
                        if (steps != null && steps.haveSomethingTodo()) {
                            view.showImmediateStartResult(steps);
                        } else {
                            loadWorkStatus(view.getSelectedTab());
                        }
                    }
                });
    }

    /** 开始接单: ready to take orders (transporter/ready/accepted). */
    public void markReadyAccepted(int userId, double lat, double lng) {
        switchState(residentApi().markReadyAccepted(location(userId, lat, lng)));
    }

    /** 到店排队: queue at the shop (transporter/arrive/shop); the place in the queue is shown. */
    public void arriveShop(int userId, double lat, double lng) {
        run(residentApi().arriveShop(location(userId, lat, lng)),
                new Result<com.velvafen.mobile.resident.pojo.ArriveShopBean>() {
                    @Override
                    void onResult(com.velvafen.mobile.resident.pojo.ArriveShopBean result) {
                        if (result != null && result.getRanking() != null) {
                            ToastUtil.show("排队中，当前第" + result.getRanking() + "位");
                        }
                        loadWorkStatus(view.getSelectedTab());
                    }
                });
    }

    /** 休息一下: rest (transporter/ready/rest). */
    public void markReadyRest(int userId, double lat, double lng) {
        switchState(residentApi().markReadyRest(location(userId, lat, lng)));
    }

    /** 离店配送: leave the shop to deliver (transporter/leave/shop). */
    public void leaveShop(int userId, double lat, double lng) {
        switchState(ApiContainer.getInstance().getInShopApi().leaveShop(location(userId, lat, lng)));
    }

    // Guessed body keys: these state calls have no caller elsewhere in the tree.
    private static Map<String, Object> location(int userId, double lat, double lng) {
        return ChainMap.create("transporterId", (Object) userId).put("lat", lat).put("lng", lng).map();
    }

    private void switchState(RequestBuilder<String> request) {
        run(request, new Result<String>() {
            @Override
            void onResult(String result) {
                loadWorkStatus(view.getSelectedTab());
            }
        });
    }

    private <T> void run(RequestBuilder<T> request, final Result<T> result) {
        disposables.add(request.flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<T>() {
                    @Override
                    public void onNext(T t) {
                        result.onResult(t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtil.show(t.getMessage());
                        result.onFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private abstract static class Result<T> {
        abstract void onResult(T result);

        void onFailed() {
        }
    }
}
