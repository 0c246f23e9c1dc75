/*
 * Adds progress-dialog dismissal to DadaApiSubscriber by calling the bound view's dismissDialog
 * through a weak reference. A pending request therefore does not keep the view alive, and
 * dismissal does nothing once the view is gone.
 */
package app.net.subscriber;

import java.lang.ref.WeakReference;

import app.mvp.BaseView;

public abstract class DadaProgressSubscriber<T> extends DadaApiSubscriber<T> {
    public WeakReference<BaseView> viewRef;

    @Override
    public void dismissDialog() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().dismissDialog();
        }
    }

    public DadaProgressSubscriber(BaseView baseView) {
        // A null view leaves viewRef null, which dismissDialog treats as nothing to close.
        if (baseView != null) {
            viewRef = new WeakReference<>(baseView);
        }
        needDismissWhenSuccess = true;
        needDismissWhenFailure = true;
    }

    public DadaProgressSubscriber(BaseView baseView, boolean needDismissWhenSuccess) {
        if (baseView != null) {
            viewRef = new WeakReference<>(baseView);
        }
        this.needDismissWhenSuccess = needDismissWhenSuccess;
        this.needDismissWhenFailure = true;
    }

    public DadaProgressSubscriber(BaseView baseView, boolean needDismissWhenSuccess, boolean needDismissWhenFailure) {
        if (baseView != null) {
            viewRef = new WeakReference<>(baseView);
        }
        this.needDismissWhenSuccess = needDismissWhenSuccess;
        this.needDismissWhenFailure = needDismissWhenFailure;
    }

    /**
     * Leaves both dismiss flags false and no view, so dismissDialog is a no-op for this form.
     */
    public DadaProgressSubscriber() {
    }

    public WeakReference<BaseView> getViewRef() {
        return viewRef;
    }
}
