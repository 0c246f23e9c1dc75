/*
 * Relays lifecycle callbacks of ActivityDebugGeneralFunction to its presenter: onDetach attaches
 * the activity as the presenter's view and onAttach calls onDestroy.
 */
package app.debug;

import com.velvafen.mobile.delivery.home.debug.ActivityDebugGeneralFunction;

import app.lifecycle2.LifecycleListener;

public class DebugGeneralFunctionBinder implements LifecycleListener<ActivityDebugGeneralFunction> {
    @Override
    public void onDetach(ActivityDebugGeneralFunction source) {
        source.presenter.attachView(source);
    }

    @Override
    public void onAttach(ActivityDebugGeneralFunction source) {
        source.presenter.onDestroy();
    }
}
