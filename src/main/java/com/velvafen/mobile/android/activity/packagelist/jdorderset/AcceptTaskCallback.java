package com.velvafen.mobile.android.activity.packagelist.jdorderset;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.rxserver.BaseObserver;
import com.velvafen.mobile.android.task.request.RequestTask;

/** Each answer to the set's accept goes to a new AcceptResponseObserver of the screen. */
class AcceptTaskCallback implements RequestTask.Callback {
    private final ActivityJdCollectOrders activity;

    AcceptTaskCallback(ActivityJdCollectOrders activity) {
        this.activity = activity;
    }

    @Override
    public BaseObserver<ResponseBody> createObserver(RequestTask task) {
        return new AcceptResponseObserver(activity, (MvpView) activity, task);
    }
}
