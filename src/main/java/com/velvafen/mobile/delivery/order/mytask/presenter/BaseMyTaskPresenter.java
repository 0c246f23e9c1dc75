/*
 * Base for my-task presenters that observes a LifecycleOwner and, when a subclass enables it,
 * subscribes to the default EventBus for the presenter's life. The constructor sets up both
 * registrations, and onDestroy drops the bus registration before the base cleanup runs.
 */
package com.velvafen.mobile.delivery.order.mytask.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.delivery.immediately.mytask.contract.ImmediatelyMyTaskView;
import com.velvafen.mobile.delivery.immediately.mytask.presenter.ImmediatelyMyTaskPresenter;
import com.velvafen.mobile.delivery.order.mytask.contract.MyTaskPresenterContract;
import com.pelbeza.commons.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 只负责我的任务的事件公共资源消费
 */
public abstract class BaseMyTaskPresenter extends BasePresenter<ImmediatelyMyTaskView>
        implements LifecycleObserver, MyTaskPresenterContract {
    public BaseMyTaskPresenter(LifecycleOwner ni) {
        ni.getLifecycle().addObserver(this);
        // isEventBusEnabled runs inside this constructor, before subclass field initializers, so
        // an override must not depend on subclass instance state.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The isRegistered check makes a repeated onDestroy a no-op for the bus.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            //解除注册
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Always builds an ImmediatelyMyTaskPresenter, whatever the owner.
     */
    public static BaseMyTaskPresenter create(LifecycleOwner ni) {
        return new ImmediatelyMyTaskPresenter(ni);
    }

    protected abstract boolean isEventBusEnabled();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume(){

    };
}
