/*
 * Binds LegacyApiSubscriber to a view's progress dialog through a weak reference. The dialog
 * closes on a body according to the flags, on completion when needDismissWhenSuccess is set, and
 * on every onError after the toast and event.
 */
package app.net.subscriber;

import com.velvafen.basic.module.event.CommonEvent;

import java.lang.ref.WeakReference;

import app.mvp.BaseView;

@Deprecated
public abstract class LegacyProgressSubscriber<T> extends LegacyApiSubscriber<T> {

    public WeakReference<BaseView> viewRef;

    public LegacyProgressSubscriber(BaseView baseView) {
        // A null view still yields a reference whose get returns null, so dismissDialog skips it.
        viewRef = new WeakReference<>(baseView);
        needDismissWhenSuccess = true;
        needDismissWhenFailure = true;
    }

    public LegacyProgressSubscriber(BaseView baseView, boolean needDismissWhenSuccess) {
        viewRef = new WeakReference<>(baseView);
        this.needDismissWhenSuccess = needDismissWhenSuccess;
        needDismissWhenFailure = true;
    }

    public LegacyProgressSubscriber(BaseView baseView, CommonEvent event) {
        super(event);
        viewRef = new WeakReference<>(baseView);
        needDismissWhenSuccess = true;
        needDismissWhenFailure = true;
    }

    @Override
    public void dismissDialog() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().dismissDialog();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (needDismissWhenSuccess) {
            dismissDialog();
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        dismissDialog();
    }
}
