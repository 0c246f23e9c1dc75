/*
 * Lifecycle listener for ActivityWorkMode that forwards both callbacks to the activity's
 * presenter, so that field must already be set, for example by WorkModeBinder.
 */
package k.i.g.f.m.workmode.binder;

import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;

import app.lifecycle2.LifecycleListener;

public class WorkModeLifecycle implements LifecycleListener<ActivityWorkMode> {
    @Override
    public void onDetach(ActivityWorkMode view) {
        view.presenter.attachView(view);
    }

    @Override
    public void onAttach(ActivityWorkMode view) {
        view.presenter.detachView();
    }
}
