/*
 * Abstract base for my-task presenters: the constructor hands the presenter to the owner's
 * lifecycle and, when needEventBus is true, to the default EventBus. detachView undoes the
 * EventBus step before the base detach, and create picks the subclass from a work mode string.
 */
package com.velvafen.mobile.android.activity.task.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.android.activity.task.contract.MyTaskPresenterContract;
import com.velvafen.mobile.android.activity.task.contract.MyTaskView;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.landdelivery.presenter.LandDeliveryMyTaskPresenter;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMyTaskPresenter extends BasePresenter<MyTaskView> implements
        LifecycleObserver, MyTaskPresenterContract {

    @Override
    public void detachView() {
        // The inner call runs only when needEventBus is true and b returns true for this
        // presenter; super.detachView runs in every case.
        if (needEventBus() && EventBus.getDefault().b(this)) {
            EventBus.getDefault().c(this);
        }
        super.detachView();
    }

    protected abstract boolean needEventBus();

    /**
     * needEventBus is called here, before subclass field initializers run, so its result must not
     * depend on subclass fields.
     */
    public BaseMyTaskPresenter(LifecycleOwner owner) {
        owner.getLifecycle().a(this);
        if (needEventBus()) {
            EventBus.getDefault().a(this);
        }
    }

    public static BaseMyTaskPresenter create(LifecycleOwner owner, String workMode) {
        // Only the exact string "1" gives LandDeliveryMyTaskPresenter; null or any other value
        // gives ImmediatelyMyTaskPresenter.
        return "1".equals(workMode) ?
                new LandDeliveryMyTaskPresenter(owner) : new ImmediatelyMyTaskPresenter(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
    }
}
