/*
 * Base presenter for the task-list screens. The constructor adds the presenter as a lifecycle
 * observer of its host. When the subclass's isEventBusEnabled returns true, it also registers on
 * the default EventBus, and onDestroy undoes that registration before the base teardown.
 * createPresenter returns an ImmediatelyMyTaskPresenter for every host.
 */
package com.velvafen.mobile.timely.mytask.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.task.view.OrderPageView;
import home.grab.GrabHomeView;
import app.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
* Description：任务列表的基类，实现创建和销毁的通用方法
*/
public abstract class BaseMyTaskPresenter extends BasePresenter<GrabHomeView> implements OrderPageView, LifecycleObserver {
    public BaseMyTaskPresenter(LifecycleOwner host) {
        host.getLifecycle().addObserver(this);
        // isEventBusEnabled runs inside the base constructor, before any subclass field
        // initialisers, so its answer must not rely on subclass fields.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    /**
     * 是否使用 EventBus
     * @return true 开启 EventBus false 不开启 EventBus
     */
    public abstract boolean isEventBusEnabled();

    /**
     * 创建任务列表presenter
     * @param host 创建的activity或者fragment
     * @return baseMyTaskPresenter
     */
    public static BaseMyTaskPresenter createPresenter(LifecycleOwner host) {
        return new ImmediatelyMyTaskPresenter(host);
    }

    @Override
    public void onDestroy() {
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
