/*
 * Base presenter for the my-task screen. It attaches itself to an owner's lifecycle and, if the
 * subclass asks for it, to the default EventBus. A static factory picks the concrete subclass from
 * a source string. Subclasses choose event-bus use through isEventBusEnabled and receive ON_RESUME
 * callbacks through onResume.
 */
package com.velvafen.mobile.android.order.mytask.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskView;
import com.velvafen.mobile.android.immediately.mytask.presenter.ImmediatelyMyTaskPresenter;
import com.velvafen.mobile.android.land.mytask.presenter.LandDeliveryMyTaskPresenter;
import com.velvafen.mobile.android.order.mytask.contract.MyTaskPresenterContract;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMyTaskPresenter extends BasePresenter<MyTaskView>
        implements LifecycleObserver, MyTaskPresenterContract {


    public BaseMyTaskPresenter(LifecycleOwner lifecycleOwner) {
        super();
        // With this registration, onResume fires whenever the owner resumes. isEventBusEnabled is
        // called from inside this constructor, so a subclass must answer it before its own fields
        // are initialised.
        lifecycleOwner.getLifecycle().addObserver(this);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        // The isRegistered check skips unregistering when the presenter was never registered.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.detachView();
    }

    /**
     * Only the exact string "1" gives the land-delivery presenter. Null or any other value gives
     * the immediate presenter.
     */
    public static BaseMyTaskPresenter createPresenter(LifecycleOwner lifecycleOwner, String from) {
        return "1".equals(from) ? new LandDeliveryMyTaskPresenter(lifecycleOwner) : new ImmediatelyMyTaskPresenter(lifecycleOwner);
    }

    /**
     * This is read in both the constructor and detachView, so a subclass should return the same
     * answer each time.
     */
    protected abstract boolean isEventBusEnabled();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
    }
}
