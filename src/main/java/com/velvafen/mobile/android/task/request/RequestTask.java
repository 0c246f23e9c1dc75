package com.velvafen.mobile.android.task.request;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.BaseObserver;

/**
 * A request a screen sends and may send again (after the courier agreed to a protocol it needed):
 * the type tells the server where it comes from (origin_from), and the callback makes the observer
 * of each answer.
 */
public abstract class RequestTask {

    public interface Callback {
        BaseObserver<ResponseBody> createObserver(RequestTask task);
    }

    protected final Activity activity;
    protected final int type;
    protected final Callback callback;

    protected RequestTask(Activity activity, int type, Callback callback) {
        this.activity = activity;
        this.type = type;
        this.callback = callback;
    }

    public abstract void execute();
}
