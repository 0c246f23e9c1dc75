/*
 * Relays two lifecycle callbacks of ActivityDebugChangeApi to its presenter field.
 * DebugChangeApiFieldSetter fills that field, and it must be set before either callback runs.
 */
package app.debug;

import com.velvafen.mobile.delivery.home.debug.ActivityDebugChangeApi;

import app.lifecycle2.LifecycleListener;

public class DebugChangeApiBinder implements LifecycleListener<ActivityDebugChangeApi> {
    @Override
    public void onDetach(ActivityDebugChangeApi source) {
        source.presenter.attachView(source);
    }

    @Override
    public void onAttach(ActivityDebugChangeApi source) {
        source.presenter.onDestroy();
    }
}
