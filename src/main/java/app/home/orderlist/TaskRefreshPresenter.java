package app.home.orderlist;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.common.permission.OnceLocator;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.order.barcode.ScanCache;
import app.util3.CollectionUtils;
import app.util3.GpsUtil;
import app.util3.JsonUtil2;
import home.contract.HomeContractView;
import lib.permission.PermissionManager;

/**
 * Presenter of the home's new-task tab (HomeTaskFragment), the sibling of TaskPresenter for a
 * HomeContractView: it locates once when the last fix is missing or stale, pulls the nearby tasks
 * (the request TaskListPresenter makes) and hands them to the view, loads the new-user protection
 * card, and drops a task from the list the view shows.
 */
public class TaskRefreshPresenter extends BasePresenter<HomeContractView> {

    private final List<OrderTaskInfo> tasks = new ArrayList<>();

    private final OnceLocator locator = new OnceLocator(10 * 1000, new OnceLocator.LocationCallback() {
        @Override
        public void onSuccess() {
            getTask();
        }

        @Override
        public void onFail() {
            onLocateEnded();
        }

        @Override
        public void onTimeout() {
            onLocateEnded();
        }
    });

    private void onLocateEnded() {
        if (getView() == null) {
            return;
        }
        if (PhoneInfo.hasLocated()) {
            getTask();
        } else {
            getView().resetState();
        }
    }

    public void loadNewUserProtectCard() {
        ApiContainer.getInstance().getDeliveryApi().getNewTransporterCard()
                .execute(getView(), new DadaApiSubscriber<NewUserProtectCard>(false) {
                    @Override
                    public void onDadaSuccess(NewUserProtectCard card) {
                        if (getView() != null && card != null) {
                            getView().showNewUserProtect(card);
                        }
                    }
                });
    }

    /**
     * As TaskPresenter.checkLocationAndRefresh: a fresh fix refreshes at once, else one location
     * is requested first (or the GPS prompt shown); without the location permission the view is
     * told as TaskPresenter tells its own.
     */
    public void ensureLocationThenRefresh() {
        if (getView() == null) {
            return;
        }
        if (PhoneInfo.hasLocated() && !PhoneInfo.isLocatedTimeOut()) {
            getTask();
        } else if (PermissionManager.getInstance().check(Manifest.permission.ACCESS_FINE_LOCATION).isGranted()) {
            if (GpsUtil.isGpsEnabled()) {
                locator.start();
            } else if (getContext() instanceof Activity) {
                DadaApplication.getInstance().getAppConfig().showGpsEnableIfNeeded((Activity) getContext());
            }
        } else {
            getView().hideSchedule();
        }
    }

    public void getTask() {
        if (getView() == null) {
            return;
        }
        ScanCache.getInstance().updateScanTime();
        int caliber = 0;
        int userId = 0;
        if (Transporter.isLogin()) {
            caliber = Transporter.get().getLimit_running_count();
            userId = Transporter.getUserId();
        }
        ApiContainer.getInstance()
                .getTaskApiV2()
                .getRandomAvailableNearList(
                        userId,
                        PhoneInfo.lat,
                        PhoneInfo.lng,
                        PhoneInfo.cityCode,
                        0,
                        PhoneInfo.adcode,
                        caliber,
                        ScanCache.getInstance().getScanTime()
                ).subscribeWithView(getView(), new DadaApiSubscriber<AvailableNearList>() {
            @Override
            public void onDadaSuccess(AvailableNearList availableNearList) {
                tasks.clear();
                List<Task> nearby = availableNearList == null ? null : availableNearList.getOrder();
                if (!CollectionUtils.isEmpty(nearby)) {
                    for (Task task : nearby) {
                        OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
                        orderTaskInfo.setSourceFrom(1);
                        orderTaskInfo.setTask(task);
                        tasks.add(orderTaskInfo);
                    }
                }
                if (getView() == null) {
                    return;
                }
                getView().showTaskList();
                getView().hideNewUserProtect();
                showTasks();
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                // Code 25000: the rider may not take orders; the list empties and the reason shows.
                if (TextUtils.equals(apiResponse.getErrorCode(), "25000")) {
                    tasks.clear();
                    ForbidKnightInfo forbidKnightInfo = JsonUtil2.parseObject(apiResponse.getErrorMsg(), ForbidKnightInfo.class);
                    if (forbidKnightInfo != null && getView() != null) {
                        getView().showForbidInfo(forbidKnightInfo);
                    }
                } else {
                    super.onDadaFailure(apiResponse);
                }
                if (getView() != null) {
                    getView().showTaskList();
                    showTasks();
                }
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                if (getView() != null) {
                    getView().showTaskList();
                    getView().showEmptyState();
                }
            }
        });
    }

    public void removeTask(long taskId) {
        for (Iterator<OrderTaskInfo> i = tasks.iterator(); i.hasNext(); ) {
            if (i.next().getTaskId() == taskId) {
                i.remove();
            }
        }
        if (getView() != null) {
            showTasks();
        }
    }

    private void showTasks() {
        getView().showOrderTasks(new ArrayList<>(tasks));
        if (tasks.isEmpty()) {
            getView().showEmptyState();
        }
    }

    @Override
    public void onDestroy() {
        locator.detach();
        super.onDestroy();
    }
}
