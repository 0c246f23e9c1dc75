/*
 * Injects a WorkModeActivityPresenter into an ActivityWorkMode by assigning the activity's
 * presenter field directly.
 */
package k.i.g.f.m.workmode.binder;

import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;

import k.i.g.f.m.workmode.view.WorkModeActivityPresenter;

public final class WorkModeBinder {
    public static void bindPresenter(ActivityWorkMode view, WorkModeActivityPresenter presenter) {
        view.presenter = presenter;
    }
}
