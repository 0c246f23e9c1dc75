package com.velvafen.mobile.android.samecity.zone;

import android.os.Bundle;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The zone tasks of one state (the tab's) for the courier: loaded once the tab is shown, again on
 * a pull or when an order changes; the counts of both tabs go to the host.
 */
public abstract class ZoneTaskListPresenter extends BasePresenter<ZoneView> {

    private final IDadaApiV1 apiV1;
    private boolean loaded;

    ZoneTaskListPresenter(IDadaApiV1 apiV1) {
        this.apiV1 = apiV1;
    }

    /** The task state that the tab lists (AreaFetchTask.deliveryStatus). */
    protected abstract int deliveryStatus();

    public void initArguments(Bundle arguments) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Loads when the tab is shown: the first time, or again when forced. */
    public void loadTasks(boolean force, boolean visible) {
        if (!visible || (loaded && !force)) {
            return;
        }
        apiV1.getApi().getZoneTaskList(deliveryStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(getView().<ResponseBody>bindLifecycle())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        ZoneView view = getView();
                        if (view == null) {
                            return;
                        }
                        loaded = true;
                        List<AreaFetchTask> tasks = body.getContentChildsAs("tasks", AreaFetchTask.class);
                        if (tasks == null) {
                            tasks = new ArrayList<>();
                        }
                        view.showTasks(tasks, System.currentTimeMillis());
                        view.setEmptyVisible(tasks.isEmpty());
                        if (tasks.isEmpty()) {
                            view.onDataEmpty();
                        }
                        JSONObject content = body.getContentAsObject();
                        if (content != null) {
                            view.updateTabCounts(content.optInt("dispatchCount"), content.optInt("pickUpCount"));
                        }
                        view.onLoadComplete();
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        super.onFailure(ex);
                        ZoneView view = getView();
                        if (view != null) {
                            view.setSelectedId(System.currentTimeMillis());
                            view.onLoadComplete();
                        }
                    }
                });
    }

    /** A changed order refreshes the tab; once the tab is gone the presenter stops listening. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChanged(OrderChangedEvent event) {
        if (getView() == null) {
            EventBus.getDefault().unregister(this);
        } else if (event.isSuccess()) {
            getView().scheduleRefresh();
        }
    }
}
